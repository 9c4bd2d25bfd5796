/*
 * Builds a JSON file of daily statistics for one brick. It reads a day count from the properties
 * and asks BricksValueFacade for daily statistics ending at today's midnight. It then reshapes
 * them with TransformDataToJasonFileFormat under the brick's user description, serializes them
 * with flexjson and writes them to a file under the configured docroot. The public method calls
 * the two static helpers in that order, and nothing is written unless prepareFile first returns an
 * open writer.
 */
package com.jalmefen.sensors.filetrigger;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.JSONStatisticsData;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CreateJsonFileForDataPull
{
	private static Logger logger = Logger.getLogger(CreateJsonFileForDataPull.class);

	public void createMinMaxAvgDataJsonFile(BricksDataObject bdo, String jsonfilename)
	{
		logger.debug("---> CreateJsonFileForDataPull.createMinMaxAvgDataJsonFile()");
		
	    Calendar startCal = Calendar.getInstance();
	    // Reduces the current time to a java.sql.Date, whose toString yields only the yyyy-mm-dd
	    // part that getDailyStatDataFromDB turns into a midnight timestamp string.
	    Date lastdate = new java.sql.Date(startCal.getTime().getTime());
	    
	    // Number of days of statistics to request; it is passed unchanged to the facade as the
	    // window length.
	    int timewindowindays = PropertiesFileReader.getInstance().getPropertyAsInt("pullbrickdailystatistics");
	    
	    List<BricksValueStatisiticDataObject> dailyStatData = getDailyStatDataFromDB(bdo.getUniqueId(), lastdate, timewindowindays);
	    
	    List<JSONStatisticsData> jsonformwewant = TransformDataToJasonFileFormat.transform(dailyStatData, bdo.getUserdescription());
	    
	    BufferedWriter bw = prepareFile(jsonfilename);
	    
		// Every java.util.Date in the output is rendered as month-day-year with a four-digit year,
		// so dates carry no time part.
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		// flexjson serializes shallowly by default, so the data and lines collections must be
		// named to appear, while the class property of every object is dropped.
		String json = serializer.include("data").include("lines").exclude("*.class").serialize(jsonformwewant);
	    
		logger.debug(json);
		
		logger.debug(json);
		
		// The inner finally closes the writer even when write fails, and the outer catch turns an
		// IOException from either write or close into an unchecked exception naming the file.
		try {
			try {
				bw.write(json);
			} finally {
				bw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("ERROR: WRITING FILE [" + jsonfilename + "] NOT POSSIBLE", e);
		}

		logger.debug("<--- CreateJsonFileForDataPull.createMinMaxAvgDataJsonFile()");
	}


	/**
	 * Returns the facade's list as it came back; the loop only traces each entry.
	 */
	private static List<BricksValueStatisiticDataObject> getDailyStatDataFromDB(String brickuniqueId, Date lastdate, int timewindow)
	{
		BricksValueFacade bf = new BricksValueFacade();

		String strdate = lastdate.toString();

		// java.sql.Date.toString gives yyyy-mm-dd, so this forms the string for midnight of that
		// day, shaped like yyyy-mm-dd 00:00:00.0.
		strdate += " 00:00:00.0";

		List<BricksValueStatisiticDataObject> de = bf.calculateXDailyStatistics(brickuniqueId, strdate, timewindow);

		Iterator<BricksValueStatisiticDataObject> de_it = de.iterator();

		while(de_it.hasNext())
		{
			BricksValueStatisiticDataObject ne = de_it.next();
			logger.trace(ne);
		}
		
		return de;
	}

	
	/**
	 * Throws BadApplicationConfiguration when docroot is not set or the file cannot be created or
	 * opened.
	 */
	private static BufferedWriter prepareFile(String filename)
	{
		BufferedWriter bw = null;
		String docroot = "NOT PROPERLY DEFINED YET - CHECK CODE 3234A2";
		
		try {
			docroot = PropertiesFileReader.getInstance().getProperty("docroot");
			
			if(docroot == null)
			{
				logger.fatal("FATAL: ERROR WHILE TRYING TO OBTAIN PROPERTY docroot FROM FILE tmor.properties - CHECK THE CONFIGURATION PATH FOR THE PROPERTIES");
				System.out.println("FATAL: ERROR WHILE TRYING TO OBTAIN PROPERTY docroot - CHECK THE CONFIGURATION PATH FOR THE PROPERTIES");
				throw new BadApplicationConfiguration("FATAL: ERROR WHILE TRYING TO OBTAIN PROPERTY docroot FROM FILE tmor.properties - CHECK THE CONFIGURATION PATH FOR THE PROPERTIES");
			}
			
			logger.debug("prepareFile(" + filename + ") to: " + docroot + filename);
			// The path is plain string concatenation, so docroot must end with a path separator; a
			// FileWriter opened without append truncates an existing file.
			File file = new File(docroot + filename);
 
			if (!file.exists()) 
			{
				file.createNewFile();
			}
 
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} 
		catch (IOException e) 
		{
			logger.fatal("FATAL: THE PROPERTY docroot In FILE tmor.properties CONTAINS THE FOLLOWING VALUE [" + docroot + "] BUT THE FILE CAN NOT BE CREATED - SOMETHING IS WRONG WITh THE SYSTEM SETUP ON FILE LEVEL", e);
			System.out.println("FATAL: THE PROPERTY docroot CONTAINS THE FOLLOWING VALUE [" + docroot + "] BUT THE FILE CAN NOT BE CREATED - SOMETHING IS WRONG WITh THE SYSTEM SETUP ON FILE LEVEL" + e);
			e.printStackTrace();
			throw new BadApplicationConfiguration("FATAL: THE PROPERTY docroot In FILE tmor.properties CONTAINS THE FOLLOWING VALUE [" + docroot + "] BUT THE FILE CAN NOT BE CREATED", e);
		}
		
		return bw;
	}	

}
