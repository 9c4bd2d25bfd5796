/*
 * Holds how many values one brick produced on one day, together with the brick's two ids and its
 * description. It is a serializable bean filled through setters.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * The number of values one brick produced on one day. bricktechid is the tech id of the brick,
 * brickid its brickuniqueid.
 */
public class BricksValueSumDataObject implements Serializable {

	private static final long serialVersionUID = 6702364735093152380L;

	private String bricktechid;
	private String brickid;
	private String description;
	/**
	 * dateofvalue is a java.sql.Date, so each object counts one calendar day.
	 */
	private java.sql.Date dateofvalue;
	/**
	 * counted is a long that reads 0 until set. BricksValueSumDataTopProducersObject.add takes the
	 * same type for its running total.
	 */
	private long counted;

	public BricksValueSumDataObject() {

	}

	public String getBricktechid() {
		return bricktechid;
	}
	public void setBricktechid(String bricktechid) {
		this.bricktechid = bricktechid;
	}
	public String getBrickid() {
		return brickid;
	}
	public void setBrickid(String brickid) {
		this.brickid = brickid;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public java.sql.Date getDateofvalue() {
		return dateofvalue;
	}
	public void setDateofvalue(java.sql.Date dateofvalue) {
		this.dateofvalue = dateofvalue;
	}
	public long getCounted() {
		return counted;
	}
	public void setCounted(long counted) {
		this.counted = counted;
	}
}
