package com.jalmefen.sensors.json;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataScanWrapper;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.CalibrationHistogramDataObject;
import com.jalmefen.util.global.dto.CalibrationHistogramWrapperDataObject;
import com.jalmefen.util.global.dto.CalibrationReferenceObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONBricksDataScanResultSlim;
import com.jalmefen.util.global.dto.JSONCalibrationManagerData;
import com.jalmefen.util.global.dto.JSONCalibrationValueData;
import com.jalmefen.util.global.dto.JSONDailyDataPointsCollected;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;
import com.jalmefen.util.global.dto.JSONPushBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONSimpleHistgramDataObject;
import com.jalmefen.util.global.dto.JSONStatisticsData;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Turns the data objects of the facades into the JSON data objects the charts are written from.
 * Every cell is a String: times as epoch milliseconds, numbers as plain decimals with a dot.
 * Rows keep the order of the input.
 */
public class TransformDataToJasonFileFormat {

	private static Logger logger = Logger.getLogger(TransformDataToJasonFileFormat.class);

	/**
	 * One series per brick (bricktechid), in order of first appearance, with rows [day, count].
	 * With plausi a brick with two rows for the same day throws DataInconsistentRuntimeException.
	 * A null list gives an empty list.
	 */
	public static List<JSONDailyDataPointsCollected> transform(List<BricksValueSumDataObject> rows, boolean plausi) {
		List<JSONDailyDataPointsCollected> retVal = new ArrayList<JSONDailyDataPointsCollected>();
		if (rows == null) {
			logger.error("ERROR: NO DAILY DATA POINT COUNTS TO TRANSFORM - THE LIST IS NULL");
			return retVal;
		}
		Map<String, List<BricksValueSumDataObject>> byBrick = new LinkedHashMap<String, List<BricksValueSumDataObject>>();
		HashSet<String> brickDays = new HashSet<String>();
		for (BricksValueSumDataObject row : rows) {
			if (plausi && !brickDays.add(row.getBricktechid() + "_" + row.getDateofvalue())) {
				throw new DataInconsistentRuntimeException("ERROR: BRICK [" + row.getBricktechid() + "] HAS MORE THAN ONE DATA POINT COUNT FOR DAY [" + row.getDateofvalue() + "]");
			}
			if (!byBrick.containsKey(row.getBricktechid())) {
				byBrick.put(row.getBricktechid(), new ArrayList<BricksValueSumDataObject>());
			}
			byBrick.get(row.getBricktechid()).add(row);
		}
		for (Map.Entry<String, List<BricksValueSumDataObject>> entry : byBrick.entrySet()) {
			List<BricksValueSumDataObject> brickRows = entry.getValue();
			String label = brickRows.get(0).getDescription();
			if (label == null || label.isEmpty()) {
				label = entry.getKey();
			}
			JSONDailyDataPointsCollected series = new JSONDailyDataPointsCollected(label, brickRows.size());
			// the append stops at the table's cap, further rows are dropped
			for (BricksValueSumDataObject row : brickRows) {
				series.setDataInArray(0, String.valueOf(row.getDateofvalue().getTime()));
				series.setDataInArray(1, String.valueOf(row.getCounted()));
			}
			retVal.add(series);
		}
		return retVal;
	}

	/**
	 * One series per reading type, in order of first appearance, with rows [time, value] and the
	 * brick's description as label. A brick normally has one reading type.
	 */
	public static List<JSONBrickValueDataTimeSeries> transform(List<BricksValueDataObject> values, BricksDataObject brick) {
		Map<String, List<BricksValueDataObject>> byType = new LinkedHashMap<String, List<BricksValueDataObject>>();
		for (BricksValueDataObject value : values) {
			if (!byType.containsKey(value.getReadingtype())) {
				byType.put(value.getReadingtype(), new ArrayList<BricksValueDataObject>());
			}
			byType.get(value.getReadingtype()).add(value);
		}
		List<JSONBrickValueDataTimeSeries> retVal = new ArrayList<JSONBrickValueDataTimeSeries>();
		for (Map.Entry<String, List<BricksValueDataObject>> entry : byType.entrySet()) {
			List<BricksValueDataObject> typeValues = entry.getValue();
			JSONBrickValueDataTimeSeries series = new JSONBrickValueDataTimeSeries(typeValues.size(), entry.getKey(), brick.getUserdescription());
			for (int i = 0; i < typeValues.size(); i++) {
				series.setDataInArray(i, 0, time(typeValues.get(i).getCreatedtimestamp()));
				series.setDataInArray(i, 1, typeValues.get(i).getReadingvalue().toPlainString());
			}
			retVal.add(series);
		}
		return retVal;
	}

