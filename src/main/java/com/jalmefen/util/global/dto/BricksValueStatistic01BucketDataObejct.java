package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Time weighting of one state of a 0/1 brick: collects how long (in ms) the brick stayed in the
 * state bucketReadingValue each time, and sorts these spans into duration categories.
 */
public class BricksValueStatistic01BucketDataObejct implements Serializable {

	private static final long serialVersionUID = -2960725839166574523L;

	private static final long MINUTE = 60L * 1000L;
	private static final long HOUR = 60L * MINUTE;

	// Upper bounds (exclusive) of the categories; the last category takes everything above.
	private static final long[] CATEGORY_UPPER_BOUNDS = { MINUTE, 5 * MINUTE, 15 * MINUTE, HOUR, 6 * HOUR, 24 * HOUR };
	private static final String[] CATEGORY_LABELS = { "<1 min", "1-5 min", "5-15 min", "15-60 min", "1-6 h", "6-24 h", ">24 h" };

	private int bucketReadingValue;
	private ArrayList<Long> timespanList = new ArrayList<Long>();

	/**
	 * The bucket is keyed by the integer part of the reading.
	 */
	public BricksValueStatistic01BucketDataObejct(BigDecimal readingvalue) {
		this.bucketReadingValue = readingvalue.intValue();
	}

	public void addTimeSpan(long timespanMillis, int bucketClass) {
		if (bucketClass != bucketReadingValue) {
			throw new RuntimeException("ERROR: TIMESPAN OF BUCKET CLASS [" + bucketClass + "] DOES NOT BELONG TO BUCKET [" + bucketReadingValue + "]");
		}
		timespanList.add(timespanMillis);
	}

	/**
	 * One entry per duration category, in category order, each with its count and its share of
	 * all spans (0 when there are none). Spans of 0 ms or less go into the first category.
	 */
	public ArrayList<HistoGramDataObject> calcCategories() {
		int[] counts = new int[CATEGORY_LABELS.length];
		for (Long span : timespanList) {
			int category = 0;
			while (category < CATEGORY_UPPER_BOUNDS.length && span >= CATEGORY_UPPER_BOUNDS[category]) {
				category++;
			}
			counts[category]++;
		}
		int total = timespanList.size();
		ArrayList<HistoGramDataObject> retval = new ArrayList<HistoGramDataObject>();
		for (int binNumber = 0; binNumber < CATEGORY_LABELS.length; binNumber++) {
			HistoGramDataObject hgdo = new HistoGramDataObject(binNumber, (double) binNumber, CATEGORY_LABELS[binNumber]);
			hgdo.setCount(counts[binNumber]);
			hgdo.setProbdensity(total == 0 ? 0.0d : (double) counts[binNumber] / total);
			retval.add(hgdo);
		}
		return retval;
	}

	public String toString() {
		return "BUCKET [" + bucketReadingValue + "]\tSPANS [" + timespanList.size() + "]";
	}

	public int getBucketReadingValue() {
		return bucketReadingValue;
	}

	public ArrayList<Long> getTimespanList() {
		return timespanList;
	}
}
