package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataTopProducersObject;
import com.jalmefen.util.global.dto.DataProducerSummaryDataObject;
import com.jalmefen.util.global.dto.JSONDailyDataPointsCollected;
import com.jalmefen.util.global.dto.JSPLastActionDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareDataProducerView extends PrepareView {
	private static final long serialVersionUID = 599163350322302459L;
	private static Logger logger = Logger.getLogger(PrepareDataProducerView.class);


	public List<String> getAlltheBricks() {
        List<String> retval = new ArrayList<String>();
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> bricksname = bf.findAllBricks(); 
        Iterator<BricksDataObject> brick_it = bricksname.iterator();
        while (brick_it.hasNext()) {
                BricksDataObject obj = brick_it.next();
                // Each entry has the form uniqueid + "Port" + portid. For example, id abc with
                // port 2 becomes "abcPort2".
                retval.add(obj.getBrickuniqueid() + "Port" + obj.getBrickportid());
        }
        return retval;
    } // getAlltheBricks
	public List<String> getMinMaxAvgDataBricks() {
        List<String> retval = new ArrayList<String>();
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> bricksname = bf.findAllBricks(); 
        Iterator<BricksDataObject> brick_it = bricksname.iterator();
        while (brick_it.hasNext()) {
                BricksDataObject obj = brick_it.next();
                // Only bricks of the min/max/avg data type are listed.
                if(obj.isMinMaxAvgBrickDataType()) {
                	retval.add(obj.getBrickuniqueid() + "Port" + obj.getBrickportid());
                }
        }
        return retval;
    } // getMinMaxAvgDataBricks
    public DataProducerSummaryDataObject createJsonFileDataPointsTotalForTop(int topnumber)  
    		throws NullPointerException,IndexOutOfBoundsException {//createJsonFileDataPointsTotalForTop
    	logger.info("----> PrepareIndexView.createJsonFileDataPointsTotalForTop(" +  topnumber + ")");
		// Timestamp - attention, this is now the first day, since values are weighted to the current day
		Calendar startCal = Calendar.getInstance();
		java.sql.Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate+=" 00:00:00.0";
		// The first window ends at the current moment with time of day included. Later windows use
		// midnight of the shifted date, so the midnight string built just above is replaced here.
		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();
		DataProducerSummaryDataObject retVal = new DataProducerSummaryDataObject();
		retVal.setNumberTopProducer(topnumber);
		List<BricksValueSumDataObject> datacountTemp = null;
		List<BricksValueSumDataObject> datacount = new ArrayList<BricksValueSumDataObject>();
		BricksValueFacade bvf = new BricksValueFacade();
		// Each call covers a window of 400 days, and the loop steps back by the same amount. For
		// example, the first call ends now, the second 400 days before today, and the third 800
		// days before.
		int windowSize = 400;
		do{// as long as the current window still returned some values
	    	logger.info(new SimpleDateFormat("yyyy-MM-dd").format(lastdate)); 
			try {
				datacountTemp = bvf.calculateDailyDataPointsGeneratedCall(strdate,windowSize);
			} catch (Exception e) { 
				logger.error("SOME ERROR AFTER I CHANGED THE STORED PROCEDURE TO HIBERNATE DATA MASSAGE",e); 
				e.printStackTrace();
				// without this window's rows the totals would be wrong, so the caller learns of it
				throw new RuntimeException("ERROR: WHILE COUNTING THE DAILY DATA POINTS UNTIL [" + strdate + "]", e);
			}
			// Each window's rows are reversed before they are appended. Later code takes element 0
			// as the end date and the last element as the start date, so datacount must run from
			// the newest row to the oldest.
			Collections.reverse(datacountTemp);
			datacount.addAll(datacountTemp);
			// prepare next Date
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastdate);cal.add(Calendar.DAY_OF_MONTH, -windowSize);// windowSize days to the past
		    lastdate = new java.sql.Date(cal.getTime().getTime());
		    strdate = lastdate.toString();
		    strdate+=" 00:00:00.0";
		} while (datacountTemp.size()>0);
		Iterator<BricksValueSumDataObject> datacount_it = datacount.iterator();
		// The grand total is a long because it sums the daily counts over the whole history.
		long sumCounterAllDatapoints=0;
		// If no window returned any rows, get(0) throws IndexOutOfBoundsException, which this
		// method declares.
		retVal.setEndDate(datacount.get(0).getDateofvalue());
		retVal.setStartDate(datacount.get(datacount.size()-1).getDateofvalue());
		while (datacount_it.hasNext()) {
				BricksValueSumDataObject elementSum =  datacount_it.next();
				sumCounterAllDatapoints+=elementSum.getCounted();
		}
		retVal.setNumberTotalDatapoints(sumCounterAllDatapoints);
		// ==================================================================
		// SEARCH TOP PRODUCERS like for JSTL"> ${key}-${obj.description} (Port ${obj.brickportid}): ${obj.nice(obj.totalCounted)}"> 
		// key == bricktechid
		ArrayList<BricksValueSumDataTopProducersObject> topProducers = 
			new ArrayList<BricksValueSumDataTopProducersObject>();
		// This groups the daily rows into one entry per bricktechid and sums their counts.
		// Description and brickid come from the first row seen, which is the newest.
		for (int i = 0; i < datacount.size(); i++) {// search all dateRanges
			BricksValueSumDataObject elem = datacount.get(i);// holds the current brick-techid and sum-value (of one day)
			boolean foundInTopProducers=false;// 1.) is the current brick-techid already in result set
			for (int j = 0; j < topProducers.size(); j++) {// search for brick-techids in results already created
				BricksValueSumDataTopProducersObject aTopElement = topProducers.get(j); // should hold already the aggregated sum day by day
				if(aTopElement.getBricktechid().equals(elem.getBricktechid())) {
					foundInTopProducers=true;
					aTopElement.add(elem.getCounted());// add the inner sum of one day
				}
			}// E:O:F search in existing result set
			if(!foundInTopProducers) {// 2.) was the brick techid was not there yet
				BricksValueSumDataTopProducersObject aTopProducer = new BricksValueSumDataTopProducersObject();
				aTopProducer.setBricktechid(elem.getBricktechid());
				aTopProducer.setDescription(elem.getDescription());
				aTopProducer.setBrickid(elem.getBrickid());
				aTopProducer.add(elem.getCounted());
				topProducers.add(aTopProducer);// create a new one
			}
		}
		// ==================================================================
		// SORT
		// ==================================================================
		// Bubble sort, descending by total count
 		System.out.println(" NOT SORTED ------------------------------------------------------------------");
		for(int rank=0;rank<topProducers.size();rank++) {
			System.out.println(topProducers.get(rank));
		}
		// This bubble sort puts the highest totals first. Because the comparison is strict,
		// producers with equal totals keep their order.
		for(int rank=0;rank<topProducers.size();rank++) { // n times
			// The break below ends a pass when j reaches the last index, so get(j+1) never runs
			// past the list.
			for (int j = 0; j < (topProducers.size()-rank); j++) { // the last rank entries are already in place
				// The swap writes newly constructed objects back into the list, so after sorting
				// the list may not hold the instances created during grouping.
				BricksValueSumDataTopProducersObject elememtA = new BricksValueSumDataTopProducersObject(topProducers.get(j));
				BricksValueSumDataTopProducersObject elememtB = null;
				if(j+1<topProducers.size()) {
					elememtB = topProducers.get(j+1); 
				} else {
					break;
				}
				if (elememtA.getTotalCounted() < elememtB.getTotalCounted()) 
			   { 
				// reorder - A becomes B
				BricksValueSumDataTopProducersObject temp = new BricksValueSumDataTopProducersObject(topProducers.get(j+1));
				topProducers.set(j, temp);
				// reorder - B becomes A
				topProducers.set(j+1, elememtA);
			    } 
			}
		} 
		System.out.println(" SORTED ------------------------------------------------------------------");
		for(int rank=0;rank<topProducers.size();rank++) {
			System.out.println(topProducers.get(rank));
		}
		retVal.setAllProducer(topProducers);
		// ==================================================================
		// prepare the TOP X producers
		// ==================================================================
		// now get only the topproducers-datacount
		List<BricksValueSumDataObject> datacountFilteredTop = new ArrayList<BricksValueSumDataObject>();
		List<BricksValueSumDataObject> datacountFilteredFlop = new ArrayList<BricksValueSumDataObject>();
		// If there are fewer producers than topnumber, every row counts as top, and the flop list
		// stays empty.
		if(topProducers.size()>=topnumber) {
			for (int position = 0; position < topnumber; position++) {
				// =============
				BricksValueSumDataTopProducersObject topProducer = 
					topProducers.get(position);// cont of the brick techids(and totals)-top X
				// Top rows are grouped by producer rank. Within one producer they keep datacount
				// order.
				for (int j = 0; j < datacount.size(); j++) {
					BricksValueSumDataObject ele = datacount.get(j);
					if(ele.getBricktechid().equals(topProducer.getBricktechid())) {
						datacountFilteredTop.add(ele);// add from datacount (that means has totals for one day each) the relevant entries of the current top X
					}
				}
			}
			for (int position = topnumber; position < topProducers.size(); position++) {
				// =============
				BricksValueSumDataTopProducersObject topProducer = 
					topProducers.get(position);// cont of the brick techids(and totals) below the top X
				for (int j = 0; j < datacount.size(); j++) {
					BricksValueSumDataObject ele = datacount.get(j);
					if(ele.getBricktechid().equals(topProducer.getBricktechid())) {
						datacountFilteredFlop.add(ele);// add from datacount (that means has totals for one day each) the relevant entries of the current producer
					}
				}
			}
		} else {
			// After this, the top list and datacount are the same list object.
			datacountFilteredTop = datacount;
		}
		retVal.setDetailData(datacountFilteredTop);
		transfromAndWriteToFile(datacountFilteredTop,"data-points-total-top.json",false);
		transfromAndWriteToFile(datacountFilteredFlop,"data-points-total-flop.json",false);
		transfromAndWriteToFile(datacount,"data-points-total-begin-to-end.json",false);
		
		logger.info("<---- PrepareIndexView.createJsonFileDataPointsTotalForTop(" +  topnumber + ")");
		return retVal;
	} // createJsonFileDataPointsTotalForTop
    /**
     * transform an write to a file the tables
     * @param datacountFilteredTop
     * @param fileNme
     */
    private void transfromAndWriteToFile(List<BricksValueSumDataObject> datacountFilteredTop,	String fileNme,boolean plausi) {
    	// A null list is rejected. An empty list still writes an empty file, and that path does
    	// not check whether the presentation module is deployed.
    	if(datacountFilteredTop==null) {
			throw new RuntimeException("ERROR: LIST TO GENERATE JSON FILE [" + fileNme + "] IS EMPTY");
		}
    	if(datacountFilteredTop.size()>0) {
	    	List<JSONDailyDataPointsCollected> jsonformwewant = TransformDataToJasonFileFormat.transform(datacountFilteredTop,plausi);
			// A non-empty list is serialized and written only when isPresentationWarDeployed()
			// holds. Otherwise only a warning is logged and the file is left as it was.
			if(isPresentationWarDeployed()) {
				logger.info("PREPARING [" + fileNme + "] FILE");
				// Date fields are written as MM-dd-yyyy. The include/exclude keeps the "data"
				// property and drops class names from the JSON.
				JSONSerializer serializer = new JSONSerializer().transform(
				      new DateTransformer("MM-dd-yyyy"),
				      new Class<?>[] { Date.class });
				String json = serializer.include("data").exclude("*.class").serialize(jsonformwewant);
				writeToFile(fileNme, json);
			} else {
				logger.warn("WARNING: IT SEEMS, THAT tHE PRESENTAION WAR MODULE IS NOT DEPLOYED NOR RUNNING ");
			}
    	} else {  // empty list, write an empty file
    		writeToFile(fileNme, "");
    	}
	}
	/**
	 * this might throw an exception if presentation_war
	 * is not deployed so far or runnning
	 * @param fileNme
	 */
	private void writeToFile(String fileNme,String content) {
		BufferedWriter bw = prepareFile(fileNme);
		// IOException and other exceptions from the write are logged and not rethrown, so callers
		// always continue.
		try {bw.write(content);
		} catch (IOException e) {
			logger.error("ERROR: SOME IO EXCEPTION WAS CATCHED WHEN WRITING FILE ["+fileNme+"]",e);
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE data_index_status.json - IS THE " +
					"PRESENTATION WAR DEPLOYED?",e);
			e.printStackTrace();
		} finally {
			closeFile(bw);
		}
	} // writeToFile
    public List<BricksDataObject> getAlltheBricksAsObjects() {
        List<BricksDataObject> retval = new ArrayList<BricksDataObject>();
        BricksFacade bf = new BricksFacade();
        retval = bf.findAllBricks(); 
        return retval;
    }
    
    
    public List<JSPLastActionDataObject> getLastActions() {
        // The "lastactionslistlength" property sets how many action log entries are read.
        int lastactionslistlength = PropertiesFileReader.getInstance().getPropertyAsInt("lastactionslistlength");
        List<JSPLastActionDataObject> retval = new ArrayList<JSPLastActionDataObject>();
        ActionLogFacade alf = new ActionLogFacade(); 
        RuleFacade rf =  new RuleFacade();
        ActionFacade af =  new ActionFacade();
        List<ActionLogDataObject> lastones = alf.findLastActionLogs(lastactionslistlength);
        Iterator<ActionLogDataObject> lastones_it = lastones.iterator();
        while (lastones_it.hasNext()) {
                JSPLastActionDataObject elem;  
                ActionLogDataObject aldo = lastones_it.next();
                elem = new JSPLastActionDataObject(aldo);
                // Each log entry needs two extra lookups, one for its rule and one for its action.
                // The rule description becomes the trigger, and the action's address becomes the
                // message.
                RuleDataObject rdo = rf.findRuleByUniqueId(aldo.getRuleuniqueId());
                elem.setTrigger(rdo.getRuledescription());
                ActionDataObject ado = af.findActionByUniqueId( aldo.getActionuniqueId() );
                elem.setMessage(ado.getAddress());
                retval.add( elem );
        }
        return retval;
    }
}
