/*
 * Builds per-brick files for a calibration page and runs the stop and delete actions for a
 * calibration. Each view is bound to one CalibrationDataObject, either passed in or loaded by
 * unique id through CalibrationFacade. prepareJSFiles and createJSONFiles first reduce a brick
 * selection to the selected bricks, then write one generated JS file or one JSON file per brick;
 * the JS path also returns the script tags to include. sendStopCalibration sets a running
 * calibration's status to 0, rebinds the view to the updated object, then recomputes reference
 * values position by position across bricks. File reading, writing and directory lookup come from
 * the PrepareView superclass chain.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.CalibrationFacade;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataObjectSelected;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationDataObject;
import com.jalmefen.util.global.dto.CalibrationUpdateObject;
import com.jalmefen.util.global.dto.CalibrationValueDataBagByBrick;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;
import com.jalmefen.util.global.dto.JSONCalibrationValueData;
import com.jalmefen.util.global.dto.NmBricksCalibrationDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * A Class that generates a collection of page elements (à la viewHelper ) to be used by the jspCalibrate View
 * */

public class PrepareCalibrateView extends PrepareView {
	private static final long serialVersionUID = 3352427438586491135L;
	public static String JS_FILE_PREFIX = "custom_historical_data_zoom_template_";
	public static String JS_TEMPLATE_FILE_NAME = "custom_calibration_template_zoom.js";
	/**
	 * The calibration whose values every JSON file is built from; sendStopCalibration replaces it
	 * with the updated, stopped object.
	 */
	private CalibrationDataObject cdo = null;
	private static Logger logger = Logger.getLogger(PrepareCalibrateView.class);
	/**
	 * The hidden no-arg constructor keeps outside code from creating a view with no calibration
	 * bound.
	 */
	@SuppressWarnings("unused")
	private PrepareCalibrateView() {/* empty */}
	
	public PrepareCalibrateView(CalibrationDataObject stats){
		this.cdo = stats;
	}
	
	/**
	 * Fails fast with a RuntimeException when the id matches no calibration, so cdo is non-null
	 * after this constructor returns.
	 */
	public PrepareCalibrateView(String calibrationDataObjectID){
		CalibrationFacade cf = new CalibrationFacade();
		CalibrationDataObject obj = cf.findCalibrationByUniqueId(calibrationDataObjectID);
		if(obj== null){
			throw new RuntimeException("ERROR: THE SEARCH FOR ["+calibrationDataObjectID+"] IN Calibrationt RETURNS NULL - CHECK THE PARAMETER AND RETRY!");
		}
		this.cdo = obj;
	}
	
	/**
	 * Returns one script tag per selected brick, in selection order, or an empty list when nothing
	 * is selected. Example: template "custom_calibration_template_zoom.js" and brick "B7" write
	 * "custom_calibration_template_zoomB7.js" and yield the tag with src
	 * "js/custom_calibration_template_zoomB7.js".
	 */
	public ArrayList<String> prepareJSFiles(ArrayList<BricksDataObjectSelected> allBricksForSelection, String templateName){
		ArrayList<String> jsFileNamesToInclude = new ArrayList<String>();
		ArrayList<BricksDataObject> selected = filterSelectedBricks(allBricksForSelection);
		for(int i = 0; i < selected.size(); i++){
			createJSFilesForBrickHistoricalData(selected.get(i), templateName);
			jsFileNamesToInclude.add(createJSFileNameToInclude(selected.get(i).getUniqueId(), templateName));
		}
		return jsFileNamesToInclude;
	}
	
	/*
	 * CALIBRATION SCREEN - GENERATES ONE JSON FILE OF CALIBRATION VALUES PER SELECTED BRICK
	 * **/
	public void createJSONFiles(ArrayList<BricksDataObjectSelected> allBricksForSelection){
		// Each file is read against this.cdo, so the view must already be bound to the wanted
		// calibration.
		ArrayList<BricksDataObject> selected = filterSelectedBricks(allBricksForSelection);
		for(int i = 0; i < selected.size(); i++){
			createJSONFileForBrickCalibration(selected.get(i));
		}
	}
	
	/**
	 * Converts each selected entry to a new BricksDataObject and keeps the input order; unselected
	 * entries are dropped.
	 */
	public ArrayList<BricksDataObject> filterSelectedBricks(ArrayList<BricksDataObjectSelected> allBricksForSelection){
		ArrayList<BricksDataObject> selected = new ArrayList<BricksDataObject>();
		for(int k = 0; k < allBricksForSelection.size(); k++){
			BricksDataObjectSelected bs = allBricksForSelection.get(k);
			if(bs.isSelected()){
				selected.add(new BricksDataObject(bs));
			}
		}
		return selected;
	}
	
