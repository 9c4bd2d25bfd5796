package com.jalmefen.sensors.util;

import com.jalmefen.sensors.config.PropertiesFileReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * File copy, delete, exist and stuff
 * 
 *
 */
public class FileHandler {
	
	/**
	 * Strategy codes for copyFile(String, String, int), compared by value.
	 */
	public static int IF_EXISTS_OVERWRITE = 0;
	
	public static int IF_EXISTS_APPEND_NUMBER_TO_NAME = 1;
	
	private static Logger logger = Logger.getLogger(FileHandler.class);

	/**
	 * Copy the given file to the desired folder (in the config.properties)
	 * In case an exception occurs while copying the file the error is only logged and the
	 * source file is kept. Otherwise the source file is deleted afterwards.
	 * 
	 * @param thisFileObj
	 */
	public void copyAndDeleteFile(File thisFileObj) {
		logger.info("PREPARE COPYING AND THEN DELETING OF FILE [" + thisFileObj + "]");
		
		String targetdir =  PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrickprocessed");
		
		Path source = thisFileObj.toPath();
		Path target = Paths.get(targetdir + System.getProperty("file.separator")+thisFileObj.getName());
		try {
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.error("ERROR COPYING FILE [" + source + "] TO [" + target + "]");
			return;
		}
		
		logger.info("DELETE SOURCE FILE [" + source + "] ");
		thisFileObj.delete();
	}
	
	public static void copyFile(String sourcefile, String targetFile) {
		copyFile(new File(sourcefile), new File(targetFile));
	}
	
	/**
	 * A strategy other than the two constants copies nothing.
	 */
	public static void copyFile(String sourcefile, String targetFile, int strategy) {
		if ( strategy == IF_EXISTS_APPEND_NUMBER_TO_NAME ) {
			copyFileIncrementAppendixNumber(new File(sourcefile), new File(targetFile));
		} else if ( strategy == IF_EXISTS_OVERWRITE ) {
			copyFile(new File(sourcefile), new File(targetFile));
		}
	}
	
	public static void copyFileIncrementAppendixNumber(File sourcefile, File targetFile) {
		logger.info("----> copyFileIncrementAppendixNumber(" + sourcefile + ", " +targetFile + ")");
		// When the target does not exist yet, it is used unchanged.
		if ( targetFile.exists() && targetFile.isFile() ) {
			boolean isJpg = false;
			String name = targetFile.getAbsolutePath();
			if ( name.endsWith(".JPG") ) {
				isJpg = true;
			}
			String tempname = "";
			for ( int number=1 ; number < Integer.MAX_VALUE ; number++ ) {
				if ( isJpg ) {
					// Only an upper-case ".JPG" ending keeps the number before the extension.
					// "/a/p.JPG" becomes "/a/p_1.JPG", while "/a/p.jpg" becomes "/a/p.jpg_1". The
					// replace drops every ".JPG" in the path, not just the last one.
					tempname = name.replace(".JPG", "") + "_" + number + ".JPG"; 
				} else {
					tempname = name + "_" + number;
				}
				// The first number whose path is not an existing regular file is taken. A
				// directory with that name counts as free.
				if ( new File(tempname).exists() && new File(tempname).isFile() ) {
					// file already exists, increase number (going up)
				} else {
					targetFile = new File(tempname);
					break;
				}
			}
		}
		copyFile(sourcefile, targetFile);
		logger.info("<---- copyFileIncrementAppendixNumber(" + sourcefile + ", " +targetFile + ")");
	}

	public static void copyFile(File sourcefile, File targetFile) {
		logger.info("----> copyFile(" + sourcefile + ", " +targetFile + ")");		
		Path source = sourcefile.toPath();
		Path target = targetFile.toPath();
		
		try {
			// Copy failures are only logged, so callers get no signal. An existing target is
			// replaced.
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.error("ERROR COPYING FILE [" + source + "] TO [" + target + "]");
		}
		logger.info("<---- copyFile(" + sourcefile + ", " +targetFile + ")");		
	}
	
	public static boolean isAPictureFile(String filename) {
		boolean isPic = false;
		String filenamePrep = filename.trim();
		// Only these five case spellings count, so ".jPg" or ".jpG" returns false. Leading and
		// trailing blanks are ignored.
		if ( filenamePrep.endsWith(".jpg") ||
			 filenamePrep.endsWith(".JPG") ||
			 filenamePrep.endsWith(".Jpg") ||
			 filenamePrep.endsWith(".JPg") ||
			 filenamePrep.endsWith(".JpG") 
		     ) {
			isPic = true;
		}
		return isPic;
	}
	
