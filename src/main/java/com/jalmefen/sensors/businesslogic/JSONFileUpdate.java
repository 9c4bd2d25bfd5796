/*
 * Publishes server statistics and file-download progress as small JSON files. Each public path
 * fills one data-structure object with values turned into strings, wraps it in a one-element list
 * and hands it to writeJSONFile. writeJSONFile serializes the list with flexjson into a writer
 * from the inherited prepareFile and releases it with closeFile. A file is written only when the
 * inherited isPresentationWarDeployed returns true; otherwise a warning is logged instead. The
 * Timestamp overload of the progress update turns a start time into an elapsed HH:MM:SS string and
 * delegates to the String overload.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;
import com.jalmefen.sensors.json.datastructure.DataPointsTotalDataStructure;
import com.jalmefen.sensors.json.datastructure.FileDownloadProgressStructure;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class JSONFileUpdate extends PrepareView {

	private static final long serialVersionUID = 9035488758466569945L;
	
	private static Logger logger = Logger.getLogger(JSONFileUpdate.class);
	
	
	public void updateIndexCounterJSONFile () {
		
		logger.info("----> JSONFileUpdate.updateIndexCounterJSONFile()");
		
		DataPointsTotalDataStructure dptds = new DataPointsTotalDataStructure();
		BricksFacade bf = new BricksFacade();
		RuleFacade rf = new RuleFacade();
		ActionLogFacade alf = new ActionLogFacade();
		
		// vcobdo is reused for each query, so its count is copied into dptds before the variable
		// is overwritten by the next call.
		ValueCountOfBrickDataObject vcobdo = bf.callGetValueCountOfDataPointsCurrentWeek();
		dptds.setDatapointweeklycount(""+vcobdo.getCount()+"");
		vcobdo = bf.callGetValueCountOfDataPointsTotal();
		dptds.setDatapointtotalcount(""+vcobdo.getCount()+"");
		vcobdo = rf.callGetValueCountOfRules();
		dptds.setTotalcountrules(""+vcobdo.getCount()+"");
		
		// Status 1 is stored as the success count and status 0 as the failure count; bricks follow
		// the same pairing, with 1 counted as active and 0 as inactive.
		vcobdo = alf.callGetValueCountOfActionsWithStatus(1);
		dptds.setActivitiestriggeredsuccess(""+vcobdo.getCount()+"");
		vcobdo = alf.callGetValueCountOfActionsWithStatus(0);
		dptds.setActivitiestriggeredfailure(""+vcobdo.getCount()+"");
		
		int activebricks = bf.countAllBricksWithStatus(1);
		int inactivebricks = bf.countAllBricksWithStatus(0);
		
		dptds.setActivebricks(""+activebricks+"");
		dptds.setInactivebricks(""+inactivebricks+"");
		
		ValueCountOfBrickDataObject fail = alf.callGetValueCountOfActionsWithStatusThisWeek(0);
		dptds.setRulestriggeredthisweekfailure(""+fail.getCount()+"");
		ValueCountOfBrickDataObject succ = alf.callGetValueCountOfActionsWithStatusThisWeek(1);
		dptds.setRulestriggeredthisweeksuccesful(""+succ.getCount()+"");
		
		// The weekly total adds only the status 0 and status 1 counts, so actions with any other
		// status are left out of it.
		long cf = fail.getCount();
		long cs = succ.getCount();
		long total = cs + cf;
		dptds.setRulestriggeredthisweek(""+total+"");
		
		logger.trace(dptds);
		
		// The serializer receives a list holding one element, so the file contains a JSON array
		// with a single object.
		List<DataPointsTotalDataStructure> n = new ArrayList<DataPointsTotalDataStructure>();
		
		n.add(dptds);
		
		if (isPresentationWarDeployed()) {
			writeJSONFile ("data_index_status.json", n );
		} else
			logger.warn("WARNING: IT SEEMS, THAT tHE PRESENTAION WAR MODULE IS NOT DEPLOYED NOR RUNNING ");
		
		
		logger.info("<---- JSONFileUpdate.updateIndexCounterJSONFile()");
		
	}
	
	public void updateDownloadProgressCounterJSONFile(int totalFiles, int currentFile, int totalData, int currentData, Timestamp startime, String filename) {
		long start = startime.getTime();
		long now = System.currentTimeMillis();	
		// Elapsed whole seconds; integer division drops the remaining milliseconds.
		long s = (now-start)/1000;
		
		// Example: s = 3725 gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, so
		// "01:02:05"; hours are not wrapped at 24 and grow past two digits.
		String duration = String.format("%02d:%02d:%02d",
			    s / 3600, (s % 3600) / 60, (s % 60));
		
		System.out.println(duration+"\tstart: "+start+"\tnow: "+now+"\ts: "+s);
		System.out.println(duration+"\tstart: "+start+"\tnow: "+now+"\ts: "+s);
		System.out.println(duration+"\tstart: "+start+"\tnow: "+now+"\ts: "+s);
		System.out.println(duration+"\tstart: "+start+"\tnow: "+now+"\ts: "+s);
		
		updateDownloadProgressCounterJSONFile(totalFiles,currentFile,totalData,currentData,duration, filename);
		
	}
	
	
	public void updateDownloadProgressCounterJSONFile(int totalFiles, int currentFile, int totalData, int currentData,String timeDurationUpToNow, String filename) {
		
		logger.info("----> JSONFileUpdate.updateDownloadProgressCounterJSONFile(4)");
		
		FileDownloadProgressStructure dptds = new FileDownloadProgressStructure();
		dptds.setNuberOfFilesProcessed(""+currentFile+"");
		dptds.setTotalNumberOfFiles(""+totalFiles+"");
		dptds.setNumberOfDataSetsInCurrentlyProcessedFileProcessed(""+currentData+"");
		dptds.setTotalDataSetsInCurrentlyProcessedFile(""+totalData+"");
		dptds.setDurationUpToNow(timeDurationUpToNow);
		dptds.setFileName(filename);
		
		// The list is raw-typed so it can carry a FileDownloadProgressStructure into
		// writeJSONFile, whose parameter is declared for DataPointsTotalDataStructure; the element
		// type is not checked at runtime.
		List n = new ArrayList();
		
		n.add(dptds);
		

		if (isPresentationWarDeployed()) {
			writeJSONFile ("download_progress_status.json", n );

		} else 
			logger.warn("WARNING: IT SEEMS, THAT tHE PRESENTAION WAR MODULE IS NOT DEPLOYED NOR RUNNING ");

		
		logger.info("<---- JSONFileUpdate.updateDownloadProgressCounterJSONFile(4)");
		
	}
	

	private void writeJSONFile (String filename, List<DataPointsTotalDataStructure> n ) {
		
		BufferedWriter bw = prepareFile(filename);
										 
		// Date fields are written as MM-dd-yyyy text, and excluding *.class keeps the class-name
		// property out of every serialized object.
		flexjson.JSONSerializer serializer = 
			new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		String val3 = 
			serializer.include("data").exclude("*.class").serialize(n);
		
		try {
			bw.write(val3);
		} catch (IOException e) {
			logger.error("ERROR: SOME IO EXCEPTION WAS CATCHED WHEN WRITING FILE data_index_status.json",e);
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE data_index_status.json - IS THE PRESENTATION WAR DEPLOYED?",e);
			e.printStackTrace();
		} finally {
			// closeFile runs after a successful write and after either caught exception, so the
			// writer is released in each case.
			closeFile(bw);
		}
		
	}
	
	

}
