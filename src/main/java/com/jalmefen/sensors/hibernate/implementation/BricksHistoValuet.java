/*
 * Maps a row of brickshistovaluet to a JPA entity that holds summary statistics of one brick's
 * readings of one type for one day. These are the maximum, minimum, average, median, standard
 * deviation, the 20th, 40th, 60th and 80th percentiles, and the reading count. Nothing here
 * computes the figures; callers set each one and the entity stores them.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "brickshistovaluet")
public class BricksHistoValuet implements Serializable {

	private static final long serialVersionUID = -1448504081023086063L;
	@Id
	private String uniqueId;
	private String bricksuniqueId;
	private String readingtype;
	private BigDecimal max;
	private BigDecimal min;
	private BigDecimal average;
	private BigDecimal median;
	private BigDecimal stddev;
	/**
	 * Percentile values are independent setters, so the code enforces no ordering such as pctl20
	 * <= pctl40.
	 */
	private BigDecimal pctl20;
	private BigDecimal pctl40;
	private BigDecimal pctl60;
	private BigDecimal pctl80;	
	/**
	 * Explicitly 0 so that a day with no readings set reports a count of zero rather than relying
	 * on the default.
	 */
	private int readingcount = 0;
	/**
	 * java.sql.Date carries only the day, with no time of day, which matches one statistics row
	 * per day.
	 */
	private Date readingday;

	/**
	 * Gives every new instance the same non-null key; rows that are persisted without overwriting
	 * it would share one primary key, so each caller must set a distinct id.
	 */
	public BricksHistoValuet()
	{
		this.uniqueId = "HIB_MY_UNIQUEID";
		
	}
	/**
	 * Runs the default constructor first, then replaces its placeholder key with the given id.
	 */
	public BricksHistoValuet(String uniqueid)
	{
		this();
		this.uniqueId = uniqueid;
	}
	
	/**
	 * Prints the key, brick id, reading type, day and count; none of the statistical values
	 * appear.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = "UNIQUEID= "+this.getUniqueId() + "\tbrickuniqueid= " + this.getBricksuniqueId() 
					+", "+this.getReadingtype()
					+"\t"+this.getReadingday() 
					+"\t"+this.getReadingcount();
		return retVal;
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


	public void setBricksuniqueId(String brickstuniqueId) {
		this.bricksuniqueId = brickstuniqueId;
	}


	public String getReadingtype() {
		return readingtype;
	}


	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}


	public BigDecimal getMax() {
		return max;
	}


	public void setMax(BigDecimal max) {
		this.max = max;
	}


	public BigDecimal getMin() {
		return min;
	}


	public void setMin(BigDecimal min) {
		this.min = min;
	}


	public BigDecimal getAverage() {
		return average;
	}


	public void setAverage(BigDecimal average) {
		this.average = average;
	}


	public BigDecimal getMedian() {
		return median;
	}


	public void setMedian(BigDecimal median) {
		this.median = median;
	}


	public BigDecimal getStddev() {
		return stddev;
	}


	public void setStddev(BigDecimal stddev) {
		this.stddev = stddev;
	}


	public BigDecimal getPctl20() {
		return pctl20;
	}


	public void setPctl20(BigDecimal pctl20) {
		this.pctl20 = pctl20;
	}


	public BigDecimal getPctl40() {
		return pctl40;
	}


	public void setPctl40(BigDecimal pctl40) {
		this.pctl40 = pctl40;
	}


	public BigDecimal getPctl60() {
		return pctl60;
	}


	public void setPctl60(BigDecimal pctl60) {
		this.pctl60 = pctl60;
	}


	public BigDecimal getPctl80() {
		return pctl80;
	}


	public void setPctl80(BigDecimal pctl80) {
		this.pctl80 = pctl80;
	}


	public int getReadingcount() {
		return readingcount;
	}


	public void setReadingcount(int readingcount) {
		this.readingcount = readingcount;
	}


	public Date getReadingday() {
		return readingday;
	}


	public void setReadingday(Date readingday) {
		this.readingday = readingday;
	}

	
	
}
