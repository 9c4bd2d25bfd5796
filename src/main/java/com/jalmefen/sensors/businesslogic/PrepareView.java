/*
 * Reads the newest sensor value of each brick and writes generated JavaScript files under a
 * configured document root. The query methods create a BricksFacade for bricks and a
 * BricksValueFacade for their values. They pair each brick with its latest value in a
 * SensorValueDataObject and return the list; getLatestValuesForEachBrick also deletes values whose
 * brick no longer exists. The file helpers resolve paths from the docroot property of
 * PropertiesFileReader: prepareFile opens a writer that the caller later passes to closeFile,
 * saveNewJSFile replaces a file in one synchronized call, and readJSTemplateFile loads a template
 * as text.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.exceptions.FileSystemInconsistentRuntimeException;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
abstract class PrepareView implements Serializable {

	private final static long serialVersionUID = 290395217911658252L;

	/**
	 * Static, so one logger is shared by all instances and is not part of the serialized state.
	 */
	private static Logger logger = Logger.getLogger(PrepareView.class);

	public PrepareView() {

	}

	protected String obtainDocRoot() {
		String pathfromroot = null;
		String jspath = null;

		// When the wtp.deploy system property is absent, the path is built as
		// catalina.base/webapps/TMOR; when it is present, as wtp.deploy/TMOR. For example,
		// catalina.base /opt/tc with separator / gives /opt/tc/webapps/TMOR and jspath
		// /opt/tc/webapps/TMOR/js/.
		if (System.getProperty("wtp.deploy") == null) {
			System.out.println("UNIX ENVIRONMENT");
			pathfromroot = System.getProperty("catalina.base")
					+ System.getProperty("file.separator") + "webapps"
					+ System.getProperty("file.separator") + "TMOR";
			jspath = pathfromroot + System.getProperty("file.separator") + "js"
					+ System.getProperty("file.separator");

		} else {
			System.out.println("WINDOWS ENVIRONMENT");
			pathfromroot = System.getProperty("wtp.deploy")
					+ System.getProperty("file.separator") + "TMOR";
			jspath = pathfromroot + System.getProperty("file.separator") + "js"
					+ System.getProperty("file.separator");
		}

		// the computed paths are only printed; the configured docroot is returned
		System.out.println("     pathfromroot =" + pathfromroot);
		System.out.println("           jspath =" + jspath);
		System.out.println("    catalina.base ="
				+ System.getProperty("catalina.base"));
		return PropertiesFileReader.getInstance().getProperty("docroot");
	}

	protected String obtainJSDir() {
		String docRoot = PropertiesFileReader.getInstance().getProperty(
				"docroot");
		// Example: docroot /srv/tmor with separator / gives /srv/tmor/js/. A null docroot is not
		// checked here; string concatenation turns it into the text null, giving null/js/.
		String jspath = docRoot + System.getProperty("file.separator") + "js"
				+ System.getProperty("file.separator");
		return jspath;
	}

	public List<SensorValueDataObject> getLatestValuesForEachBrick() {

		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();

		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();

        // 1) Brick unique ID , brick Value Count
		List<ValueCountOfBrickDataObject> vcb = bf.callGetValueCountOfBricks();
		Iterator<ValueCountOfBrickDataObject> vcb_it = vcb.iterator();
		while (vcb_it.hasNext()) {
			ValueCountOfBrickDataObject data = vcb_it.next();

			// The last value is read before the brick is checked, so it is fetched even for a
			// brick whose values are about to be deleted.
			BricksValueDataObject bvdo = bvf.findLastBrickValueForBrick(data
					.getId());

			BricksDataObject bdo = bf.findBrickByUniqueId(data.getId());

			// A value whose brick cannot be found is treated as orphaned. All values with that
			// unique id are deleted and the id is left out of the result, so calling this read
			// method can change the database.
			if(bdo == null) {
				logger.warn("DELETING BRICK VALUE OBJECTS WITH AN BRICH UNIQUE ID OF ["+data.getId()+"] AS THE BRICK DOES NOT EXSISTS ANYMORE - To MAINTAIN DATA INTEGRITY");
				String brickuniqueId = data.getId();
				bvf.deleteAllBrickValueByBrickUniqueID(brickuniqueId);
				continue;
			}
			SensorValueDataObject reselem = new SensorValueDataObject(bdo, bvdo);
			retval.add(reselem);
		}

		return retval;
	}

	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(String status) {
		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();
		List<BricksDataObject> brickListWithStatus = null;

		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();

		// The match is case-insensitive, so active maps to 1, inactive to 0 and deleted to -1. Any
		// other text throws before the facade is queried, and a null status throws a
		// NullPointerException.
		if(status.equalsIgnoreCase("Active"))
			brickListWithStatus = bf.findAllBricksWithStatus(1);
		else if(status.equalsIgnoreCase("Inactive"))
			brickListWithStatus = bf.findAllBricksWithStatus(0);
		else if(status.equalsIgnoreCase("Deleted"))
			brickListWithStatus = bf.findAllBricksWithStatus(-1);
		else throw new RuntimeException("ERROR: STATUS [" + status + "] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");

		Iterator<BricksDataObject> brickListWithStatus_it = brickListWithStatus.iterator();
		while (brickListWithStatus_it.hasNext()) {
			BricksDataObject data = brickListWithStatus_it.next();
			
			// Asks for at most one value per brick (limit 1); the cast needs the facade to return
			// an ArrayList. A brick with no value adds nothing, so the result can be shorter than
			// the brick list.
			ArrayList<BricksValueDataObject> bvdoL = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(data.getUniqueId(), 1);
			if(bvdoL.size() == 1) {
				SensorValueDataObject reselem = new SensorValueDataObject(data, bvdoL.get(0));
				retval.add(reselem);
			} else if (bvdoL.size() == 0) {
				// DO NOTHING AS NO DATA
			} else {
				// Reached only if the facade returns more rows than the limit of 1 it was given.
				throw new RuntimeException("ERROR: PC SHOULD NEVER COME IN HERE - RETURN SIZE IS LIMITED TO 1 BUT RECEIVED MORe THAT 1 DATA SET!!!");
			}
		}

		return retval;
	}

	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(String status, String pushPull) {

		List<SensorValueDataObject> retval = null;

		// Uses the same text-to-number mapping as the single-argument overload, then delegates to
		// the int overload.
		if(status.equalsIgnoreCase("Active"))
			retval = getLatestValuesForBrickWithStatus(1, pushPull);
		else if(status.equalsIgnoreCase("Inactive"))
			retval = getLatestValuesForBrickWithStatus(0, pushPull);
		else if(status.equalsIgnoreCase("Deleted"))
			retval = getLatestValuesForBrickWithStatus(-1, pushPull);
		else throw new RuntimeException("ERROR: THE STATUS [" + status + "] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");

		return retval;
	}
	
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(int status, String pushPull) {
		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();
		List<BricksDataObject> brickListWithStatus = null;

		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();

		// Only 1, 0 and -1 are accepted; any other number throws before a query runs.
		if(status == 1 || status == 0)
			brickListWithStatus = bf.findAllBricksWithStatus(status);
		else if(status == -1)
			brickListWithStatus = bf.findAllBricksWithStatus(status);
		else throw new RuntimeException("ERROR: STATUS [" + status + "] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");

		Iterator<BricksDataObject> brickListWithStatus_it = brickListWithStatus.iterator();
		while (brickListWithStatus_it.hasNext()) {
			BricksDataObject data = brickListWithStatus_it.next();
			// The push/pull mode is compared case-insensitively. Bricks in another mode are
			// skipped without a value query.
			if (data.getPushpull().equalsIgnoreCase(pushPull)) {
				ArrayList<BricksValueDataObject> bvdoL = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(data.getUniqueId(), 1);
				if(bvdoL.size() == 1) {
					SensorValueDataObject reselem = new SensorValueDataObject(data, bvdoL.get(0));
					retval.add(reselem);
				} else if (bvdoL.size() == 0) {
					// DO NOTHING AS NO DATA
				} else {
					throw new RuntimeException("ERROR: PC SHOULD NEVER COME IN HERE - RETURN SIZE IS LIMITED TO 1 BUT RECEIVED MORe THAT 1 DATA SET!!!");
				}
			}
		}

		return retval;
	}

	public List<SensorValueDataObject> getLatestValuesForActiveBrick() {

		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();

		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();

		// Unlike the status overloads, every active brick gets an entry, paired with whatever
		// findLastBrickValueForBrick returns for it.
		List<BricksDataObject> bdo_l = bf.findAllBricksWithStatus(1);
		Iterator<BricksDataObject> bdo_it = bdo_l.iterator();
		while (bdo_it.hasNext()) {
			BricksDataObject data = bdo_it.next();
			BricksValueDataObject bvdo = bvf
					.findLastBrickValueForBrick(data.getUniqueId());
			SensorValueDataObject reselem = new SensorValueDataObject(data,
					bvdo);
			retval.add(reselem);
		}

		return retval;
	}

	/**
	 * Reads a file from Disk and return contents as string.
	 */
	protected String readJSTemplateFile(String filename) {
		// On a missing or unreadable file the exception is only printed and null is returned, so
		// callers must handle a null template.
		BufferedReader br = null;
		String everything = null;
		try {
			br = new BufferedReader(new FileReader(filename));
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			// Every line, the last included, gets a trailing newline: a file with lines a and b
			// yields a\nb\n.
			while (line != null) {
				sb.append(line);
				sb.append("\n");
				line = br.readLine();
			}
			everything = sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return everything;
	}
	
	/**
	 * Synchronized on the instance, so two saves through the same object cannot interleave.
	 */
	protected synchronized void saveNewJSFile(final String filepathandname,
			String textToSave) {
		File file = new File(filepathandname);
		// The result of delete is ignored; the FileWriter below would replace any existing
		// contents anyway.
		file.delete();

		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file));
			out.write(textToSave);
			out.flush();
		} catch (IOException e) {
			// The checked IOException is turned into an unchecked exception; the finally block
			// still closes the writer.
			throw new FileSystemInconsistentRuntimeException("ERROR: WRITING FILE [" + filepathandname + "] NOT POSSIBLE - " + e);
		} finally {
			closeFile(out);
		}
	}

	protected boolean isPresentationWarDeployed() {
		boolean retval = false;
		String docroot = null;
		docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		
		// A missing docroot fails fast. A docroot that does not exist or is a regular file yields
		// false rather than an exception.
		if(docroot == null) { throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties"); }
		
		try {
			File file = new File(docroot);
			if(file.isDirectory()) retval = true;
		} catch (Exception ioe) { 
			logger.error("ERROR: APPLICATION NOT PROPERLY CONFIGURED - CHECK property docroot in FILE tmor.properties", ioe);
			throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}
		
		return retval;
	}
	
	/**
	 * Joins docroot and filename with no separator, so filename must bring its own: /srv/tmor plus
	 * /js/data.js gives /srv/tmor/js/data.js. Parent directories are not created, and FileWriter
	 * in non-append mode empties an existing file. On any failure the error is logged and printed
	 * and null is returned, so callers must check for null before writing.
	 */
	protected BufferedWriter prepareFile(String filename) {
		BufferedWriter bw = null;
		String docroot = null;
		try {
			
			docroot = PropertiesFileReader.getInstance().getProperty("docroot");
			logger.trace("prepareFile(" + filename + ") to: "+ docroot + filename);
			
			File file = new File(docroot + filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} catch (IOException e) {
			logger.error("ERROR: SOME IO EXCPETION THROWN WHEN WRITING FILE ["+docroot+filename+"] - IS THE PRESENTATION WAR DEPLOYED?",
					e);
			e.printStackTrace();
		}  catch (Exception e) {
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE ["+docroot+filename+"] - IS THE PRESENTATION WAR DEPLOYED?",
					e);
			e.printStackTrace();
		}
		return bw;
	}
	
	/**
	 * Behaves like the one-argument prepareFile, but with a docroot supplied by the caller instead
	 * of the configured property.
	 */
	protected BufferedWriter prepareFile(String filename, String docroot) {
		BufferedWriter bw = null;
		try {
			logger.trace("prepareFile(" + filename + ") to: "+ docroot + filename);
			
			File file = new File(docroot + filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} catch (IOException e) {
			logger.error("ERROR: SOME IO EXCPETION THROWN WHEN WRITING FILE ["+docroot+filename+"] - IS THE PRESENTATION WAR DEPLOYED?",
					e);
			e.printStackTrace();
		}  catch (Exception e) {
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE ["+docroot+filename+"] - IS THE PRESENTATION WAR DEPLOYED?",
					e);
			e.printStackTrace();
		}
		return bw;
	}	
	
	/**
	 * Closes a writer of prepareFile, for the finally block of the write; a null writer (prepareFile
	 * failed) is skipped, and a failing close is only printed.
	 */
	protected void closeFile(BufferedWriter bw) {
		try {
			if (bw != null) {
				bw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins docroot and filename the same way as prepareFile. A missing file is only logged as a
	 * warning. bw is never assigned, so this returns null in every case.
	 */
	protected BufferedWriter deleteFileFromDOCROOT(String filename) {
		BufferedWriter bw = null;
		String docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		logger.trace("deleteFile(" + filename + ") to: "+ docroot + filename);
		File file = new File(docroot + filename);
		if(file.exists()) {
			file.delete();
		} else {
			logger.warn("deleteFile(" + filename + ") WARINING: FILE DOES NOT EXIST");
		}
		return bw;
	}	
}
