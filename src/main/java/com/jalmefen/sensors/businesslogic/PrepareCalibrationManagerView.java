/*
 * Builds the per-brick chart files for the calibration manager view, and looks up a brick's stored
 * calibration values. Each prepare method sends the brick's reference list through
 * TransformDataToJasonFileFormat to get JSON objects. The mother-chart methods also send the
 * timeline and, in most variants, the frequency histograms. The result is serialized with flexjson
 * into a .json file, and that JSON plus some derived figures fills a JavaScript template saved as
 * a .js file in the JS directory. The histogram and error-chart methods return the .js file name,
 * while the mother-chart methods append it to a list the caller supplies. File writing, template
 * reading and the JS directory come from helpers of PrepareView.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.CalibrationFacade;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.sensors.util.BigDecimalFormatter;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationDataObject;
import com.jalmefen.util.global.dto.CalibrationHistogramWrapperDataObject;
import com.jalmefen.util.global.dto.CalibrationReferenceObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.JSONCalibrationManagerData;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareCalibrationManagerView extends PrepareView {

	private static final long serialVersionUID = -4192831544334174645L;
	/**
	 * Shared logger for the entry and exit traces of the JS-building methods.
	 */
	private static Logger logger = Logger.getLogger(PrepareCalibrationManagerView.class);

	
	/**
	 * Passes on only the brick's unique id, so the lookup goes through the bag and the brick must
	 * be contained in cBag.
	 */
	public ArrayList<CalibrationValueDataObject> findAllCalibrationValuesByBrick(BricksDataObject bdo, CalibrationDataBag cBag) {
		return findAllCalibrationValuesByBrick(bdo.getUniqueId(), cBag);
	}
	/**
	 * Resolves the id in the bag, then takes the NM object the bag links to that brick, and
	 * queries a new CalibrationFacade with the NM's unique id. Values are therefore loaded per NM,
	 * not per brick. An id that is not in the bag raises a RuntimeException before any query runs.
	 */
	public ArrayList<CalibrationValueDataObject> findAllCalibrationValuesByBrick(String brickId, CalibrationDataBag cBag) {
		BricksDataObject bdo = cBag.findBrickInBag(brickId);
		if (bdo==null){
			throw new RuntimeException (  "ERROR: ERROR the BRICK WITh ID ["+brickId+"] WAS NOt FOUND IN THIS BAG - CHEKC PARAMETER AND BAG"   );
		}
		NmBricksCalibrationDataObject nm =cBag.whichNM(bdo);
		CalibrationFacade cf = new CalibrationFacade();
		return cf.findAllCalibrationValueByNMIdCalibrationValueNotNull(nm.getUniqueId());
	}


	
	/**
	 * Histogram pipeline: transform the references into histogram JSON, write it to a .json file,
	 * take the largest per-reference measure count and the bin width, then put all three into the
	 * frequency template. The write comes first because its returned string is what goes into the
	 * JS. Only the .js file name is returned, and an empty refList fails in calcBinSize.
	 */
	public String prepareHistogramDataCountForBrick(BricksDataObject theBrick, ArrayList<CalibrationReferenceObject> refList, CalibrationDataObject cdo ){
		List<JSONHistgramDataObject> jsonPre	= TransformDataToJasonFileFormat.transformHistoGram(theBrick, refList);
		String jsondataasString= this.writeJsonFile(cdo, theBrick , jsonPre, "data_frequency_chart_calibrationReference_");
		int maxVal = this.maxCountOfAlElementsOfReferenceList(refList);
		String barwidth=this.calcBinSize(refList);
		String jsToInclude = this.createJSFilesForBrickHistogramList(cdo, theBrick.getUniqueId(), jsondataasString, barwidth, ""+maxVal);
		return jsToInclude; 
	}
	
	/**
	 * Same pipeline as the histogram method, but with median-error JSON and the error-chart
	 * template. Bin width and max count still come from the reference list, not from the error
	 * values.
	 */
	public String prepareCalibrationChartForBrick(BricksDataObject theBrick,ArrayList<CalibrationReferenceObject> refList, CalibrationDataObject cdo){
		List<JSONHistgramDataObject> jsonPre	= TransformDataToJasonFileFormat.transformCalibrationMedianError(theBrick, refList);
		String jsondataasString= this.writeJsonFile(cdo, theBrick , jsonPre, "data_custom_calibration_errorChart_");
		int maxVal = this.maxCountOfAlElementsOfReferenceList(refList);
		String barwidth=this.calcBinSize(refList);
		String jsToInclude = this.createJSFilesForCalibrationErrorChart(cdo, theBrick.getUniqueId(), jsondataasString, barwidth, ""+maxVal);
		return jsToInclude; 

	}
	
	
	/**
	 * Older mother-chart variant with no frequency histograms. KEY_ALL_HISTO is sized to
	 * refList.size(), so every histogram array is bounded by the reference count.
	 */
	@Deprecated
	public void prepareMotherCalibrationChartForBrick(BricksDataObject theBrick,  ArrayList<CalibrationReferenceObject> refList, CalibrationDataObject cdo, ArrayList<CalibrationValueDataObject> timeline, ArrayList<String> addTojsFilesList, BigDecimal r2Time, BigDecimal r2Histo){
		JSONCalibrationManagerData result = new JSONCalibrationManagerData(theBrick.getBrickuniqueid()+" "+theBrick.getUserdescription());
		result.setArraySize(JSONCalibrationManagerData.KEY_ALL_HISTO,  refList.size() );
		result.setArraySize(JSONCalibrationManagerData.KEY_ALL_TIME,   timeline.size() );
		
		result.setMaxCount(""+ this.maxCountOfAlElementsOfReferenceList(refList) );
		result.setDatapointCount( ""+this.countTotalElementsOfReferenceList(refList));
		 
		result.setrSquareTime(  BigDecimalFormatter.formatDigits(r2Time, 3) +" TIME"  );
		result.setrSquareHistogram( BigDecimalFormatter.formatDigits(r2Histo, 3) +" HISTO"  );
		
		BigDecimal maxVal = CalibrationCurveCalculator.findHighestCalibrationValue(timeline).getReadingvalue() ;
		BigDecimal minVal = CalibrationCurveCalculator.findLowestCalibrationValue(timeline).getReadingvalue();
		result.setCalibrationValueMax(maxVal+"");
		result.setCalibrationValueMin(minVal+"");
		// Spreads the timeline's reading range over the reference count, the same way as the main
		// overload below; an empty refList throws ArithmeticException here.
		BigDecimal barWidth = maxVal.subtract(minVal).divide(new BigDecimal(refList.size()), MathContext.DECIMAL32 );
		result.setHistoBarWidth(barWidth+"");
		
		
		List<JSONCalibrationManagerData> jsonPre	= TransformDataToJasonFileFormat.transformCalibrationHistoGramAspect(result ,  refList , timeline);
		String jsondataasString= this.writeJsonMotherFile(cdo, theBrick , jsonPre, "data_custom_calibration_MotherChart_");
	    String jsToInclude 		= this.createMotherJSFilesForCalibrationCharts(cdo, theBrick.getUniqueId(), jsondataasString );
	    addTojsFilesList.add(   jsToInclude  );
		
	}
	/**
	 * Current entry point for the mother chart. It finds the longest data array among the
	 * frequency histograms and the reference list, picks the brick at posOfHistogram from the bag,
	 * and delegates with the bag's calibration. Example: histograms of 5 and 8 buckets with 6
	 * references give 8.
	 */
	public void prepareMotherCalibrationChartForBrick(            int posOfHistogram, CalibrationDataBag cBag, ArrayList<CalibrationReferenceObject> refList,  ArrayList<CalibrationValueDataObject> timeline, ArrayList<String> addTojsFilesList, BigDecimal r2Time, BigDecimal r2Histo , ArrayList<CalibrationHistogramWrapperDataObject> frequencyHisogramList ){
		// Starts below any real size, so the first list's size always replaces it.
		int longestHistoArray = -1;
		for (int g = 0; g < frequencyHisogramList.size(); g++) {
			CalibrationHistogramWrapperDataObject cwo = frequencyHisogramList.get(g);
			if (cwo.getData().size() > longestHistoArray) {longestHistoArray = cwo.getData().size();}
		}
		if (refList.size() > longestHistoArray ) {longestHistoArray = refList.size(); }
		// By this point longestHistoArray has already been raised to at least refList.size(), so
		// it is 0 when the reference list and every histogram are empty. An empty refList beside a
		// filled histogram still fails later, in the division inside the called overload.
		if (longestHistoArray < 1) { throw new RuntimeException ("ERROR: WHILE PREPARING THE HTML SCREENS FOR THE CALIBRATION VIEW SOMETHING WENT WRONG - THE HISTOGRAM HAS NO DATA BUCKETS - CHECK YOUR DATA IN THE DATABASE ");}
		// posOfHistogram is used twice: as an index into cBag.getBricks(), which must be in range,
		// and as the screen position passed on to the transform.
		this.prepareMotherCalibrationChartForBrick(  posOfHistogram, cBag.getBricks().get(posOfHistogram),   refList, cBag.getCalibration(), timeline,  addTojsFilesList,  r2Time,  r2Histo ,   frequencyHisogramList, longestHistoArray  );
	}
	
	
	/***
	 * @param posOfHistogram position of Histogram to that the program should jump to on screen 
	 * @param theBrick
	 * @param refList
	 * @param cdo
	 * @param timeline
	 * @param addTojsFilesList
	 * @param r2Time
	 * @param r2Histo
	 * @param frequencyHisogramList
	 * @param longestHistoArraySize	
 	 */
	public void prepareMotherCalibrationChartForBrick(int posOfHistogram, BricksDataObject theBrick,  ArrayList<CalibrationReferenceObject> refList, CalibrationDataObject cdo, ArrayList<CalibrationValueDataObject> timeline, ArrayList<String> addTojsFilesList, BigDecimal r2Time, BigDecimal r2Histo,  ArrayList<CalibrationHistogramWrapperDataObject> frequencyHisogramList , int longestHistoArraySize){
		// Fills the chart header object before the series are added: the array sizes, max count,
		// total data points, both r-square figures formatted with 3 digits and tagged TIME or
		// HISTO, the timeline's min and max, and the bar width.
		JSONCalibrationManagerData result = new JSONCalibrationManagerData(theBrick.getBrickuniqueid()+" "+theBrick.getUserdescription());
		// Sized to the longest histogram or reference list, as computed by the caller, so every
		// frequency histogram fits in the shared histogram array.
		result.setArraySize(JSONCalibrationManagerData.KEY_ALL_HISTO,  longestHistoArraySize );
		result.setArraySize(JSONCalibrationManagerData.KEY_ALL_TIME,   timeline.size() );
		
		// Max count is the largest number of measure values on one reference, and datapoint count
		// is their sum over all references. Example: references with 3, 5 and 2 values give 5 and
		// 10.
		result.setMaxCount(""+ this.maxCountOfAlElementsOfReferenceList(refList) );
		result.setDatapointCount( ""+this.countTotalElementsOfReferenceList(refList));
		 
		result.setrSquareTime(  BigDecimalFormatter.formatDigits(r2Time, 3) +" TIME"  );
		result.setrSquareHistogram( BigDecimalFormatter.formatDigits(r2Histo, 3) +" HISTO"  );
		
		// The highest and lowest timeline entries come from CalibrationCurveCalculator, and their
		// reading values bound the calibration range on the chart.
		BigDecimal maxVal = CalibrationCurveCalculator.findHighestCalibrationValue(timeline).getReadingvalue() ;
		BigDecimal minVal = CalibrationCurveCalculator.findLowestCalibrationValue(timeline).getReadingvalue();
		result.setCalibrationValueMax(maxVal+"");
		result.setCalibrationValueMin(minVal+"");
		// Example: max 12.5, min 2.5 and 4 references give 10/4 = 2.5. DECIMAL32 rounds to 7
		// significant digits, so a non-terminating quotient such as 10/3 does not throw. A zero
		// reference count throws ArithmeticException.
		BigDecimal barWidth = maxVal.subtract(minVal).divide(new BigDecimal(refList.size()), MathContext.DECIMAL32 );
		result.setHistoBarWidth(barWidth+"");
		
		
	
		
		// Passing posOfHistogram lets the transform know which histogram the screen jumps to. The
		// result is written to the mother .json file and placed in the mother template, and that
		// template's file name is appended to addTojsFilesList.
		List<JSONCalibrationManagerData> jsonPre	= TransformDataToJasonFileFormat.transformCalibrationHistoGramAspect(posOfHistogram , result ,  refList , timeline, frequencyHisogramList);
		String jsondataasString= this.writeJsonMotherFile(cdo, theBrick , jsonPre, "data_custom_calibration_MotherChart_");
	    String jsToInclude 		= this.createMotherJSFilesForCalibrationCharts(cdo, theBrick.getUniqueId(), jsondataasString );
	    addTojsFilesList.add(   jsToInclude  );
		
	}
	
	

	
	/**
	 * Deprecated variant that does take frequency histograms but no jump position. It sizes
	 * KEY_ALL_HISTO by refList.size() rather than by the longest histogram.
	 */
	@Deprecated
	public void prepareMotherCalibrationChartForBrick(BricksDataObject theBrick,  ArrayList<CalibrationReferenceObject> refList, CalibrationDataObject cdo, ArrayList<CalibrationValueDataObject> timeline, ArrayList<String> addTojsFilesList, BigDecimal r2Time, BigDecimal r2Histo  , ArrayList<CalibrationHistogramWrapperDataObject> frequencyHisogramList ){
		JSONCalibrationManagerData result = new JSONCalibrationManagerData(theBrick.getBrickuniqueid()+" "+theBrick.getUserdescription());
		result.setArraySize(JSONCalibrationManagerData.KEY_ALL_HISTO,  refList.size() );
		result.setArraySize(JSONCalibrationManagerData.KEY_ALL_TIME,   timeline.size() );
		
		result.setMaxCount(""+ this.maxCountOfAlElementsOfReferenceList(refList) );
		result.setDatapointCount( ""+this.countTotalElementsOfReferenceList(refList));
		 
		result.setrSquareTime(  BigDecimalFormatter.formatDigits(r2Time, 3) +" TIME"  );
		result.setrSquareHistogram( BigDecimalFormatter.formatDigits(r2Histo, 3) +" HISTO"  );
		
		BigDecimal maxVal = CalibrationCurveCalculator.findHighestCalibrationValue(timeline).getReadingvalue() ;
		BigDecimal minVal = CalibrationCurveCalculator.findLowestCalibrationValue(timeline).getReadingvalue();
		result.setCalibrationValueMax(maxVal+"");
		result.setCalibrationValueMin(minVal+"");
		BigDecimal barWidth = maxVal.subtract(minVal).divide(new BigDecimal(refList.size()), MathContext.DECIMAL32 );
		result.setHistoBarWidth(barWidth+"");
		
		List<JSONCalibrationManagerData> jsonPre	= TransformDataToJasonFileFormat.transformCalibrationHistoGramAspect(result ,  refList , timeline, frequencyHisogramList);
		String jsondataasString= this.writeJsonMotherFile(cdo, theBrick , jsonPre, "data_custom_calibration_MotherChart_");
	    String jsToInclude 		= this.createMotherJSFilesForCalibrationCharts(cdo, theBrick.getUniqueId(), jsondataasString );
	    addTojsFilesList.add(   jsToInclude  );
		
	}


	
	/**
	 * Sum of the measure-value counts over all references; 0 for an empty list.
	 */
	private int countTotalElementsOfReferenceList(ArrayList<CalibrationReferenceObject> refList) {
		int retval=0;
		for(int h=0; h< refList.size();h++){
			CalibrationReferenceObject anRefEle = refList.get(h);
			int count =anRefEle.getMeasureValues().size();
			retval+=count;
		}
		return retval;
	}
	/**
	 * Bin width is the absolute distance between the first and last reference values divided by
	 * the number of references. This assumes the list is sorted by reference value, ascending or
	 * descending. Example: first 10, last 40 and 4 references give 30/4 = 7.5, which is then
	 * passed to formatDigits with 1. An empty list throws IndexOutOfBoundsException at get(0).
	 */
	private String calcBinSize(ArrayList<CalibrationReferenceObject> refList) {
		String retVal = "";
		BigDecimal c = new BigDecimal( refList.size() );
		BigDecimal low = refList.get(0).getReferenceValue();
		BigDecimal high =refList.get(refList.size()-1).getReferenceValue();
		// Both branches yield the non-negative difference, so ascending and descending lists give
		// the same width.
		if (high.compareTo(low)>=0){
			BigDecimal width = high.subtract(low);
			width = width.divide(c, MathContext.DECIMAL32);
			retVal = BigDecimalFormatter.formatDigits(width, 1);
		}else{
			BigDecimal width = low.subtract(high);
			width = width.divide(c, MathContext.DECIMAL32);
			retVal = BigDecimalFormatter.formatDigits(width, 1);
		}
		return retVal;
	}
	
	/**
	 * Largest measure-value count on a single reference, used as the chart's maximum density. It
	 * is 0 when the list is empty or every reference has no values.
	 */
	private int maxCountOfAlElementsOfReferenceList(ArrayList<CalibrationReferenceObject> refList) {
		int retval=0;
		for(int h=0; h< refList.size();h++){
			CalibrationReferenceObject anRefEle = refList.get(h);
			int count =anRefEle.getMeasureValues().size();
			if(count>retval){retval= count;}
		}
		return retval;
	}

	/**
	 * Writes the mother JSON to a file named prefix + "_SENSOR_" + brick id + "_MOTHER_CALI_" +
	 * calibration id + ".json". Example: prefix "p_", brick B1 and calibration C7 give
	 * "p__SENSOR_B1_MOTHER_CALI_C7.json".
	 */
	private String writeJsonMotherFile( CalibrationDataObject cdo , BricksDataObject bdo , List<JSONCalibrationManagerData>  jsonformwewant, String filename  ) {
		BufferedWriter bw= this.prepareFile( filename+"_SENSOR_"+bdo.getUniqueId()+"_MOTHER_CALI_"+cdo.getUniqueId()+".json");//mother
		
		// flexjson serializes collections only when include names them, so each series key listed
		// here reaches the output. Class properties are excluded, and dates render as MM-dd-yyyy.
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		String val =  								    serializer.include("data").include("datapointCount").include("histoMaxCount").include("label").include("timeduration").include("rSquare").include(			JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE       	)   		.include(		JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE  ).include(JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION ).include(JSONCalibrationManagerData.KEY_CALIBRATIONVALUE).include(JSONCalibrationManagerData.KEY_COUNT).include(JSONCalibrationManagerData.KEY_DIFFERENCE).include(JSONCalibrationManagerData.KEY_ERRORSQUARE).include(JSONCalibrationManagerData.KEY_READINGVALUE).include(JSONCalibrationManagerData.KEY_READINGVALUE_RAW)						.exclude("*.class").serialize(jsonformwewant);
		
		// On an IOException the stack trace is printed and the writer is still closed in finally.
		// The serialized string is returned anyway and ends up embedded in the JS file.
		try {
			bw.write(val);
		} catch (IOException e) { e.printStackTrace();
		} finally { this.closeFile(bw); }
		return val;
	}
	
	/**
	 * Same as the mother writer, but for histogram objects, with the "_CALI_" infix, and with only
	 * data, label and lines included.
	 */
	private String writeJsonFile( CalibrationDataObject cdo , BricksDataObject bdo , List<JSONHistgramDataObject>  jsonformwewant, String filename  ) {
		BufferedWriter bw= this.prepareFile( filename+"_SENSOR_"+bdo.getUniqueId()+"_CALI_"+cdo.getUniqueId()+".json");
		
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		String val =  								       serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonformwewant);
		
		try {
			bw.write(val);
		} catch (IOException e) { e.printStackTrace();
		} finally { this.closeFile(bw); }
		return val;
	}
	
	/**
	 * Reads the frequency template from the JS directory, substitutes the placeholders and saves
	 * the result there. The file is named from the JS-conformed brick id and the calibration id,
	 * and only that name is returned, not the full path.
	 */
	private String createJSFilesForBrickHistogramList(CalibrationDataObject cdo , String prebrickid, String jsondata , String binsize, String maxDensity) {
		logger.info("---> createJSFilesForBrickHistogramList("+prebrickid+")" );
		
		// The id returned by comformIDToJS goes into both the file name and {IDTOREPLACE}, so the
		// file name and the template's identifiers match.
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		String targetfilename= "custom_calibration_histo_SENSOR_"+brickid+"_CALIB_"+cdo.getUniqueId()+".js";
		logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"]" );
		String templatecontent =  this.readJSTemplateFile(   this.obtainJSDir()+"custom_calibration_frequency_template.js"   );
		
		// fill the template placeholders
		String a = templatecontent.replace("${avg}", "20");
		// ${avg} gets the fixed value 20, while binsize and maxdensi take the strings the caller
		// computed from the reference list.
		String b = a.replace("${binsize}", binsize);
		String c = b.replace("${maxdensi}", maxDensity);
		
		
		
		String newcontent2= c.replace("{IDTOREPLACE}", brickid);
		// The JSON goes in last. String.replace substitutes every occurrence, so inserting the
		// data after the other replacements keeps any placeholder-like text inside it from being
		// changed.
		String newcontent3= newcontent2.replace("${jsondata}", jsondata);
		
		String filepathandname=this.obtainJSDir()+targetfilename;
		this.saveNewJSFile(filepathandname, newcontent3);
		
		logger.info("<--- createJSFilesForBrickHistogramList("+prebrickid+")" );
		return targetfilename;
	}
	
	
	/**
	 * Mother-template variant that substitutes only ${avg}, the id and the JSON. Bin width and
	 * counts were already set on the header object that went through the transform.
	 */
	private String createMotherJSFilesForCalibrationCharts(CalibrationDataObject cdo , String prebrickid, String jsondata ) {
		logger.info("---> createMotherJSFilesForCalibrationCharts("+prebrickid+")" );
		
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		String targetfilename= "custom_calibration_mother_SENSOR_"+brickid+"_CALIB_"+cdo.getUniqueId()+".js";
		logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"]" );
		String templatecontent =  this.readJSTemplateFile(   this.obtainJSDir()+"custom_calibration_mother_template.js"   );
		
		// fill the template placeholders
		String a = templatecontent.replace("${avg}", "20");
		
		
		
		String newcontent2= a.replace("{IDTOREPLACE}", brickid);
		// As in the histogram builder, the JSON is inserted after the id replacement so its
		// content is not rewritten.
		String newcontent3= newcontent2.replace("${jsondata}", jsondata);
		
		String filepathandname=this.obtainJSDir()+targetfilename;
		this.saveNewJSFile(filepathandname, newcontent3);
		
		logger.info("<--- createMotherJSFilesForCalibrationCharts("+prebrickid+")" );
		return targetfilename;
	}
	
	/**
	 * Error-chart counterpart of the histogram builder. It makes the same substitutions but reads
	 * custom_calibration_errorchart_template.js and writes a file with the errorChart infix.
	 */
	private String createJSFilesForCalibrationErrorChart(CalibrationDataObject cdo , String prebrickid, String jsondata , String binsize, String maxDensity) {
		logger.info("---> createJSFilesForBrickHistogramList("+prebrickid+")" );
		
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		String targetfilename= "custom_calibration_errorChart_SENSOR_"+brickid+"_CALIB_"+cdo.getUniqueId()+".js";
		logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"]" );
		String templatecontent =  this.readJSTemplateFile(   this.obtainJSDir()+"custom_calibration_errorchart_template.js"   );
		
		// fill the template placeholders
		String a = templatecontent.replace("${avg}", "20");
		String b = a.replace("${binsize}", binsize);
		String c = b.replace("${maxdensi}", maxDensity);
		
		
		
		String newcontent2= c.replace("{IDTOREPLACE}", brickid);
		String newcontent3= newcontent2.replace("${jsondata}", jsondata);
		
		String filepathandname=this.obtainJSDir()+targetfilename;
		this.saveNewJSFile(filepathandname, newcontent3);
		
		logger.info("<--- createJSFilesForBrickHistogramList("+prebrickid+")" );
		return targetfilename;
	}


	
	
}