	/**
	 * Three series MAX, MIN and AVERAGE with rows [day, value], labelled with the description
	 * followed by the series name.
	 */
	public static List<JSONStatisticsData> transform(List<BricksValueStatisiticDataObject> daily, String userdescription) {
		String[] keys = { "MAX", "MIN", "AVERAGE" };
		List<JSONStatisticsData> retVal = new ArrayList<JSONStatisticsData>();
		for (String key : keys) {
			// the constructor picks the color from the key
			JSONStatisticsData series = new JSONStatisticsData(key, daily.size());
			series.setLabel(userdescription + " " + key);
			// sized exactly, the preset tables end at 400 rows
			series.setData(new String[daily.size()][2]);
			for (int i = 0; i < daily.size(); i++) {
				BricksValueStatisiticDataObject day = daily.get(i);
				BigDecimal value = key.equals("MAX") ? day.getMax() : key.equals("MIN") ? day.getMin() : day.getAverage();
				series.setDataInArray(i, 0, String.valueOf(day.getReadingday().getTime()));
				series.setDataInArray(i, 1, value.toPlainString());
			}
			retVal.add(series);
		}
		return retVal;
	}

	/**
	 * Rows [time, reading], [time, calibration], [time, difference squared] and [time, difference],
	 * where difference = calibration value - reading value.
	 */
	public static JSONCalibrationValueData transformCalibrationData(ArrayList<CalibrationValueDataObject> values, String brickuniqueid) {
		JSONCalibrationValueData retVal = new JSONCalibrationValueData(values.size());
		retVal.setId(brickuniqueid);
		for (int j = 0; j < values.size(); j++) {
			CalibrationValueDataObject cvdo = values.get(j);
			String t = time(cvdo.getCreatedtimestamp());
			BigDecimal difference = cvdo.getCalibrationvalue().subtract(cvdo.getReadingvalue());
			setRow(retVal, JSONCalibrationValueData.KEY_READINGVALUE, j, t, cvdo.getReadingvalue().toPlainString());
			setRow(retVal, JSONCalibrationValueData.KEY_CALIBRATIONVALUE, j, t, cvdo.getCalibrationvalue().toPlainString());
			setRow(retVal, JSONCalibrationValueData.KEY_ERRORSQUARE, j, t, difference.multiply(difference).toPlainString());
			setRow(retVal, JSONCalibrationValueData.KEY_DIFFERENCE, j, t, difference.toPlainString());
		}
		return retVal;
	}

	/**
	 * One table with a row per difference, in input order: [brickuniqueid, brickportid, "MODULE"]
	 * for a brick found only on the module, [brickuniqueid, brickportid, "DB"] for one found only
	 * in the database.
	 */
	public static ArrayList<JSONBricksDataScanResultSlim> transformBrickScanResult(ArrayList<BricksDataScanWrapper> diff) {
		JSONBricksDataScanResultSlim table = new JSONBricksDataScanResultSlim(diff.size());
		for (int i = 0; i < diff.size(); i++) {
			BricksDataScanWrapper wrapper = diff.get(i);
			if (wrapper.isOnlyInDB()) {
				table.setDataInArray(i, 0, wrapper.getBrick().getBrickuniqueid());
				table.setDataInArray(i, 1, wrapper.getBrick().getBrickportid());
				table.setDataInArray(i, 2, "DB");
			} else {
				table.setDataInArray(i, 0, wrapper.getBrickOnModule().getBrickuniqueid());
				table.setDataInArray(i, 1, wrapper.getBrickOnModule().getBrickportid());
				table.setDataInArray(i, 2, "MODULE");
			}
		}
		ArrayList<JSONBricksDataScanResultSlim> retVal = new ArrayList<JSONBricksDataScanResultSlim>();
		retVal.add(table);
		return retVal;
	}

	/**
	 * Rows [time, value] in list order. The table holds 30 rows; later values are dropped.
	 */
	public static JSONPushBrickValueDataTimeSeries transformBrickValuesForPushTimeWindow(List<BricksValueDataObject> values) {
		JSONPushBrickValueDataTimeSeries retVal = new JSONPushBrickValueDataTimeSeries();
		for (BricksValueDataObject value : values) {
			retVal.setDataInArray(0, time(value.getCreatedtimestamp()));
			retVal.setDataInArray(1, value.getReadingvalue().toPlainString());
		}
		return retVal;
	}

