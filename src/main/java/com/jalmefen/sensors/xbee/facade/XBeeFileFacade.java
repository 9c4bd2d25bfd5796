package com.jalmefen.sensors.xbee.facade;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.filetrigger.FileMonitorSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.FileHandler;
import com.jalmefen.sensors.util.FileNameHelper;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.FoundBricksDataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Talks to the XBee modules through the gateway: a request file goes into the directory
 * filetrigger.dir.tobrick, the gateway answers with a COMMAND_ file carrying the same
 * correlation id in filetrigger.dir.frombrick.
 */
public class XBeeFileFacade {

	private static Logger logger = Logger.getLogger(XBeeFileFacade.class);

	public XBeeFileFacade() {
		
	}

	/**
	 * Asks the module for its sensors and ports (XBee node discovery ND) and returns one brick
	 * for each one it reports. Throws a RuntimeException when no answer comes within
	 * xbee.request.timeout.seconds.
	 */
	public ArrayList<BricksUpdateObject> requestBrickSensorsAndPorts(String xbeeradioaddress) {
		logger.info("----> XBeeFileFacade.requestBrickSensorsAndPorts("+xbeeradioaddress+")");
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		
		String correlId = new IDGenerator().createCorrelationID();
		// Named and written like the output-port command of the rules engine:
		// COMMAND__<address>__CORR_<correlation id>__<new id>.txt
		String filename = "COMMAND__"+xbeeradioaddress+"__CORR_"+correlId+"__"+new IDGenerator().getNewID()+".txt";
		String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		// The file name is appended directly, so the configured directory must end with a path
		// separator.
		pathfilename += filename;
		String tsnowstr = TimeStampProducer.createTimestampForTimeZone("UTC").toString();
		// tab separated: address, command, parameter, correlation id, timestamp. ND takes no
		// value here, the 0 keeps the five fields of a command.
		String content = xbeeradioaddress+"\t"+"ND"+"\t"+"0"+"\t"+correlId+"\t"+tsnowstr;
		FileMonitorSingleton.getInstance().createFileAsEvent(pathfilename, content);
		
		File answer = this.waitForAnswer(correlId);
		
		// each entry of the answer is key=brickuniqueid<TAB>ND<TAB>yyyy-MM-dd HH:mm:ss
		Properties entries = new Properties();
		try (FileInputStream in = new FileInputStream(answer)) {
			entries.load(in);
		} catch (IOException e) {
			throw new RuntimeException("ERROR: CAN NOT READ THE ANSWER FILE ["+answer+"]", e);
		}
		Iterator<String> keys_it = entries.stringPropertyNames().iterator();
		while(keys_it.hasNext()){
			String key = keys_it.next();
			FoundBricksDataObject found = new FoundBricksDataObject(key, entries.getProperty(key));
			retval.add(new BricksUpdateObject(found.getBrickuniqueId()));
		}
		new FileHandler().copyAndDeleteFile(answer);
		
		logger.info("<---- XBeeFileFacade.requestBrickSensorsAndPorts("+xbeeradioaddress+") FOUND ["+retval.size()+"]");
		return retval;
	}

	/**
	 * Looks every 200 ms for the COMMAND_ file with this correlation id.
	 */
	private File waitForAnswer(String correlId) {
		String directory = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.frombrick");
		int timeout = PropertiesFileReader.getInstance().getPropertyAsInt("xbee.request.timeout.seconds");
		long deadline = System.currentTimeMillis() + timeout * 1000L;
		logger.info("WAIT UP TO ["+timeout+"] SECONDS FOR THE ANSWER WITH CORRELATION ID ["+correlId+"] IN ["+directory+"]");
		
		while(true){
			File[] files = new File(directory).listFiles();
			for(int i = 0 ; i < files.length; i++){
				String name = files[i].getName();
				if(name.startsWith("COMMAND_") && FileNameHelper.returnCorrelationId(name).equals(correlId)){
					logger.info("ANSWER FOUND ["+files[i]+"]");
					return files[i];
				}
			}
			if(System.currentTimeMillis() > deadline){
				throw new RuntimeException("ERROR: NO ANSWER WITH CORRELATION ID ["+correlId+"] IN ["+directory+"] WITHIN ["+timeout+"] SECONDS");
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new RuntimeException("ERROR: INTERRUPTED WHILE WAITING FOR THE ANSWER WITH CORRELATION ID ["+correlId+"]", e);
			}
		}
	}
}