	private String createJSFileNameToInclude(String brickId, String templatename){
		// String.replace removes every ".js" in the name, not only the suffix. The src is fixed
		// under "js/" while the file is written under obtainJSDir(), so both must name the same
		// directory for the tag to load.
		String retVal =  "<script src=\"js/"+templatename.replace(".js", "")+brickId+".js\"></script>";
		return retVal;
	}
	
	private void createJSONFileForBrickCalibration(BricksDataObject bdo){
		System.out.println("---> PrepareChartView.createJSONFileForBrickCalibration("+bdo+")");
		CalibrationFacade cf = new CalibrationFacade();
		// Loads only this brick's values for the bound calibration, then reshapes them with the
		// brick's brickuniqueid.
		ArrayList<CalibrationValueDataObject> cvdoList = cf.findAllValidCalibrationValuesByCalibrationAndBrick(this.cdo, bdo);
		JSONCalibrationValueData calibAsJSON = TransformDataToJasonFileFormat.transformCalibrationData(cvdoList, bdo.getBrickuniqueid());
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		// flexjson serializes shallowly by default, so the four value lists must be named with
		// include to appear. exclude("*.class") drops the class-name property flexjson would add
		// to each object.
		String val =       serializer.include(JSONCalibrationValueData.KEY_READINGVALUE).include(JSONCalibrationValueData.KEY_CALIBRATIONVALUE).
						   include(JSONCalibrationValueData.KEY_ERRORSQUARE).include(JSONCalibrationValueData.KEY_DIFFERENCE).exclude("*.class").serialize(calibAsJSON);
		System.out.println("--------------------------------------------------------------------------");
		System.out.println(val);
		System.out.println("--------------------------------------------------------------------------");
		// Example: a brick with unique id "B7" is written to "calibration_data_brickIDB7.json".
		writeJSONFile(val, new StringBuilder("calibration_data_brickID").append(bdo.getUniqueId()).append(".json").toString());
		System.out.println("<--- PrepareChartView.createJSONFileForBrickCalibration("+bdo+")");
		
	}
	
	/**
	 * Write errors are logged and not rethrown, so callers cannot tell a failed write from a good
	 * one. closeFile runs in finally on both paths.
	 */
	private void writeJSONFile(String content, String filename){
		BufferedWriter bw = prepareFile(filename);
		try {
			bw.write(content);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("ERROR WRITING JSON FILE POS 1: ", e);
		}
		catch (Exception ex){
			ex.printStackTrace();
			logger.error("ERROR WRITING JSON FILE POS 2: ", ex);
		} finally {
			closeFile(bw);
		}
	}
	
	private void createJSFilesForBrickHistoricalData(BricksDataObject brick, String templateFilename){
		System.out.println("---> PrepareChartView.createJSFilesForBrickHistoricalData("+brick+")");
		String brickid = brick.getUniqueId();
		String templatecontent = readJSTemplateFile(obtainJSDir()+templateFilename);
		// Every occurrence of {IDTOREPLACE} in the template is replaced with the brick's unique
		// id.
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		// Takes the same name as createJSFileNameToInclude builds, so the tag and the file match.
		String filepathandname = obtainJSDir()+templateFilename.replace(".js", "")+ brickid+".js";
		saveNewJSFile(filepathandname, newcontent);
		System.out.println("<--- PrepareChartView.createJSFilesForBrickHistoricalData("+brickid+")");
	}
	
	// Logic for the CALIBRATION WEBPAGE
	