	/**
	 * One series with a row [bin label, count] per bin.
	 */
	public static List<JSONHistgramDataObject> transformHistoGram(ArrayList<HistoGramDataObject> bins, BricksDataObject brick) {
		JSONHistgramDataObject series = new JSONHistgramDataObject(bins.size(), brick.getBricktype(), brick.getUserdescription());
		for (int i = 0; i < bins.size(); i++) {
			series.setDataInArray(i, 0, plain(bins.get(i).getBinlabel()));
			series.setDataInArray(i, 1, String.valueOf(bins.get(i).getCount()));
		}
		return asList(series);
	}

	/**
	 * One series with a row [bin label, probability density] per bin.
	 */
	public static List<JSONHistgramDataObject> transformHistoGramToDensity(ArrayList<HistoGramDataObject> bins, BricksDataObject brick) {
		JSONHistgramDataObject series = new JSONHistgramDataObject(bins.size(), brick.getBricktype(), brick.getUserdescription());
		for (int i = 0; i < bins.size(); i++) {
			series.setDataInArray(i, 0, plain(bins.get(i).getBinlabel()));
			series.setDataInArray(i, 1, plain(bins.get(i).getProbdensity()));
		}
		return asList(series);
	}

	/**
	 * One table with a row [category, probability density] per category.
	 */
	public static List<JSONSimpleHistgramDataObject> transformHistoGramToDensityBinLabelAsCategory(ArrayList<HistoGramDataObject> cats, BricksDataObject brick) {
		JSONSimpleHistgramDataObject table = new JSONSimpleHistgramDataObject(cats.size());
		for (int k = 0; k < cats.size(); k++) {
			table.setDataInArray(k, 0, cats.get(k).getBinLabelAsCategory());
			table.setDataInArray(k, 1, plain(cats.get(k).getProbdensity()));
		}
		List<JSONSimpleHistgramDataObject> retVal = new ArrayList<JSONSimpleHistgramDataObject>();
		retVal.add(table);
		return retVal;
	}

	/**
	 * One series with a row [reference value, number of readings] per reference.
	 */
	public static List<JSONHistgramDataObject> transformHistoGram(BricksDataObject brick, ArrayList<CalibrationReferenceObject> refList) {
		JSONHistgramDataObject series = new JSONHistgramDataObject(refList.size(), brick.getBricktype(), brick.getBrickuniqueid() + " " + brick.getUserdescription());
		for (int i = 0; i < refList.size(); i++) {
			series.setDataInArray(i, 0, refList.get(i).getReferenceValue().toPlainString());
			series.setDataInArray(i, 1, String.valueOf(refList.get(i).getMeasureValues().size()));
		}
		return asList(series);
	}

	/**
	 * One series with a row [reference value, median correction] per reference.
	 */
	public static List<JSONHistgramDataObject> transformCalibrationMedianError(BricksDataObject brick, ArrayList<CalibrationReferenceObject> refList) {
		JSONHistgramDataObject series = new JSONHistgramDataObject(refList.size(), brick.getBricktype(), brick.getBrickuniqueid() + " " + brick.getUserdescription());
		for (int i = 0; i < refList.size(); i++) {
			series.setDataInArray(i, 0, refList.get(i).getReferenceValue().toPlainString());
			series.setDataInArray(i, 1, refList.get(i).getCorrectionValueMedian().toPlainString());
		}
		return asList(series);
	}

