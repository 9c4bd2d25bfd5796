/*
 * Builds the data files a brick values view reads: JavaScript files filled in from templates in
 * obtainJSDir(), and JSON files opened through prepareFile. For bricks of type "01",
 * prepareHistogram groups the loaded readings into integer buckets and gives each reading the time
 * until the next newer reading, or until now for the first one. It then writes one time-weight JS
 * file per bucket and returns their names. For any other type it rebuilds the histogram and
 * probability-density files only when isCalculationNecessary finds the cached histogram file
 * missing, based on few values, or over two hours old. listAllValuesForBrick and
 * createJsonFileBrickValue serve the plain value list and the time-series JSON.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.sensors.util.FileHandler;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatistic01BucketDataObejct;
import com.jalmefen.util.global.dto.BricksValueStdDevDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;
import com.jalmefen.util.global.dto.JSONSimpleHistgramDataObject;
import com.jalmefen.util.global.dto.JSPValuesViewCompositeDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * obtainJSDir, readJSTemplateFile, saveNewJSFile, prepareFile and closeFile are called here but
 * not defined, so they come from PrepareView or its ancestors.
 */
public class PrepareValuesView extends PrepareView {

	private static final long serialVersionUID = -2885549107392852688L;
	private static Logger logger = Logger.getLogger(PrepareValuesView.class);

	// -----------------------------------------------
	public ArrayList<String> prepareHistogram(String brickId) {
		logger.debug("---> prepareHistogram(" + brickId + ")");
		// Stays null unless the brick has type "01"; the continuous path writes its files and
		// returns nothing.
		ArrayList<String> retVal = null;
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		BricksDataObject bdo = bf.findBrick(brickId);
		// The type test comes first, so the && short-circuit skips the file and database checks of
		// isCalculationNecessary for "01" bricks. A non-"01" brick whose files need no
		// recalculation matches neither branch, so nothing is written. A null result from
		// findBrick fails here with a NullPointerException.
		if (!bdo.getBricktype().equals("01") && isCalculationNecessary(bdo)) {
			prepareHistogranForContinuousDataSets(bvf, bdo);
		} else if (bdo.getBricktype().equals("01")) {
			retVal = prepareHistogranFor01DataSets(bvf, bdo);
		}
		logger.debug("<--- prepareHistogram(" + brickId + ")");
		return retVal;
	}

	// -----------------------------------------------
	private boolean isCalculationNecessary(BricksDataObject bdo) {
		logger.debug("---> isCalculationNecessary(" + bdo + ")");
		boolean retval = true;
		// Uses the same IDGenerator conversion as createJSFilesForBrickHistogramList, so the
		// checked path matches the file that method writes.
		String brickid = new IDGenerator().comformIDToJS(bdo.getUniqueId());
		String filepathandname = obtainJSDir() + "custom_brickvalue_histo_" + brickid + ".js";
		boolean fileExists = FileHandler.doesFileExist(filepathandname);
		boolean fileIsOld = false;
		if (fileExists) {
			BricksValueFacade bvf = new BricksValueFacade();
			// Below the threshold the histogram is always rebuilt; at or above it, only a file
			// older than two hours triggers a rebuild. With a threshold of 10000, a count of 500
			// gives true, while a count of 20000 and a 30-minute-old file gives false.
			Long count = bvf.countBrickValueByBrickUniqueID(bdo.getUniqueId());
			long treshhold = PropertiesFileReader.getInstance().getPropertyAsLong(
					"jspvalues.histogram.continuous.datacount.recalc.treshhold");
			logger.debug("HISTOGRAM FOR BRICK [" + brickid + "] IN JSPValues HAS [" + count + "] DATA POINTS TRESH HOLD IS [" + treshhold
					+ "] - CHECK CONFIG tmor.properties key jspvalues.histogram.continuous.datacount.recalc.treshhold FOR DATA POINT RECALC TRESHHOLD");
			if (count < treshhold) {
				retval = true;
				logger.debug("JSPValues  [" + count + "] DATA POINTS < TRESH HOLD [" + treshhold
						+ "] RECLAC - CHECK CONFIG tmor.properties key jspvalues.histogram.continuous.datacount.recalc.treshhold FOR DATA POINT RECALC TRESHHOLD");
			} else {
				// the data count reached the configured threshold
				fileIsOld = FileHandler.isFileOlderThan(filepathandname, "2h");
				if (fileIsOld) {
					logger.debug("PREVIOUS JS FILE IS OLD - RECALC JS FILE FOR HISTOGRAM OF JSPValues WITH [" + count + "] DATA POINTS");
					retval = true;
				} else {
					retval = false;
					logger.debug("PREVIOUS JS FILE IS YOUNGER THAN 2h- DO NOTHING FOR HISTOGRAM OF JSPValues WITH [" + count + "] DATA POINTS");
				}
			}
		} else {
			// No cached histogram file yet, so it must be built.
			retval = true;
		}
		logger.debug("<--- isCalculationNecessary(" + bdo + ") retval= " + retval);
		return retval;
	}