	public static boolean deleteFile(String wholeFilename) {
		boolean retval = false;
		Path todel = Paths.get(wholeFilename);
		File f = new File(wholeFilename);
		
		boolean isf = f.isFile();
		boolean exi = f.exists();
		
		// This method either returns true or throws. A missing path falls through to the final
		// else.
		if ( f.isFile()  && f.exists() ) {
			try {
				Files.delete(todel);
				retval = true;
				return retval;
			} catch (NoSuchFileException e) {
				throw new RuntimeException ("ERROR: DELETING FILE [" + wholeFilename + "] NOT POSSIBLE, AS THIS FILE DOES NOT EXIST!", e);
			} catch (DirectoryNotEmptyException e) {
				throw new RuntimeException ("ERROR: DELETING FILE [" + wholeFilename + "] NOT POSSIBLE, AS THIS IS A DIRECTORY WHICH IS NOT EMPTY", e);
			} catch (IOException e) {
				throw new RuntimeException ("ERROR: DELETING FILE [" + wholeFilename + "] NOT POSSIBLE, THERE SEEMS TO BE A PROBLEM WITH THE PERMISSIONS", e);
			}
		} else if ( f.isFile() && !f.exists() ) {
			throw new RuntimeException ("ERROR: DELETING FILE [" + wholeFilename + "] NOT POSSIBLE, AS THIS FILE DOES NOT EXIST!");
		} else if ( f.isDirectory() ) {
			throw new RuntimeException ("ERROR: DELETING FILE [" + wholeFilename + "] NOT POSSIBLE, AS IT IS A DIRECORTY - WE ONLY DELETE FILES HERE!");
		} else {
			throw new RuntimeException ("ERROR: DELETING FILE [" + wholeFilename + "] NOT POSSIBLE, AS SOME OTHER PROBLEM OCCURED - CHECK EXISTANCE OF FILE EXISTS [" + exi + "] ISFILE [" + isf + "]!!");
		}
		
	}
	
	
	public static boolean doesFileExist(String wholeFilename) {
		boolean retval = false;
		File f = new File(wholeFilename);
		boolean isf = f.isFile();
		boolean exi = f.exists();
		// Returns false for a missing path, but throws when the path exists and is not a regular
		// file.
		if ( exi && isf ) {
			retval = true;
		} else if ( exi && !isf ) {
			throw new RuntimeException ("ERROR: WE EXPECTED [" + wholeFilename + "] TO BE A FILE BUT IT IS A DIRECTORY!!!");
		}
		return retval;
	}	
	
	/**
	 * To differentiate the age of a file, this method evaluates the format of the parameter
	 * olderThan:
	 * h or H: the hours behind the current time, e.g. olderThan = 1h or 1H and the time is 17.30,
	 *        then this method returns true, if the file is older than 16.30
	 * d or D: the days behind the current time, e.g. 3D, 3d are the same
	 * w or W: the weeks behind the current time, e.g. 2W, 2w are the same
	 * 
	 * 
	 * If it is older, TRUE is returned, otherwise FALSE is returned.
	 * 
	 * @param fullfilename
	 * @param olderThan
	 * @return
	 */
	public static boolean isFileOlderThan(String fullfilename, String olderThan) {
		logger.info("---> isFileOlderThan(" +fullfilename + ", " + olderThan + ")");
		boolean retval = false;
		try {
			int daysBack 		= 1;
			int multiplier 		= 1;
			int number 			= -1;
			long basehours 		= 24*60*60*1000; // DAYS is default, hours = 1/24
			
			// The unit letter may appear anywhere in the string. Letters are tested in the order
			// w, d, h, so a value holding both "d" and "w", such as "1dw", counts as weeks.
			if ( olderThan.contains("w") || olderThan.contains("W") ) {
				multiplier = 7;
			} else if ( olderThan.contains("d") || olderThan.contains("D") ) {
				multiplier = 1;
			} else if ( olderThan.contains("h") || olderThan.contains("H") ) {
				basehours = 1000*60*60; // 1 hour
			} else {
				logger.error("ERROR: PARAMETER ["+olderThan+"] NOT SUPPORTED - EXPECTED IS 1d, 2D, 3w, 4W");
				throw new RuntimeException("PARAMETER ["+olderThan+"] h or H NOT SUPPORTED");
			}
			
			// The unit is taken to be the last character. "12d" parses to 12, while "12 d" or
			// "d12" fails.
			try {
				//... below simple removes the last char of the string
				number = new Integer(olderThan.substring(0,olderThan.length()-1));
			} catch (NumberFormatException nfe) {
				logger.error("ERROR: PARAMETER ["+olderThan+"] NOT SUPPORTED - EXPECTED IS 1h, 1d, 2D, 3w, 4W", nfe);
				throw new RuntimeException("ERROR: PARAMETER ["+olderThan+"] NOT SUPPORTED - EXPECTED IS 1d, 2D, 3w, 4W", nfe);
			}
			
			// Zero is accepted. "0d" makes purgeTime the current time.
			if ( number < 0 ) {
				logger.error("ERROR: PARAMETER ["+olderThan+"] CAN NOT BE NEGATIVE - EXPECTED IS 0h, 1h, 1d, 2D, 3w, 4W");
				throw new RuntimeException("ERROR: PARAMETER ["+olderThan+"] CAN NOT BE NEGATIVE - EXPECTED IS 1d, 2D, 3w, 4W");
			} else {
				// ok, we have what we need
				// number of base units (days or hours) to go back
				daysBack = multiplier*number;
			}
			long purgeTime			= 0L;
			
			// okay, is the file old enough?
			if ( FileHandler.doesFileExist(fullfilename) ) {
				File f = new File(fullfilename);
				// daysBack is an int but basehours is a long, so the product is computed in long.
				// For example, "3w" gives 21 × 86,400,000 = 1,814,400,000 ms, and "2h" gives 2 ×
				// 3,600,000 = 7,200,000 ms.
				purgeTime = System.currentTimeMillis() - daysBack*basehours;
				if ( f.lastModified() < purgeTime ) {
					// file is older than the given time span
					retval = true;
				}
			}

		} catch ( Exception ed ) {
			logger.error("ERROR OCCURED WHILE CHEKING OF AGE OF FILE", ed);
			throw ed;
		}
		
		return retval;
	}

}