	/**
	 * Fills the arrays of result, sized by the caller, and its timeduration. The count per
	 * reference goes into dataCountPerCalibValue.
	 */
	public static List<JSONCalibrationManagerData> transformCalibrationHistoGramAspect(JSONCalibrationManagerData result, ArrayList<CalibrationReferenceObject> refList, ArrayList<CalibrationValueDataObject> timeline) {
		fillCalibrationAspect(result, refList, timeline);
		for (int i = 0; i < refList.size(); i++) {
			result.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT, i, 0, refList.get(i).getReferenceValue().toPlainString());
			result.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT, i, 1, String.valueOf(refList.get(i).getMeasureValues().size()));
		}
		List<JSONCalibrationManagerData> retVal = new ArrayList<JSONCalibrationManagerData>();
		retVal.add(result);
		return retVal;
	}

	/**
	 * As the five argument form, with the first frequency histogram.
	 */
	public static List<JSONCalibrationManagerData> transformCalibrationHistoGramAspect(JSONCalibrationManagerData result, ArrayList<CalibrationReferenceObject> refList, ArrayList<CalibrationValueDataObject> timeline, ArrayList<CalibrationHistogramWrapperDataObject> freq) {
		return transformCalibrationHistoGramAspect(0, result, refList, timeline, freq);
	}

	/**
	 * Fills the arrays of result, sized by the caller, and its timeduration. dataCountPerCalibValue
	 * gets the rows [value, count] of the frequency histogram at posOfHistogram; bins beyond the
	 * array length are dropped with a warning.
	 */
	public static List<JSONCalibrationManagerData> transformCalibrationHistoGramAspect(int posOfHistogram, JSONCalibrationManagerData result, ArrayList<CalibrationReferenceObject> refList, ArrayList<CalibrationValueDataObject> timeline, ArrayList<CalibrationHistogramWrapperDataObject> freq) {
		fillCalibrationAspect(result, refList, timeline);
		ArrayList<CalibrationHistogramDataObject> bins = freq.get(posOfHistogram).getData();
		int rows = result.getDataCountPerCalibValue().length;
		if (bins.size() > rows) {
			logger.warn("WARNING: THE FREQUENCY HISTOGRAM HAS [" + bins.size() + "] BINS BUT ONLY [" + rows + "] ROWS ARE AVAILABLE - THE REST IS DROPPED");
		}
		for (int k = 0; k < bins.size() && k < rows; k++) {
			result.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT, k, 0, bins.get(k).getValue().toPlainString());
			result.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT, k, 1, String.valueOf(bins.get(k).getCount()));
		}
		List<JSONCalibrationManagerData> retVal = new ArrayList<JSONCalibrationManagerData>();
		retVal.add(result);
		return retVal;
	}

	/**
	 * Per reference: [ref, mean reading], [ref, ref], [ref, mean correction squared], [ref, median
	 * correction]. Per timeline value: [time, reading], [time, calibration], [time, calibration -
	 * reading] and [reading, calibration]. timeduration is the span of the timeline as HH:MM:SS.
	 */
	private static void fillCalibrationAspect(JSONCalibrationManagerData result, ArrayList<CalibrationReferenceObject> refList, ArrayList<CalibrationValueDataObject> timeline) {
		for (int i = 0; i < refList.size(); i++) {
			CalibrationReferenceObject ref = refList.get(i);
			String refValue = ref.getReferenceValue().toPlainString();
			BigDecimal mean = ref.getCorrectionValueMean();
			setRow(result, JSONCalibrationManagerData.KEY_READINGVALUE, i, refValue, ref.calculateMeasureMean().toPlainString());
			setRow(result, JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, i, refValue, refValue);
			setRow(result, JSONCalibrationManagerData.KEY_ERRORSQUARE, i, refValue, mean.multiply(mean, MathContext.DECIMAL64).toPlainString());
			setRow(result, JSONCalibrationManagerData.KEY_DIFFERENCE, i, refValue, ref.getCorrectionValueMedian().toPlainString());
		}
		for (int j = 0; j < timeline.size(); j++) {
			CalibrationValueDataObject cvdo = timeline.get(j);
			String t = time(cvdo.getCreatedtimestamp());
			String reading = cvdo.getReadingvalue().toPlainString();
			String calibration = cvdo.getCalibrationvalue().toPlainString();
			setRow(result, JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE, j, t, reading);
			setRow(result, JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE, j, t, calibration);
			setRow(result, JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION, j, t, cvdo.getCalibrationvalue().subtract(cvdo.getReadingvalue()).toPlainString());
			setRow(result, JSONCalibrationManagerData.KEY_READINGVALUE_RAW, j, reading, calibration);
		}
		// hours do not wrap at 24, e.g. 90000 s gives 25:00:00
		long s = Math.abs(timeline.get(timeline.size() - 1).getCreatedtimestamp().getTime() - timeline.get(0).getCreatedtimestamp().getTime()) / 1000;
		result.setTimeduration(String.format("%02d:%02d:%02d", s / 3600, (s % 3600) / 60, (s % 60)));
	}

	private static void setRow(JSONCalibrationValueData target, String key, int row, String x, String y) {
		target.setThisDataInArray(key, row, 0, x);
		target.setThisDataInArray(key, row, 1, y);
	}

	private static void setRow(JSONCalibrationManagerData target, String key, int row, String x, String y) {
		target.setThisDataInArray(key, row, 0, x);
		target.setThisDataInArray(key, row, 1, y);
	}

	private static List<JSONHistgramDataObject> asList(JSONHistgramDataObject series) {
		List<JSONHistgramDataObject> retVal = new ArrayList<JSONHistgramDataObject>();
		retVal.add(series);
		return retVal;
	}

	// epoch milliseconds
	private static String time(Timestamp ts) {
		return String.valueOf(ts.getTime());
	}

	// no exponent, e.g. 1.0E-4 gives 0.00010
	private static String plain(double d) {
		return BigDecimal.valueOf(d).toPlainString();
	}
}