	/*
	 * POS 1: STOP A LIVE RUNNING CALIBRATION 
	 */
	public void sendStopCalibration(String caliID){
		logger.info("----> sendStopCalibration");
    	// A null id skips all work and ends in the RuntimeException in the else branch.
    	if(caliID != null){
    		// 1. Stop the calibration. to stop that, the calibrationObject must be obtained from the db, updated, and saved again using the updateCalibration(CalibrationUpdateObject calObj) method in CalibrationFacade		
    		CalibrationFacade cf = new CalibrationFacade();
    		CalibrationDataObject cdo = cf.findCalibrationByUniqueId(caliID);
    		if(cdo== null){
    			throw new RuntimeException("ERROR: NO CALIBRATIONDATAOBJECT WITH ID ["+caliID+"] IN DB FOUND. THE PARAMETER calibrationIDToStop might not be VALID - CHECK THE JS function sendStopCalibration(caliID)");
    		}
    		// Status of 10 or more counts as running and below 10 as stopped, so the check below
    		// always holds once this one passes.
    		if(cdo.getStatus() < 10){
    			throw new RuntimeException("ERROR: THE CALIBRATIONDATAOBJECT WITH ID ["+caliID+"] SEEEMS TO BE STOPPEd ALREADY - DID SOMEONE ELSE STOP IT FROM THE JSPCalibrate PAGE");
    		}
    		if(cdo.getStatus() > 9){
    			CalibrationUpdateObject cuo = new CalibrationUpdateObject(cdo);
    			cuo.setStatus(0);
    			// The local cdo shadows the field; assigning this.cdo makes later JSON output use
    			// the stopped calibration.
    			this.cdo = cf.updateCalibration(cuo);
    			// AFTER THE STOP OF A RUNNING CALIBRATION, RELOAD IT AS A BAG AND PROCESS ITS CALIBRATION VALUES
    			CalibrationDataBag aBag = cf.findCalibrationByUniqueIdReturnBag(this.cdo.getUniqueId());
    			// If the bag cannot be reloaded, the stop is still saved but no calibration values
    			// are recalculated.
    			if(aBag != null){
    				// 1. FIND ALL THE CVS THAT HAVE CV NULL AND MANIPULATE THEM WITH THE BAG
    				ArrayList<CalibrationValueDataObject> calibValuesList = cf.findAllCalibrationValuesWithCalibrationValueNull(); 
    				ArrayList<CalibrationValueDataBagByBrick> valuesByBrick = cf.manipulateDataBags(aBag, calibValuesList); 
    				// 2. PARSE ALL CALIBRATION VALUES IN CHRONOLOGICAL ORDER
    				parseAndCalculateValuesINChronologicalOrder(valuesByBrick, aBag.getCalibration());
    			}
    		}
    	}
    	else{
    		throw new RuntimeException("ERROR: THE PARAMETER calibrationIDToStop is not VALID - CHECK THE JS function sendStopCalibration(caliID)");
    	}
    	logger.info("<---- sendStopCalibration");
	}
	
	public void sendDeleteCalibration(String caliID){
		logger.info("----> sendDeleteCalibration("+ caliID +")");
		if(caliID != null){
			CalibrationFacade cf = new CalibrationFacade();
			CalibrationDataBag delThisBag = cf.findCalibrationByUniqueIdReturnBag(caliID);
			if(delThisBag== null){
    			throw new RuntimeException("ERROR: NO CALIBRATIONDATAOBJECT WITH ID ["+caliID+"] IN DB FOUND. THE PARAMETER calibrationIDToStop might not be VALID - CHECK THE JS function sendStopCalibration(caliID)");
    		}
			// A running calibration (status above 9) must be stopped before it can be deleted.
			if(delThisBag.getCalibration().getStatus() > 9){
				throw new RuntimeException("ERROR: CAN NOT DELETE THE CALIBRATIONDATAOBJECT WITH ID ["+caliID+"] WHEN IT IS RUNNING - STOP IT FIRST!");
			}
			ArrayList<NmBricksCalibrationDataObject> nms = delThisBag.getNms();
			// countValues is read before each delete and used only for logging. Example: 3 NMs
			// with 5 values each log 15 values and a total of 15 + 3 + 1 = 19 objects.
			int countValues = 0;
			int nmscount = nms.size();
			for(int i = 0; i < nmscount; i++){
				NmBricksCalibrationDataObject anm = nms.get(i);
				String nmUniqueId = anm.getUniqueId();
				// count the calibration values belonging to this NM before deleting them
				ArrayList<CalibrationValueDataObject> cvList = cf.findAllCalibrationValueByNMId(nmUniqueId);
				countValues += cvList.size();
				cf.deleteCalibrationValueByNMUniqueID(nmUniqueId);
			}
			String calibUid = delThisBag.getCalibration().getUniqueId();
    		logger.info("DELETING CALIBRATION WITh UID ["+ calibUid+"] IN PROGRESS - DELETED SUCCESSFULLY ["+countValues+"] CALIBRATION VALUES");
			// Deletion runs children first: values per NM, then the NM links, then the calibration
			// itself.
			cf.deleteCalibrationNMByCalibrationID(calibUid);
			logger.info("DELETING CALIBRATION WITh UID ["+ calibUid+"] IN PROGRESS - DELETED SUCCESSFULLY ["+nmscount+"] NMS DATA OBJECTS");
			cf.deleteCalibrationByuniqueID(calibUid);
			logger.info("DELETED CALIBRATION WITh UID ["+ calibUid+"] COMPLETED - DELETED SUCCESSFULLY ["+ (nmscount+countValues+1) +"] DATA OBJECTS IN TOTAL");
			BigDecimal maxVal = cf.findMaxCalibrationValueByCalibrationBag(delThisBag);
			for(int i = 0; i <100; i++){
				System.out.println("MAX VALUE: "+maxVal);
			}
		}
		else{
    		throw new RuntimeException("ERROR: THE PARAMETER calibrationIDToStop is not VALID - CHECK THE JS function sendStopCalibration(caliID)");
    	}
		logger.info("<---- sendDeleteCalibration("+caliID+")");
	}
	
