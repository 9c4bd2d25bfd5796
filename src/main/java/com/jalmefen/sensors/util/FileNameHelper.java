/*
 * Sorts bare file names by one of four known prefixes and pulls an eight-character correlation id
 * out of them. Both public lookups first reduce a full path to its last segment with
 * extractFilenameFromFullpath, then test the prefixes. An unknown prefix throws
 * UnknownFileNameFormatExcpetion.
 */
package com.jalmefen.sensors.util;

import com.jalmefen.exceptions.UnknownFileNameFormatExcpetion;

import java.util.StringTokenizer;

public class FileNameHelper {

	
	
	public static synchronized String returnFileNameStart(String wholeFileName) {
		String retVal = "";
		String sanitizedFilename = FileNameHelper.extractFilenameFromFullpath(wholeFileName);
		
		if (sanitizedFilename.startsWith("CALIB_PULL_TASKID_")) {
			retVal = "CALIB_PULL_TASKID_";
		} else if (sanitizedFilename.startsWith("BATCH_PULL_")) {
			retVal = "BATCH_PULL_";
		} else if (sanitizedFilename.startsWith("HEARTBEAT_")) {
			retVal = "HEARTBEAT_";
		} else if (sanitizedFilename.startsWith("COMMAND_")) {
			retVal = "COMMAND_";
		} else {
			throw new UnknownFileNameFormatExcpetion("ERROR: DETERMINING THE FILE NAME START NOT KNOWN!!", wholeFileName);
		}
		
		return retVal;
		
	}
	
	
	public static synchronized String returnCorrelationId(String wholeFileName) {
		String retVal = "";
		int index = 0;
		String sanitizedFilename = FileNameHelper.extractFilenameFromFullpath(wholeFileName);
		
		if (sanitizedFilename.startsWith("CALIB_PULL_TASKID_")) {
			// If the marker is missing, indexOf gives -1, so index is the marker length minus one.
			// A name shorter than index+8 throws StringIndexOutOfBoundsException. Example: in
			// "BATCH_PULL_x__CORR_12345678.xml", "__CORR_" starts at 12, so index is 19 and the
			// result is "12345678".
			index = sanitizedFilename.indexOf("__CORR_CALIBRATION_") + "__CORR_CALIBRATION_".length();
			retVal = sanitizedFilename.substring(index, index+8);
		} else if (sanitizedFilename.startsWith("BATCH_PULL_")) {
			index = sanitizedFilename.indexOf("__CORR_") + "__CORR_".length();
			retVal = sanitizedFilename.substring(index, index+8);
		} else if (sanitizedFilename.startsWith("HEARTBEAT_")) {
			index = sanitizedFilename.indexOf("_UID_") + "_UID_".length();
			retVal = sanitizedFilename.substring(index, index+8);
		} else if (sanitizedFilename.startsWith("COMMAND_")) {
			index = sanitizedFilename.indexOf("__CORR_") + "__CORR_".length();
			retVal = sanitizedFilename.substring(index, index+8);
		} else {
			throw new UnknownFileNameFormatExcpetion("ERROR: DETERMINING THE FILE NAME START NOT KNOWN!! - ["+ sanitizedFilename + "]", "[" + sanitizedFilename + "] DERIVED FROM [" + wholeFileName + "]");
		}
		
		return retVal;
		
	}
	
	
	
	/**
	 * Tries to get the filename only from this full path
	 * 
	 * @return
	 */
	public static String extractFilenameFromFullpath(String filenameWithorWithoutPath) {
		
		// backslash is checked first, then slash
		
		
		String filename = null;
		
		// Backslash wins over slash, so "a\b/c.txt" splits only on the backslash and yields
		// "b/c.txt".
		if (filenameWithorWithoutPath.contains("\\")){
			filename = separateFilenameFromPath(filenameWithorWithoutPath,"\\");
		} else if (filenameWithorWithoutPath.contains("/")){
			filename = separateFilenameFromPath(filenameWithorWithoutPath,"/");
		} else {
			// this IS already only the filename!!
			filename = filenameWithorWithoutPath;
		}

		
		// Only a name of just whitespace with no separator gets here empty. The trim also strips
		// spaces around the returned name.
		if ( filename == null || filename.trim().isEmpty() ) {
			throw new UnknownFileNameFormatExcpetion("ERROR: EXTRACTING THE FILENAME FORM THE PATH RESULTED IN NULL OR EMPTY FILENAME", filenameWithorWithoutPath);
		}
		
		return filename.trim();
		
	}
	
	/**
	 * StringTokenizer skips empty tokens, so a trailing separator is ignored: "dir/sub/" gives
	 * "sub".
	 */
	private static String separateFilenameFromPath(String filenmaeandpath, String fileseperator) {
		String filename = "";
		StringTokenizer st = new StringTokenizer(filenmaeandpath, fileseperator);
		while (st.hasMoreElements()) {
			filename = (String) st.nextElement();
		}
		
		// filename still holds the initial literal only when no token was found, as for "///".
		if ( filename == "" ) {
			throw new RuntimeException("ERROR: SEPARATING FILE NAME FROM PATH [" + filenmaeandpath + "] DIDNT WORK OOUT. SEPAROTR USED [" + fileseperator + "]");
		}
		
		return filename;
	}
	
	
}
