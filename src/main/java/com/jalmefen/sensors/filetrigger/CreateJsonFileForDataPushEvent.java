/*
 * Writes JSON time-series files for a brick's recently pushed values. Each public method reads the
 * values newer than now minus the configured display window, counted in minutes, and pads short
 * lists so a plot still shows a line. The two methods taking a BricksDataObject also build a
 * second, two-point expected series running from the youngest value to now. The series are
 * reshaped by TransformDataToJasonFileFormat, serialized with flexjson as a JSON array and written
 * through prepareFile into docroot. The digital variant also inserts step points so that a change
 * of reading is drawn as an edge rather than a slope.
 */
package com.jalmefen.sensors.filetrigger;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.JSONPushBrickValueDataTimeSeries;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CreateJsonFileForDataPushEvent implements Serializable
{
	private static final long serialVersionUID = -8091356514186367363L;

	private static Logger logger = Logger.getLogger(CreateJsonFileForDataPushEvent.class);


	/**
	 * Reached only through the overload taking a BricksValueDataObject; writes a one-element array
	 * holding just the measured series to the given file name, with no expected series.
	 */
	private void create2HoursWindowPushDataJsonFile(String brickuniqueId, String jsonfilename)
	{
		// An empty result passes through unpadded; only a single value gets a second point.
		List<BricksValueDataObject> data = (List<BricksValueDataObject>) readDataTimeWindowFromDB(brickuniqueId);
		
		if(data.size() == 1)
		{
			BricksValueDataObject bvdo = data.get(0);
			//injecting a second bvdo but with a calculated timestamp 
			//(this simulates the start of the display window which we need to complete the impresion of a real trend)
			BricksValueDataObject end = new BricksValueDataObject(bvdo);

			long window = PropertiesFileReader.getInstance().getPropertyAsLong("pusheventdisplaywindowtime");
			
			Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()); 
			
			// Start of the display window in milliseconds: with a window of 120 minutes the copy
			// is dated 7,200,000 ms before now, so one value becomes a flat line across the whole
			// window.
			long la = now.getTime() - (window * 60L * 1000L);
			
			end.setCreatedtimestamp(new Timestamp(la));
			
			data.add(end);
		}
		
		JSONPushBrickValueDataTimeSeries jsonformwewant = TransformDataToJasonFileFormat.transformBrickValuesForPushTimeWindow(data);
		
		List<JSONPushBrickValueDataTimeSeries> needtobearray = new ArrayList<JSONPushBrickValueDataTimeSeries>();
		needtobearray.add(jsonformwewant);
		
		BufferedWriter bw = prepareFile(jsonfilename);
	    
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		String json = serializer.include("data").exclude("*.class").serialize(needtobearray);
	    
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
	}
	
	public void create2HoursWindowPushDataJsonFile(BricksDataObject bdo)
	{
		String brickuniqueId = bdo.getUniqueId();
		
		List<BricksValueDataObject> data = (List<BricksValueDataObject>) readDataTimeWindowFromDB(brickuniqueId);
		
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		
		// Three or more values: the expected series runs from the youngest of them to now.
		if(data.size() > 2)
		{
			expected = createExpectedDataStructure(data);
		}
		else if(data.size() == 1)
		{
			BricksValueDataObject bvdo = data.get(0);
			
			//injecting a second bvdo but with a calculated timestamp 
			//(this simulates the start of the display window which we need to complete the impresion of a real trend)
			BricksValueDataObject end = new BricksValueDataObject(bvdo);
			
			long window = PropertiesFileReader.getInstance().getPropertyAsLong("pusheventdisplaywindowtime");
			
			Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()); 
			
			long la = now.getTime() - (window * 60L * 1000L);
			
			end.setCreatedtimestamp(new Timestamp(la));
			
			data.add(end);

			// bvdo is the same object held in data, so if it has fallen before the window start,
			// the clamping inside createExpectedDataStructure also moves that list entry's
			// timestamp forward.
			expected = createExpectedDataStructure(bvdo);
		}
		else
		{
			// Reached for zero values and also for exactly two. data is then left as fetched, and
			// the expected series starts from the brick's last stored value, which the called
			// overload may move forward to the window start.
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject youngest = bvf.findLastBrickValueForBrick(brickuniqueId);
			expected = createExpectedDataStructure(youngest);
		}
		
		// Element 0 of the written array is the measured series and element 1 the expected one.
		JSONPushBrickValueDataTimeSeries jsonformwewant = TransformDataToJasonFileFormat.transformBrickValuesForPushTimeWindow(data);
		JSONPushBrickValueDataTimeSeries jsonfurture = TransformDataToJasonFileFormat.transformBrickValuesForPushTimeWindow(expected);
		
		List<JSONPushBrickValueDataTimeSeries> needtobearray = new ArrayList<JSONPushBrickValueDataTimeSeries>();
		needtobearray.add(jsonformwewant);
		needtobearray.add(jsonfurture);
		
		// The name depends only on the brick id from getBrickuniqueid, so each call for the same
		// brick overwrites the same file.
		String filename = "data_pushevent_"+new IDGenerator().comformIDToJS(bdo.getBrickuniqueid())+".json";
		
		BufferedWriter bw = prepareFile(filename);
	    
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		String json = serializer.include("data").exclude("*.class").serialize(needtobearray);
	    
		try {
			try {
				bw.write(json);
			} finally {
				bw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("ERROR: WRITING FILE [" + filename + "] NOT POSSIBLE", e);
		}
	}
	
	public void create2HoursWindowPushDigitalDataJsonFile(BricksDataObject bdo)
	{
		String brickuniqueId = bdo.getUniqueId();
		
		List<BricksValueDataObject> data = (List<BricksValueDataObject>) readDataTimeWindowFromDB(brickuniqueId);
		
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		
		if(data.size() > 2)
		{
			//inject step function artificial values
			for(int i = data.size() -1 ; i > -1; i--)
			{
				// Walks from the highest index down to 1, treating index i-1 as the newer
				// neighbour. When the reading changes, a copy of the older value dated 10 ms
				// before the newer one is inserted at i, which pushes the older entry to i+1.
				// Because the loop moves downward, the indices still to visit are unaffected.
				// Example: [B@t2, A@t1] becomes [B@t2, A@t2-10ms, A@t1].
				BricksValueDataObject older = data.get(i);
				if(i != 0)
				{
					BricksValueDataObject newer = data.get(i-1);
						
					if(newer.getReadingvalue().compareTo(older.getReadingvalue()) != 0)
					{
						Timestamp nextts = newer.getCreatedtimestamp();
						
						//injecting a copy of the older bvdo with timestamp 10 milis before the newer value
						BricksValueDataObject inject = new BricksValueDataObject(older);
						inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
						data.add(i,inject);
					}
				}
			}
			
			// The youngest value is chosen by comparing only the first and last entries of the
			// padded list.
			expected = createExpectedDataStructure(data);
		}
		else if(data.size() == 2)
		{
			// With two values the step copy is inserted whether or not the two readings differ,
			// and it takes index 1 between them.
			Timestamp nextts = data.get(0).getCreatedtimestamp();
			
			//injecting a copy of the second bvdo with timestamp 10 milis before the first value
			BricksValueDataObject inject = new BricksValueDataObject(data.get(1));
			inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
			data.add(1,inject);
			
			if(data.size() != 3)
			{
				throw new RuntimeException("ERROR: ARRAY SHOULD BE 3 LONG - BUt IS [" + data.size() + "]");
			}
			
			// data.get(0) is treated as the newer value, and clamping inside the called overload
			// can change that list entry as well.
			expected = createExpectedDataStructure(data.get(0));
		}
		else if(data.size() == 1)
		{
			BricksValueDataObject bvdo = data.get(0);
			
			//injecting a second bvdo but with a calculated timestamp 
			//(this simulates the start of the display window which we need to complete the impresion of a real trend)
			BricksValueDataObject end = new BricksValueDataObject(bvdo);
			
			long window = PropertiesFileReader.getInstance().getPropertyAsLong("pusheventdisplaywindowtime");
			
			Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()); 
			
			long la = now.getTime() - (window * 60L * 1000L);
			
			end.setCreatedtimestamp(new Timestamp(la));
			
			data.add(end);

			expected = createExpectedDataStructure(bvdo);
		}
		else
		{
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject youngest = bvf.findLastBrickValueForBrick(brickuniqueId);
			expected = createExpectedDataStructure(youngest);
		}
		
		JSONPushBrickValueDataTimeSeries jsonformwewant = TransformDataToJasonFileFormat.transformBrickValuesForPushTimeWindow(data);
		JSONPushBrickValueDataTimeSeries jsonfurture = TransformDataToJasonFileFormat.transformBrickValuesForPushTimeWindow(expected);
		
		List<JSONPushBrickValueDataTimeSeries> needtobearray = new ArrayList<JSONPushBrickValueDataTimeSeries>();
		needtobearray.add(jsonformwewant);
		needtobearray.add(jsonfurture);
		
		String filename = "data_pushevent_"+new IDGenerator().comformIDToJS(bdo.getBrickuniqueid())+".json";
		
		BufferedWriter bw = prepareFile(filename);
	    
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		String json = serializer.include("data").exclude("*.class").serialize(needtobearray);
	    
		try {
			try {
				bw.write(json);
			} finally {
				bw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("ERROR: WRITING FILE [" + filename + "] NOT POSSIBLE", e);
		}
	}

	/**
	 * This method will take a list of values as an input and pick the youngest value.
	 * 
	 * The output will be a list just like this one:
	 * 
	 *  youngvalue
	 *  youngvalue with the current timestamp
	 */
	private List<BricksValueDataObject> createExpectedDataStructure(List<BricksValueDataObject> data)
	{
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		
		BricksValueDataObject youngest = getYoungestValue(data);
		
		BricksValueDataObject future = new BricksValueDataObject(youngest);
		
		// Unlike the single-value overload, the youngest value keeps its own timestamp here, even
		// if it is older than the window start.
		future.setCreatedtimestamp(TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()));
		
		expected.add(youngest);
		expected.add(future);
		
		return expected;
	}
	
	/**
	 * Clamps and mutates the passed object itself: if its timestamp is older than now minus the
	 * window, it is moved to the window start. For example, with a 120-minute window a value
	 * stored three hours ago comes back dated two hours ago. The copy is then stamped with now, so
	 * both points share one reading.
	 */
	private List<BricksValueDataObject> createExpectedDataStructure(BricksValueDataObject data)
	{
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
				
		BricksValueDataObject youngest = data;
		BricksValueDataObject future = new BricksValueDataObject(youngest);
		
		long window = PropertiesFileReader.getInstance().getPropertyAsLong("pusheventdisplaywindowtime");
		
		Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()); 
		
		long la = now.getTime() - (window * 60L * 1000L);
		
		Timestamp oldestpossibletime = new Timestamp(la);
		
		// clamp the value to the start of the display window
		if(oldestpossibletime.after(youngest.getCreatedtimestamp()))
		{
			youngest.setCreatedtimestamp(oldestpossibletime);
		}
		
		future.setCreatedtimestamp(now);
		
		expected.add(youngest);
		expected.add(future);
		
		return expected;
	}
	
	
	public void create2HoursWindowPushDataJsonFile(BricksValueDataObject bvdo, String jsonfilename)
	{		
		// The brick id for the query comes from getBrickstuniqueId.
		create2HoursWindowPushDataJsonFile(bvdo.getBrickstuniqueId(), jsonfilename);
	}

	
	/**
	 * Returns whatever collection the facade gives for values after the window start; the loop
	 * only logs each entry.
	 */
	private Collection<BricksValueDataObject> readDataTimeWindowFromDB(String brickuniqueId)
	{
		BricksValueFacade bvf = new BricksValueFacade();

		Timestamp windowStart = calcWindowWithCurrentTimestamp();
		
		Collection<BricksValueDataObject> retval = bvf.findBrickValueForBrickUniqueIDAfterTimestamp(brickuniqueId,windowStart);
		
		Iterator<BricksValueDataObject> bvl_it = retval.iterator();
		
		logger.debug("--------------------------------------------------------------------------------------------------------------------------");
		while(bvl_it.hasNext())
		{
			logger.debug(bvl_it.next());
		}
		logger.debug("--------------------------------------------------------------------------------------------------------------------------");
		
		return retval;
	}

	/**
	 * This method will take the current timestamp from a timezone (from a property deposited in a properties file)
	 * and then calculate the number of minutes to subtract from this timestamp (again, from a property inside the
	 * property file) and then return a new Timestamp consisting of now - window size from property in milliseconds.
	 */
	private Timestamp calcWindowWithCurrentTimestamp()
	{
		long nowlong = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()).getTime();

		Timestamp now = new Timestamp(nowlong);
		logger.trace("1. ----> " + now +"\t" + now.getTime());
		
		long window = PropertiesFileReader.getInstance().getPropertyAsLong("pusheventdisplaywindowtime");

		// Minutes to milliseconds: a property value of 120 becomes 7,200,000, which is then
		// subtracted from now.
		window = (window * 60L * 1000L);
		now.setTime(nowlong - window);
		
		logger.trace("2. ----> "+now+"\t"+now.getTime());
		
		return now;
	}

	
	/**
	 * Only the first and last entries are compared, so the result is the true youngest only when
	 * the list is ordered by time in one direction. It throws when isEqual reports the two ends as
	 * equal, and when their timestamps are identical; a one-element list compares an entry with
	 * itself.
	 */
	private BricksValueDataObject getYoungestValue(List<BricksValueDataObject> datalist)
	{
		BricksValueDataObject retval = null;
		
		BricksValueDataObject first = null;
		BricksValueDataObject last = null;
		
		int size = datalist.size();
		
		first = datalist.get(0);
		last = datalist.get(size-1);
		
		if(first.isEqual(last))
		{
			throw new RuntimeException("ERROR: ITS NOT POSSIBLE TO HAVE TWO DATAVLAUES FOR THE SAME BRICK WITH THE SAME VALUES!!! COMAPRE [" + first+"] WITH ["+last+"]");
		}
		
		//in other words, if first value has a timestamp greater than the last value
		if(first.getCreatedtimestamp().after(last.getCreatedtimestamp()))
		{
			retval = first;
		}
		else if(last.getCreatedtimestamp().after(first.getCreatedtimestamp()))
		{
			retval = last;
		}
		else
		{
			throw new RuntimeException("ERROR: THIS IS NOT POSSIBLE!!! COMAPRE [" + first+"] WITH ["+last+"]");
		}
		
		return retval;
	}


	/**
	 * Throws BadApplicationConfiguration when docroot is not set or the file cannot be created or
	 * opened. docroot must end with a path separator, and each call truncates the file.
	 */
	private static BufferedWriter prepareFile(String filename)
	{
		BufferedWriter bw = null;
		try {
			String docroot = PropertiesFileReader.getInstance().getProperty("docroot");
			// A missing docroot is reported as a configuration error before any file is touched.
			if (docroot == null) throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
			
			// The target path goes to standard output, not to the class logger.
			System.out.println("prepareFile(" + filename + ") to: " + docroot + filename);
			File file = new File(docroot + filename);
 
			if (!file.exists()) {
				file.createNewFile();
			}
 
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException from creating or opening the file is rethrown as a configuration
			// error naming the file.
			throw new BadApplicationConfiguration("ERROR: THE FILE [" + filename + "] CAN NOT BE CREATED IN THE docroot - CHECK FILE tmor.properties", e);
		}
		
		return bw;
	}	

}