	/**
	 * Expects one value list per brick, all the same length, with index pos in every list matching
	 * the same reading. At each position it derives one reference and writes it into every brick's
	 * value. An empty valuesByBrick throws IndexOutOfBoundsException.
	 */
	public void parseAndCalculateValuesINChronologicalOrder(ArrayList<CalibrationValueDataBagByBrick> valuesByBrick, CalibrationDataObject cali){
		List<List<CalibrationValueDataObject>> listOfCalibrationValueList = new ArrayList<List<CalibrationValueDataObject>>();
		boolean listHasSameLength = true;
		for(int g = 0; g < valuesByBrick.size(); g++){
			CalibrationValueDataBagByBrick cvBagByBrick = valuesByBrick.get(g);
			listOfCalibrationValueList.add(cvBagByBrick.getCalibrationValuesList());
		}
		
		int valuecount = listOfCalibrationValueList.get(0).size();
		for(int j = 0; j < listOfCalibrationValueList.size(); j++){
			int otherValuecount = listOfCalibrationValueList.get(j).size();
			if(otherValuecount != valuecount){
				listHasSameLength = false;
			}
		}
		// A single list of a different length aborts the whole run before any value is updated.
		if(!listHasSameLength){
			logger.error("ERROR: THE CALIBRATION VALUE LISTS OF CALIBRATION ["+cali.getUniqueId()+"] DIFFER IN LENGTH - NO CALIBRATION VALUES CALCULATED");
			return;
		}
		CalibrationFacade cf = new CalibrationFacade();
		// the lists come newest first, so the chronological order starts at their end
		for(int pos = valuecount-1; pos >= 0; pos--){
			ArrayList<BigDecimal> readings = new ArrayList<BigDecimal>();
			// If the calibration's reference matches no brick and is neither median nor average,
			// reference stays null and null is written.
			BigDecimal reference = null;
			for(int j = 0; j < listOfCalibrationValueList.size(); j++){
				BigDecimal reading = listOfCalibrationValueList.get(j).get(pos).getReadingvalue();
				readings.add(reading);
				// a reference that is neither median nor average is the uniqueId of a brick
				if(valuesByBrick.get(j).getBrick().getUniqueId().equals(cali.getReference())){
					reference = reading;
				}
			}
			// Example median: readings 3, 1, 4, 2 sort to 1, 2, 3, 4; mid is 2, the count is even,
			// so (2 + 3) / 2 = 2.5. With 1, 2, 3, mid is 1 and the median is 2. Dividing by 2
			// always terminates, so the unscaled divide cannot throw.
			if(CalibrationDataObject.REF_MEDIAN.equals(cali.getReference())){
				Collections.sort(readings);
				int mid = readings.size()/2;
				reference = readings.size()%2 == 1 ? readings.get(mid) : readings.get(mid-1).add(readings.get(mid)).divide(new BigDecimal(2));
			}
			else if(CalibrationDataObject.REF_AVERAGE.equals(cali.getReference())){
				BigDecimal sum = BigDecimal.ZERO;
				for(BigDecimal reading : readings){
					sum = sum.add(reading);
				}
				// Example: 1.0, 2.0 and 2.0 sum to 5.0, and 5.0 / 3 rounds HALF_UP at scale 6 to
				// 1.666667.
				reference = sum.divide(new BigDecimal(readings.size()), 6, RoundingMode.HALF_UP);
			}
			// Each brick's value at this position gets the same reference and is saved by its own
			// update call.
			for(int j = 0; j < listOfCalibrationValueList.size(); j++){
				CalibrationValueDataObject cvdo = listOfCalibrationValueList.get(j).get(pos);
				cvdo.setCalibrationvalue(reference);
				cf.updateCalibrationValue(new CalibrationValueUpdateObject(cvdo));
			}
		}
	}
	
	
}
