/*
 * Carries one day's statistics of one brick: extreme values, average, median, standard deviation,
 * four percentiles and the number of readings, plus the reading type and the day. It is a plain
 * serializable bean whose values are filled through setters, and toString prints a tab-separated
 * summary.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * Statistics of one brick for one day.
 */
public class BricksHistoValueDataObject implements Serializable {

	private static final long serialVersionUID = 7377360118964126213L;

	private String uniqueId;
	private String bricksuniqueId;
	private String readingtype;
	/**
	 * The measures are BigDecimal references that stay null until set, so readers must handle a
	 * day that lacks a value for a measure.
	 */
	private java.math.BigDecimal max;
	private java.math.BigDecimal min;
	private java.math.BigDecimal average;
	private java.math.BigDecimal median;
	private java.math.BigDecimal stddev;
	/**
	 * The four pctl fields are independent values. Nothing here checks that they rise with their
	 * number or lie between min and max.
	 */
	private java.math.BigDecimal pctl20;
	private java.math.BigDecimal pctl40;
	private java.math.BigDecimal pctl60;
	private java.math.BigDecimal pctl80;
	/**
	 * readingcount is a primitive int, so it reads 0 when unset rather than null, unlike the
	 * BigDecimal measures.
	 */
	private int readingcount;
	/**
	 * readingday is a java.sql.Date, so the record is tied to a calendar day rather than a moment.
	 */
	private java.sql.Date readingday;

	public BricksHistoValueDataObject() {

	}

	public String toString() {
		// median, stddev, the percentiles and readingtype are left out of the summary. A record
		// with nothing set prints its BigDecimals as null and COUNT 0.
		return "UNIQUEID= " + uniqueId + "\tbrick= " + bricksuniqueId + "\t" + readingday
				+ "\tMAX " + max + "\tMIN " + min + "\tAVG " + average + "\tCOUNT " + readingcount;
	}

	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}
	public String getReadingtype() {
		return readingtype;
	}
	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}
	public java.math.BigDecimal getMax() {
		return max;
	}
	public void setMax(java.math.BigDecimal max) {
		this.max = max;
	}
	public java.math.BigDecimal getMin() {
		return min;
	}
	public void setMin(java.math.BigDecimal min) {
		this.min = min;
	}
	public java.math.BigDecimal getAverage() {
		return average;
	}
	public void setAverage(java.math.BigDecimal average) {
		this.average = average;
	}
	public java.math.BigDecimal getMedian() {
		return median;
	}
	public void setMedian(java.math.BigDecimal median) {
		this.median = median;
	}
	public java.math.BigDecimal getStddev() {
		return stddev;
	}
	public void setStddev(java.math.BigDecimal stddev) {
		this.stddev = stddev;
	}
	public java.math.BigDecimal getPctl20() {
		return pctl20;
	}
	public void setPctl20(java.math.BigDecimal pctl20) {
		this.pctl20 = pctl20;
	}
	public java.math.BigDecimal getPctl40() {
		return pctl40;
	}
	public void setPctl40(java.math.BigDecimal pctl40) {
		this.pctl40 = pctl40;
	}
	public java.math.BigDecimal getPctl60() {
		return pctl60;
	}
	public void setPctl60(java.math.BigDecimal pctl60) {
		this.pctl60 = pctl60;
	}
	public java.math.BigDecimal getPctl80() {
		return pctl80;
	}
	public void setPctl80(java.math.BigDecimal pctl80) {
		this.pctl80 = pctl80;
	}
	public int getReadingcount() {
		return readingcount;
	}
	public void setReadingcount(int readingcount) {
		this.readingcount = readingcount;
	}
	public java.sql.Date getReadingday() {
		return readingday;
	}
	public void setReadingday(java.sql.Date readingday) {
		this.readingday = readingday;
	}
}
