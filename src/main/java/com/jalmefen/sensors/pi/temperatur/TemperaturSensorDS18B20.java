/*
 * Finds temperature sensors by listing a configured directory, reads each sensor's w1_slave text
 * file, parses the CRC, fingerprint and temperature out of it, and can write each reading out as a
 * tab-separated event file. The public methods depend on PropertiesFileReader.isRunEnvLinux; on
 * any other system nothing is read, so listing gives an empty list and readTemperatureSensors
 * gives null. A reading always runs in the same order: list the root folder, filter the sensor
 * IDs, list that sensor's folder, read the file, parse the text. No state carries over between
 * calls apart from the static logger. A missing data file or unexpected file text reaches the
 * caller as a RuntimeException.
 */
package com.jalmefen.sensors.pi.temperatur;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.filetrigger.FileMonitorSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.FileDescDataObject;
import com.jalmefen.util.global.dto.TemperatureDS18B20DataObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TemperaturSensorDS18B20 implements Serializable{
	private static final long serialVersionUID = -6453401528363208790L;
	private static Logger logger = Logger.getLogger(TemperaturSensorDS18B20.class);
	
	public TemperaturSensorDS18B20(){
		
	}

	/**
	 * On a system other than Linux the folder list is empty, so this returns an empty list rather
	 * than null.
	 */
	public ArrayList<String> listAllTemperatureSensors() {
		logger.info("----> TemperaturSensorDS18B20.listAllTemperatureSensors()");
		ArrayList<String> list = new ArrayList<String>();
		
		ArrayList<FileDescDataObject> listFolder = this.createFileListOfPISensorFolder();
		list = this.checkForAndListTemperatureSensorIDs(listFolder); 
		
		logger.info("<---- TemperaturSensorDS18B20.listAllTemperatureSensors()");
		return list;
	}
	
	/**
	 * Reads each sensor once with no retry; a reading without a number is printed but produces no
	 * event file.
	 */
	public void readAllTemperatureSensorsAndCreateTriggerFile() {
		logger.info("----> TemperaturSensorDS18B20.readAllTemperatureSensorsAndCreateTriggerFile()");
		
		if (PropertiesFileReader.isRunEnvLinux()){
			System.out.println("*** ITS RUNNING ON LINUX");
			ArrayList<FileDescDataObject> list = this.createFileListOfPISensorFolder();
			ArrayList<String> sensors = this.checkForAndListTemperatureSensorIDs(list);
			
			// Prints every entry of the root folder, not only sensor folders, for diagnosis.
			Iterator<FileDescDataObject> list_it = list.iterator();
			while(list_it.hasNext()){
				FileDescDataObject obj = list_it.next();
				System.out.println(obj);
			}	
			
			Iterator<String> sensors_it = sensors.iterator();
			while(sensors_it.hasNext()){
				String name = sensors_it.next();
				System.out.println("READ DATA FOR SENSOR: "+name);
				TemperatureDS18B20DataObject tempe = this.readSpecificTemperatureSensor(name);
				System.out.println("DATA: "+tempe);
				if (tempe.getTemperatureAsNumber() !=null ){
					this.writeToTriggerFile(tempe);
				}
			}
				
		}else{
			System.out.println("*** ITS RUNNING ON SOMETHING OTHER THAN LINUX");
			System.out.println("*** ITS THIS FUNCTION OF READING DS18B20 TEMPERATURE DATA WILL NOT WORK");
		}
		
		
		
		logger.info("<---- TemperaturSensorDS18B20.readAllTemperatureSensorsAndCreateTriggerFile()");
	}
	
	/**
	 * Returns null when the system is not Linux or when no listed sensor ID equals sensorID.
	 * Otherwise it returns the reading, which may still lack a number after the retries.
	 */
	public TemperatureDS18B20DataObject readTemperatureSensors(String sensorID) {
		logger.info("----> TemperaturSensorDS18B20.readTemperatureSensors("+sensorID+")");
		TemperatureDS18B20DataObject retval = null;
		
		if (PropertiesFileReader.isRunEnvLinux()){
			System.out.println("*** ITS RUNNING ON LINUX");
			ArrayList<FileDescDataObject> list = this.createFileListOfPISensorFolder();
			ArrayList<String> sensors = this.checkForAndListTemperatureSensorIDs(list);
			
			boolean found = false;
			Iterator<String> sensors_it = sensors.iterator();
			while(sensors_it.hasNext()){
				String name = sensors_it.next();
				// The match must be exact and case-sensitive against the folder name.
				if (name.equals(sensorID)){
					found = true;
				
					System.out.println("READ DATA FOR SENSOR: "+name);
					TemperatureDS18B20DataObject tempe = this.readSpecificTemperatureSensor(name);
					System.out.println("DATA: "+tempe);
					
					
					
					// Retries up to 10 times with 500 ms pauses, so a missing number can add about
					// 5 seconds before giving up. An interrupt only prints the stack trace and the
					// loop goes on.
					if (tempe.getTemperatureAsNumber() ==null ){
						for (int i=0;i<10; i++){
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							tempe = this.readSpecificTemperatureSensor(name);
							if (tempe.getTemperatureAsNumber() != null)break;
						}
					}
					
					
					
					
					retval = tempe;
					// Stops at the first matching sensor; the folder names are unique, so no
					// second match could follow.
					break;
				}
			}
			if (found==false)retval=null;
		}else{
			System.out.println("*** ITS RUNNING ON SOMETHING OTHER THAN LINUX");
			System.out.println("*** ITS THIS FUNCTION OF READING DS18B20 TEMPERATURE DATA WILL NOT WORK");
		}
		

		logger.info("<---- TemperaturSensorDS18B20.readTemperatureSensors("+sensorID+")");
		return retval;
	}
	
	
	
	/**
	 * Turns each entry of the configured root directory into a FileDescDataObject with its name,
	 * size, modification time and whether it is a directory (anything that is not a plain file).
	 */
	private ArrayList<FileDescDataObject> createFileListOfPISensorFolder(){
		logger.debug("--> TemperaturSensorDS18B20.createFileListOfPISensorFolder()");
		ArrayList<FileDescDataObject> fileinfolist = new ArrayList<FileDescDataObject>();

		String directory = PropertiesFileReader.getInstance().getProperty("pi.temperaturesensor.root.dir");

		if (PropertiesFileReader.isRunEnvLinux()){
			logger.info("      Directory to check for temperature values: "+directory);
	
		       File f = new File(directory);
		       // Assumes the configured path names an existing, readable directory.
		       ArrayList<File> files = new ArrayList<File>(Arrays.asList(f.listFiles()));
		  
		       Iterator<File> files_it = files.iterator();
		       while(files_it.hasNext()){
		    	   File fi = files_it.next();
		    	    	
		    	   FileDescDataObject ne = new FileDescDataObject();
		    	   ne.setName(fi.getName());
		    	   ne.setSize(fi.length());
		    	   ne.setCreatedtimestamp(fi.lastModified());
		    	   ne.setDirectory(!fi.isFile());		    	    
		    	   fileinfolist.add(ne);
		       }
		}else if (!PropertiesFileReader.isRunEnvLinux()){
			logger.debug("we do not run on Linux - so this Function will not work, as we do not have a one wire connection");
		}

		logger.debug("<-- TemperaturSensorDS18B20.createFileListOfPISensorFolder()");
		return fileinfolist;
	}
	
	
	/**
	 * Keeps only directories whose names start with "28-000", in listing order. An entry with an
	 * empty name aborts the whole scan with a RuntimeException instead of being skipped.
	 */
	private ArrayList<String> checkForAndListTemperatureSensorIDs(ArrayList<FileDescDataObject> filesanddirs){
		ArrayList<String> sensorIDs = new ArrayList<String>();
		
		Iterator<FileDescDataObject> list_it = filesanddirs.iterator();
		while(list_it.hasNext()){
			FileDescDataObject obj = list_it.next();
			
			if(obj.getName().isEmpty()){
				throw new RuntimeException("ERROR: THE FILE CAN NOT HAVe NO NAME!!!");
			}
			
			if (obj.getName().startsWith("28-000") && obj.isDirectory()){
				sensorIDs.add(obj.getName());
			}
		}		
		
		return sensorIDs;
	}
	
	
	private TemperatureDS18B20DataObject readSpecificTemperatureSensor(String sensorID){
		TemperatureDS18B20DataObject retVal = null;

		// The sensor folder is the value of pi.temperaturesensor.root.dir.unix, then the platform
		// separator, then the ID, e.g. root/28-0001 on Linux.
		String directory = PropertiesFileReader.getInstance().getProperty("pi.temperaturesensor.root.dir.unix");
		directory = directory+System.getProperty("file.separator")+sensorID;
		
		ArrayList<FileDescDataObject> fileinfolist = new ArrayList<FileDescDataObject>();
		File f = new File(directory);
		ArrayList<File> files = new ArrayList<File>(Arrays.asList(f.listFiles()));
		Iterator<File> files_it = files.iterator();
		while(files_it.hasNext()){
			File fi = files_it.next();
	    	   FileDescDataObject ne = new FileDescDataObject();
	    	   ne.setName(fi.getName());
	    	   ne.setSize(fi.length());
	    	   ne.setCreatedtimestamp(fi.lastModified());
	    	   ne.setDirectory(!fi.isFile());		    	    
	    	   fileinfolist.add(ne);			
		}
		
		// look for the w1_slave data file of the sensor
		boolean datafileexits = false;
		Iterator<FileDescDataObject> fileinfolist_it = fileinfolist.iterator();
		while(fileinfolist_it.hasNext()){
			FileDescDataObject ff = fileinfolist_it.next();
			if(ff.getName().isEmpty()){
				throw new RuntimeException("ERROR: THE FILE CAN NOT HAVe NO NAME!!!");
			}
			// Reads every plain file whose name starts with w1_slave; if several match, the last
			// one read is the one returned.
			if (ff.getName().startsWith("w1_slave") && !ff.isDirectory()){
				datafileexits = true;
				String filename = directory+System.getProperty("file.separator")+ff.getName();
				TemperatureDS18B20DataObject reading = this.readFileAndReturnDataObject(filename);
				// The sensor ID is stamped on the reading here, because the file text does not
				// contain it.
				reading.setSensorid(sensorID);
				retVal = reading;			
			}
		}		
		
		// A sensor folder without a data file is an error rather than a null result, so callers
		// never see null from this method.
		if (datafileexits==false){
			throw new RuntimeException("ERROR: DATAFILE FOR SENSOR ["+sensorID+"] DOES NOT EXIST!!! CHECK IN DIR ["+directory+"]");
		}
		

		
		return retVal;
	}

	/**
	 * Joins all lines with three spaces. The two sample lines become "5b ... a1 : crc=a1 YES   5b
	 * ... t=16250". A file that cannot be read gives a reading without a number, like a failed
	 * CRC, so callers skip or retry the sensor. Synchronized on this instance, so reads through
	 * one reader never overlap.
	 */
	private synchronized TemperatureDS18B20DataObject readFileAndReturnDataObject(String filename) {
		BufferedReader br = null;
		String sCurrentLine;

		// text is like this
		//5b 00 52 00 7f ff 06 10 a1 : crc=a1 YES
		//5b 00 52 00 7f ff 06 10 a1 t=16250

		
		String content = "";
		TemperatureDS18B20DataObject result = null;

		try {
 
			br = new BufferedReader(new FileReader(filename));
 
			int counter = 0;
			while ((sCurrentLine = br.readLine()) != null) {
				// Only the first line is added without the three-space prefix, so the joined text
				// never starts with spaces.
				if (++counter>1){
					content += "   "+ sCurrentLine;
				}else {
					content += sCurrentLine;
				}
				
			}
			System.out.println(content);
			// A RuntimeException from parsing is not caught here; it still passes through the
			// finally block, so the reader is closed either way.
			result = processFilecontent(content);
		
		} catch (IOException e) {
			e.printStackTrace();
			result = new TemperatureDS18B20DataObject();
			result.setCrcOk(false);
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	private TemperatureDS18B20DataObject processFilecontent(String filecontent){
		TemperatureDS18B20DataObject retval = new TemperatureDS18B20DataObject();
		
		// Both markers must be present; otherwise the text is treated as malformed and an
		// exception is thrown, not an empty reading.
		if( filecontent.contains("crc=")&&(filecontent.contains("t=")) ){
			
			int poscrc = filecontent.indexOf("crc=");
			// For "... a1 : crc=a1 YES   ..." the two characters after "crc=" give "a1", and the
			// three characters after the following space give "YES".
			String crccode = filecontent.substring(poscrc+4, poscrc+6).trim();
			String crccodeok = filecontent.substring(poscrc+7, poscrc+10).trim();
			
			int post = filecontent.indexOf("t=");
			// Everything after the first "t=" up to the end, trimmed; for the sample that is
			// "16250".
			String temp = filecontent.substring(post+2, filecontent.length()).trim();			
			
			// Takes the first 26 characters, which is exactly nine two-digit hex bytes separated
			// by single spaces ("5b 00 52 00 7f ff 06 10 a1"). Shorter text throws
			// StringIndexOutOfBoundsException.
			String fingerprt = filecontent.substring(0,26);
			
			retval.setFingerprint(fingerprt);
			retval.setCrc(crccode);
			retval.setCrcOk(crccodeok);
			retval.setTemperatureC(temp);

		}else{
			throw new RuntimeException("ERROR: EXPECTED OTHER FILECONENT FROM FILE w1_slave");
		}
		return retval;
	}
	
	
	/**
	 * Builds the event file name from the sensor ID, the tag "___TEMP_BASIS_", a fresh ID and
	 * ".txt". For example "28-0001" gives "28-0001___TEMP_BASIS_<id>.txt".
	 */
	private void writeToTriggerFile(TemperatureDS18B20DataObject temperatureData) {
		FileMonitorSingleton fm = FileMonitorSingleton.getInstance();
		
		
		String filename = "";
		
		String buid = temperatureData.getSensorid();
		String ts = TimeStampProducer.createTimestampWithTimeZone("UTC","yyyy-MM-dd HH:mm:ss");  
		// Called only after the number was checked to be non-null.
		String val = temperatureData.getTemperatureAsNumber().toString();
				
		filename = filename+buid+"___TEMP_BASIS_"+new IDGenerator().getNewID()+".txt";
		
		String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.frombrick");
		// The directory property is joined to the name without a separator, so its value must
		// already end with one.
		pathfilename = pathfilename+filename;
		
		System.out.println("Create push event file "+pathfilename);
		// Seven tab-separated fields: "1", the sensor ID, "A", "TEMP", the temperature, the UTC
		// timestamp in "yyyy-MM-dd HH:mm:ss" form, and 1.
		String content = "1"+"\t"+buid+"\t"+"A"+"\t"+"TEMP"+"\t"+val+"\t"+ts+"\t"+1;
		fm.createFileAsEvent(pathfilename, content);
	}

	
	
	/**
	 * Writes event files for all sensors first, then prints the detected sensor IDs, so the folder
	 * is listed once more for the second step.
	 */
	public static void main(String[] args) {
		TemperaturSensorDS18B20 reader = new TemperaturSensorDS18B20();
			reader.readAllTemperatureSensorsAndCreateTriggerFile();
		
			System.out.println("START -- LIST OF TEMPERATURE SENSORS CONNECTED TO BASIS STATION ---------------------------");
			ArrayList<String> list = reader.listAllTemperatureSensors();
			Iterator<String> list_it = list.iterator();
			while(list_it.hasNext()){
				String id = list_it.next();
				System.out.println("-- "+id+" ---");
			}
			System.out.println("END ---- LIST OF TEMPERATURE SENSORS CONNECTED TO BASIS STATION ---------------------------");
			
	}

	

}