	//ContinuousData
	private void prepareHistogranForContinuousDataSets(BricksValueFacade bvf, BricksDataObject bdo) {
		// The calculator produces only the bins. Mean and standard deviation come from separate
		// facade queries and are set on the wrapper so that createJSFilesForBrickProbDensity can
		// read them for its ${avg} and ${stddev} placeholders.
		HistogramCalculator calcu = new HistogramCalculator(bdo);

		HistoGramWrapperDataObject histodata = calcu.calcHistogram();
		Double avg = bvf.calcAvgBrickValueByBrickUniqueIDImpl(bdo.getUniqueId());
		histodata.setMean(avg);
		BricksValueStdDevDataObject stddev = bvf.calculateStdDevOfBrickValuesForBrick(bdo.getUniqueId());
		histodata.setStddev(stddev.getStddev());

		List<String> jsondata = null;
		// Index 0 holds the frequency JSON text and index 1 the density JSON text, in the order
		// createJsonFileHistogramProbDensityForContinuousData adds them.
		jsondata = createJsonFileHistogramProbDensityForContinuousData(histodata, bdo);
		createJSFilesForBrickHistogramList(bdo.getUniqueId(), jsondata.get(0));
		// The calculator's bin size becomes the ${binsize} text of the density template.
		String barwidth = "" + calcu.getBinzise();
		createJSFilesForBrickProbDensity(bdo.getUniqueId(), histodata, barwidth, jsondata.get(1));
	}

	// -----------------------------------------------
	private ArrayList<String> prepareHistogranFor01DataSets(BricksValueFacade bvf, BricksDataObject bdo) {
		// Collects one JS file name per bucket, without the directory part.
		ArrayList<String> retVal = new ArrayList<String>();
		/**
		 * <pre>
		 * - get the bricksDataValues of the brick, sorted by time
		 * - make 2 pointers k_n,k_n+1 -
		 *     diff=k_n - k_n+1 => store diff with class of k_n
		 * </pre>
		 */
		long count = bvf.countBrickValueByBrickUniqueID(bdo.getUniqueId());
		Collection<BricksValueDataObject> data_l = null;
		// Above 1000 stored values only the newest 1000 are loaded; the ratios below count the
		// loaded values only.
		if (count < 1001) {
			data_l = bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId());
		} else {
			// too much data points - use only 1000
			data_l = bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId(), 1000);
		}
		// A null list aborts before any file is written.
		if (data_l == null) {
			throw new RuntimeException("ERROR: BRICKSDATAVALUES FRO BRICK [" + bdo.getUniqueId() + "] CAN NOT BE NULL");
		}
		// First pass: one bucket for each distinct integer part of the readings, in order of first
		// appearance. Readings 0, 1, 1, 0 give buckets 0 and 1. Both this lookup and
		// addTimeSpanToCorrespondingBucket key on intValue(), so the second pass finds the same
		// buckets.
		ArrayList<BricksValueStatistic01BucketDataObejct> buckets = new ArrayList<BricksValueStatistic01BucketDataObejct>();
		Iterator<BricksValueDataObject> data_l_it = data_l.iterator();
		BricksValueDataObject bvdo;
		while (data_l_it.hasNext()) {
			bvdo = data_l_it.next();
			/**
			 * <pre>
			 *		- iterate the data collect the buckets into a collection BucketCollection
			 *</pre>
			 */
			boolean found = false;
			// Linear scan over the buckets found so far, repeated for every reading.
			for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
				if (aBucket.getBucketReadingValue() == (bvdo.getReadingvalue().intValue())) {
					found = true;
					break;
				}
			}
			if (!found) {
				BricksValueStatistic01BucketDataObejct newBucket = new BricksValueStatistic01BucketDataObejct(bvdo.getReadingvalue());
				buckets.add(newBucket);
			}
		}
		/**
		 * <pre>
		 * 		- iterate again over the data, but this time always compare two data, the n-1 and the n element and calculate the timespan between them
		 * 		- the first element gets the timespan between now and its timestamp
		 * 		- add this timespan to the correct bucket, use the n`th elements state to determine the bucket
		 * 		  (the state of element n holds until the newer element n-1 replaces it)
		 *</pre>
		 */
		long nowTime = System.currentTimeMillis();
		// Also the divisor for each bucket's ratio in createJSFilesForBrickTimeWeight; when the
		// list is empty no bucket exists, so that division never runs with zero.
		int dataCount = data_l.size();
		long nPointer = nowTime;
		long mPointer = nowTime;
		long betweenPointernm = 0;
		// Placeholder only; every branch sets it from the current reading before use.
		int bucketClass = -3;
		// The cast requires the facade to return an ArrayList; any other Collection type throws
		// ClassCastException here.
		ArrayList<BricksValueDataObject> data_l_a = (ArrayList<BricksValueDataObject>) data_l;
		BricksValueDataObject bdvoN;
		// Worked example for four entries, newest first (t0 > t1 > t2 > t3): n=0 adds now-t0 to
		// bucket of v0; n=1 adds t0-t1 to bucket of v1; n=2 adds t1-t2 to bucket of v2; n=3 adds
		// t2-t3 to bucket of v3 and stops. Spans are positive only when the list runs newest first.
		for (int n = 0; n < data_l_a.size(); n++) {
			bdvoN = data_l_a.get(n);
			// With a single entry only this branch runs and records now minus its timestamp. With
			// two entries, n=1 already has dataCount-n equal to 1 and takes the last branch.
			if (n == 0) {
				logger.info("POS 1 COUNTER [" + n + "]\tTOTAL DATACOUNT [" + dataCount + "]");
				nPointer = nowTime;
				mPointer = bdvoN.getCreatedtimestamp().getTime();
				betweenPointernm = nPointer - mPointer;
				bucketClass = bdvoN.getReadingvalue().intValue();
				// add the timespan to the correct bucket
				addTimeSpanToCorrespondingBucket(buckets, betweenPointernm, bucketClass);
			} else if (dataCount - n > 1) {
				// Middle entries: the span runs from this entry's timestamp to the timestamp of
				// the entry before it in the list.
				logger.info("POS 2 COUNTER [" + n + "]\tTOTAL DATACOUNT [" + dataCount + "]");
				BricksValueDataObject bdvoM = data_l_a.get(n - 1);
				nPointer = bdvoM.getCreatedtimestamp().getTime();
				mPointer = bdvoN.getCreatedtimestamp().getTime();
				betweenPointernm = nPointer - mPointer;
				// get the bucket for the value of N
				bucketClass = bdvoN.getReadingvalue().intValue();
				// add the timespan to the correct bucket
				addTimeSpanToCorrespondingBucket(buckets, betweenPointernm, bucketClass);
			} else if (dataCount - n == 1) {
				// Same span calculation as the middle branch; reached only for the entry at the
				// end of the list.
				logger.info("POS 3 COUNTER [" + n + "]\tTOTAL DATACOUNT [" + dataCount + "]");
				BricksValueDataObject bdvoM = data_l_a.get(n - 1);
				nPointer = bdvoM.getCreatedtimestamp().getTime();
				mPointer = bdvoN.getCreatedtimestamp().getTime();
				betweenPointernm = nPointer - mPointer;
				// get the bucket for the value of N
				bucketClass = bdvoN.getReadingvalue().intValue();
				// add the timespan to the correct bucket
				addTimeSpanToCorrespondingBucket(buckets, betweenPointernm, bucketClass);
				// The last element is done, so the loop ends here.
				break;
			}
		}

		// Logs each bucket with at most its first 20 spans, keeping the log bounded for large
		// buckets.
		printOutTimeWeightedStatistics(buckets);
		// draw statistic for each bucket
		for (int kk = 0; kk < buckets.size(); kk++) {
			BricksValueStatistic01BucketDataObejct aBucket = buckets.get(kk);
			// The JSON file name inside createJsonFileHistogramProbDensityFor01Data depends only
			// on the brick id, so each bucket rewrites the same JSON file. The string returned for
			// each bucket is what goes into that bucket's JS file.
			String jsondata = createJsonFileHistogramProbDensityFor01Data(aBucket.calcCategories(), bdo);
			// For brick id "B7" and bucket 1, the file name is built from
			// conformIDToJS("B7VAL_1"), so each bucket value gets its own JS file.
			String aBucketValueStr = "VAL_" + aBucket.getBucketReadingValue();
			String filename = "custom_brickvalue_timeweight_"
							+ new IDGenerator().comformIDToJS(bdo.getUniqueId() + aBucketValueStr) 
							+ ".js";
			// The ratio in the file is bucket span entries divided by the number of loaded entries,
			// as each loaded entry adds one span.
			createJSFilesForBrickTimeWeight(dataCount, aBucket.getBucketReadingValue(), bdo.getUniqueId(),
																				aBucket.getTimespanList().size(), jsondata, filename);
			retVal.add(filename);
		}
		return retVal;
	}

	// -----------------------------------------------
	private void addTimeSpanToCorrespondingBucket(ArrayList<BricksValueStatistic01BucketDataObejct> buckets, long betweenPointernm, int bucketClass) {
		// Each span goes into the bucket whose integer value equals bucketClass; only the first
		// match is used.
		boolean foundB = false;
		for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
			if (aBucket.getBucketReadingValue() == bucketClass) {
				// adding the timespan between the value and its successor
				foundB = true;
				aBucket.addTimeSpan(betweenPointernm, bucketClass);
				break;
			}
		}
		if (!foundB) {
			// Reached only when a reading's integer value has no bucket from the first pass.
			throw new RuntimeException("ERROR: IT SEEMS WE MISSED BUCKET CLASS [" + bucketClass + "] WHEN SETTING UP THE BUCKETS");
		}
	}

	// -----------------------------------------------
	private void printOutTimeWeightedStatistics(ArrayList<BricksValueStatistic01BucketDataObejct> buckets) {
		for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
			logger.info(aBucket);
			// The bound of 20 limits output per bucket, not the number of buckets logged.
			for (int i = 0; i < aBucket.getTimespanList().size() && i < 20; i++) {
				logger.info("ELEMENT [" + i + "]\tVALUE [" + aBucket.getTimespanList().get(i) + "]");
			}
		}
	}

	// -----------------------------------------------
	public JSPValuesViewCompositeDataObject listAllValuesForBrick(String brickuid) {
		logger.debug("--> PrepareValuesView.listAllValuesForBrick()");
		JSPValuesViewCompositeDataObject retval = new JSPValuesViewCompositeDataObject();
		// The property caps how many values are loaded for the list; the total count below is not
		// capped.
		int length = PropertiesFileReader.getInstance().getPropertyAsInt("jspvalues.bricklatestXvaluesList.listlength");
		logger.debug("CONFIG jspvalues.bricklatestXvaluesList.listlength= " + length + "\tdefault: 5000");
		BricksFacade bf = new BricksFacade();
		BricksDataObject bdo = bf.findBrick(brickuid);
		if (bdo != null) {
			BricksValueFacade bvf = new BricksValueFacade();
			// Counts every stored value, so totalcount can exceed the size of the loaded list, for
			// example 12000 against 5000.
			Long totalcount = bvf.countBrickValueByBrickUniqueID(bdo.getUniqueId());

			List<BricksValueDataObject> values = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId(), length);

			retval.setBrick(bdo);
			retval.setValues(values);
			retval.setTotalcount(totalcount);
			logger.debug("<-- PrepareValuesView.listAllValuesForBrick()");
			return retval;
		} else {
			// Unlike prepareHistogram, an unknown brick id ends in a RuntimeException that names
			// the id.
			throw new RuntimeException("ERROR: BRICK CAN NOT BE NULL - CHECK DB FOR BRICK WITH TECH ID [" + brickuid + "]");
		}
	}

	// -----------------------------------------------
	/**
	 * Bei Standortänderung kann das js file im speziellen Verzeichnis generiert werden, und nur hier müsste geändert werden:
	 * obtainJSDir()
	 * 
	 * @param prebrickid
	 */
	public void createJSFilesForBrickValueList(String prebrickid) {
		logger.info("---> PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
		// The converted id is used both in the file name and in the template text, so identifiers
		// inside the JS match its file.
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid + "]");
		String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_brickvalue_template.js");
		// String.replace substitutes every literal occurrence without regex, so the template may
		// repeat {IDTOREPLACE}.
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		String filepathandname = obtainJSDir() + "custom_brickvalue_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontent);
		logger.info("<--- PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
	}

	// -----------------------------------------------
	private void createJSFilesForBrickHistogramList(String prebrickid, String jsondata) {
		logger.info("---> PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid + "]");
		String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_brickvalue_histo_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		// The literal "${jsondata}" is replaced as plain text; String.replace needs no escaping
		// for "$" or braces.
		String jsoninit = newcontent.replace("${jsondata}", jsondata);
		String filepathandname = obtainJSDir() + "custom_brickvalue_histo_" + brickid + ".js";
		saveNewJSFile(filepathandname, jsoninit);
		logger.info("<--- PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
	}

	// -----------------------------------------------
	private void createJSFilesForBrickProbDensity(String prebrickid, HistoGramWrapperDataObject histodata, String barwidth, String jsondata) {
		logger.info("---> PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("\tID used: [" + brickid + "] instead of [" + prebrickid + "]");
		String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_brickvalue_probabilitydensity_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		// %n adds a line separator that is stripped again, and a decimal comma from the default
		// locale becomes a dot. A mean of 3.14159 under a comma locale becomes "3,14" and ends as
		// "3.14".
		String avg = String.format("%.2f%n", histodata.getMean()).replace("\r", "").replace("\n", "").replace(",", ".");
		String newcontent_avg = newcontent.replace("${avg}", avg);
		// %.2g keeps two significant digits: 0.012345 gives "0.012", 12.3 gives "12" and 1234.5
		// gives "1.2e+03".
		String stddev = String.format("%.2g%n", histodata.getStddev()).replace("\r", "").replace("\n", "").replace(",", ".");
		String newcontent_stddev = newcontent_avg.replace("${stddev}", stddev);
		String maxdensi_yaxis = String.format("%.2g%n", histodata.getMaxbincountdensity()).replace("\r", "").replace("\n", "").replace(",", ".");
		String newcontent_maxdensi = newcontent_stddev.replace("${maxdensi}", maxdensi_yaxis);
		String newcontent_maxdensi2 = newcontent_maxdensi.replace("${binsize}", barwidth);
		String newcontent_json = newcontent_maxdensi2.replace("${jsondata}", jsondata);
		String filepathandname = obtainJSDir() + "custom_brickvalue_probabilitydensity_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontent_json);
		logger.info("<--- PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
	}

	// -----------------------------------------------
	/**
	 * <pre>
	 * 		- fills the time weight js template with the bucket category, the total count, the category count,
	 * 				the category ratio, the brick key and the json data
	 * 		- saves the result as targetFileName in the js directory
	 *</pre>
	 * 
	 * @param totalDatacount
	 * @param category
	 * @param prebrickid
	 * @param categoryCount
	 * @param jsondata
	 * @param targetFileName
	 */
	private void createJSFilesForBrickTimeWeight(int totalDatacount, int category, String prebrickid, int categoryCount, String jsondata, String targetFileName) {
		logger.info("---> PrepareValuesView.createJSFilesForBrickTimeWeight(" + prebrickid + ")");
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("\tID used: [" + brickid + "] instead of [" + prebrickid + "]");
		String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_brickvalue_timeweight_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		/*
		 * ${BucketCategory},${TotalCount},${CategoryCount},${CategoryRatio},${jsondata} ${BrickKey}
		 */
		BigDecimal res;
		// DECIMAL32 keeps seven significant digits, rounding half-even: 3 of 7 gives 0.4285714,
		// which formatNumberToRatio then shortens to 0.4285.
		res = new BigDecimal(categoryCount).divide(new BigDecimal(totalDatacount), MathContext.DECIMAL32);
		String ratioCatToTotalStr = formatNumberToRatio(res);
		String newcontent_category = newcontent.replace("${BucketCategory}", "" + category);
		String newcontent_catTotalCount = newcontent_category.replace("${TotalCount}", "" + totalDatacount);
		String newcontent_catTotCatCount = newcontent_catTotalCount.replace("${CategoryCount}", "" + categoryCount);
		String newcontent_catTotCatCountRatio = newcontent_catTotCatCount.replace("${CategoryRatio}", "" + ratioCatToTotalStr);
		// The key is the target file name without its prefix and ".js" ending, so it matches the
		// JS file it is written into.
		String brickKey = generateKeyFromJSFileName(targetFileName);
		String newcontent_catTotCatCountRatioBK = newcontent_catTotCatCountRatio.replace("${BrickKey}", "" + brickKey);

		String newcontent_json = newcontent_catTotCatCountRatioBK.replace("${jsondata}", jsondata);

		String filepathandname = obtainJSDir() + targetFileName;
		saveNewJSFile(filepathandname, newcontent_json);
		logger.info("<--- PrepareValuesView.createJSFilesForBrickTimeWeight(" + prebrickid + ")");
	}

	// -----------------------------------------------
	private String formatNumberToRatio(BigDecimal res) {
		// truncate to 4 digits (i.e. 0.1234)
		res = res.setScale(4, BigDecimal.ROUND_DOWN);

		// The no-argument DecimalFormat uses the default locale's symbols, so the decimal
		// separator depends on the platform. Fixed minimum and maximum fraction digits turn 0.5
		// into "0.5000".
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(4);
		df.setMinimumFractionDigits(4);
		df.setGroupingUsed(false);

		String ratioCatToTotalStr = df.format(res);
		return ratioCatToTotalStr;
	}

	// -----------------------------------------------
	public int createJsonFileBrickValue(String brickId) {
		logger.info("----> PrepareValuesView.createJsonFileBrickValue()");
		// Returns the number of values loaded, taken before any step points are added.
		int retval = 0;
		Calendar startCal = Calendar.getInstance(); // now time ... we need only
													// the date
		java.sql.Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";
		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();
		BricksValueFacade bvf = new BricksValueFacade();
		BricksFacade bf = new BricksFacade();
		BricksDataObject bdo = bf.findBrick(brickId);
		int length = PropertiesFileReader.getInstance().getPropertyAsInt("jspvalues.jsonlastXBrickValues.listlength");
		logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= " + length + "\tdefault: 5000");
		// The list is assumed to run newest first, so index i-1 is the entry after index i in
		// time.
		List<BricksValueDataObject> datatoplot = bvf.findBrickValueByBrickUniqueID(brickId, length);
		retval = datatoplot.size();
		if (bdo.getBricktype().equals("01")) {
			// inject a copy of the older value just before each value change to draw a step
			for (int i = datatoplot.size() - 1; i > -1; i--) {
				BricksValueDataObject older = datatoplot.get(i);
				if (i != 0) {
					BricksValueDataObject newer = datatoplot.get(i - 1);
					if (newer.getReadingvalue().compareTo(older.getReadingvalue()) != 0) {
						Timestamp nextts = newer.getCreatedtimestamp();
						// The copy keeps the older reading value; only its timestamp is moved to
						// 10 ms before the newer reading.
						BricksValueDataObject inject = new BricksValueDataObject(older);
						inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
						datatoplot.add(i, inject);
					}
				}
			}
		}
		List<JSONBrickValueDataTimeSeries> jsonformwewant = TransformDataToJasonFileFormat.transform(datatoplot, bdo);
		BufferedWriter bw = prepareFile("data_brickvalues_" + brickId + ".json");
		// JSON
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		// flexjson serializes shallowly, so the data, label and lines collections are output only
		// because they are included by name; "*.class" removes the class property.
		String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonformwewant);
		logger.debug(val);

		// A failed write is only printed; the writer is closed in finally and the count is still
		// returned.
		try {
			bw.write(val);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeFile(bw);
		}
		logger.info("<---- PrepareValuesView.createJsonFileBrickValue()");
		return retval;
	}

	// -----------------------------------------------
	//ContinuousData
	private List<String> createJsonFileHistogramProbDensityForContinuousData(HistoGramWrapperDataObject hgwdo, BricksDataObject bdo) {
		logger.info("----> PrepareValuesView.createJsonFileHistogramProbDensityForContinuousData()");
		// The cast requires getDatapoints to return an ArrayList.
		ArrayList<HistoGramDataObject> histodata = (ArrayList<HistoGramDataObject>) hgwdo.getDatapoints();
		ArrayList<String> retval = new ArrayList<String>();
		List<JSONHistgramDataObject> jsonformwewant = TransformDataToJasonFileFormat.transformHistoGram(histodata, bdo);
		List<JSONHistgramDataObject> jsonDensity = TransformDataToJasonFileFormat.transformHistoGramToDensity(histodata, bdo);
		// Writes data_histogram_<id>.json and data_probdensity_<id>.json; the returned strings are
		// the JSON text itself, which the callers place into the JS templates.
		String frequencyjson = writeJsonFile(bdo, jsonformwewant, "data_histogram_");
		String densityjson = writeJsonFile(bdo, jsonDensity, "data_probdensity_");
		retval.add(0, frequencyjson);
		retval.add(1, densityjson);
		logger.info("<---- PrepareValuesView.createJsonFileHistogramProbDensityForContinuousData()");
		return retval;
	}

	// -----------------------------------------------
	private String createJsonFileHistogramProbDensityFor01Data(ArrayList<HistoGramDataObject> histodata, BricksDataObject bdo) {
		logger.info("----> PrepareValuesView.createJsonFileHistogramProbDensityFor01Data()");
		String retval = "";
		List<JSONSimpleHistgramDataObject> jsonDensity = TransformDataToJasonFileFormat.transformHistoGramToDensityBinLabelAsCategory(histodata, bdo);
		// Only the data of the first transformed object is serialized.
		retval = writeJsonFile(jsonDensity.get(0).getData(), "data_timeweighted_probdensity_" + bdo.getUniqueId() + ".json");
		logger.info("<---- PrepareValuesView.createJsonFileHistogramProbDensityFor01Data()");
		return retval;
	}

	// -----------------------------------------------
	private String writeJsonFile(BricksDataObject bdo, List<JSONHistgramDataObject> jsonformwewant, String filename) {
		// create the json data file for the histogram data of the brick
		BufferedWriter bw = prepareFile(filename + bdo.getUniqueId() + ".json");
		// JSON
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonformwewant);

		try {
			bw.write(val);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeFile(bw);
		}
		// Returns the serialized text even when the file write failed.
		return val;
	}

	// -----------------------------------------------
	private String writeJsonFile(String[][] cateroriesDataFrequencyDiagram, String filename) {
		// create the json data file for the category frequency diagram
		BufferedWriter bw = prepareFile(filename);
		// JSON
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		// Serializes the two-dimensional string array passed in, written to the exact file name
		// the caller gives.
		String val = serializer.include("lines").exclude("*.class").serialize(cateroriesDataFrequencyDiagram);
		logger.info("JSON SERIALIZER VAL= " + val);

		try {
			bw.write(val);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeFile(bw);
		}
		return val;
	}

	// -----------------------------------------------
	private String generateKeyFromJSFileName(String jsFilename) {
		// "custom_brickvalue_timeweight_ABC.js" gives "ABC". The key is cut from the fixed prefix
		// length, not from where the prefix was found, and the last three characters are dropped
		// as ".js".
		int pos = jsFilename.indexOf("custom_brickvalue_timeweight_");
		String key = "";
		if (pos > -1) {
			pos = "custom_brickvalue_timeweight_".length();
			key = jsFilename.substring(pos, jsFilename.length() - 3);
		} else {
			throw new RuntimeException("ERROR: JS FILE NAME [" + jsFilename + "] SHOULD CONTAIN custom_brickvalue_timeweight_"
									+ " AS THE TEMPLATE NAME FOR JS FILES THAT DO FREQUEnCY CAHRTS OR 01 BRICKS");
		}
		return key;
	}

}
