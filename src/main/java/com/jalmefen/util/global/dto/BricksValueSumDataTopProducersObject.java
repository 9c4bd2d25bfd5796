/*
 * Keeps a running total of values for one brick across days. Start from the no-argument or the
 * copy constructor, then call add once per day's count. The copy constructor takes the ids, the
 * description and the total so far, and its total then grows apart from the source's.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * The number of values one brick produced over all days.
 */
public class BricksValueSumDataTopProducersObject implements Serializable {

	private static final long serialVersionUID = -8899385916826468011L;

	private String bricktechid;
	private String brickid;
	private String description;
	/**
	 * totalCounted starts at 0 and has no setter, so add and the copy constructor are the only
	 * ways to change it.
	 */
	private long totalCounted = 0;

	public BricksValueSumDataTopProducersObject() {

	}

	/**
	 * Kopierkonstruktor
	 * @param toCopy
	 */
	public BricksValueSumDataTopProducersObject(BricksValueSumDataTopProducersObject toCopy) {
		setBricktechid(toCopy.getBricktechid());
		setBrickid(toCopy.getBrickid());
		setDescription(toCopy.getDescription());
		this.totalCounted = toCopy.getTotalCounted();
	}

	/**
	 * Adds the count of one day to the total.
	 */
	public void add(long counted) {
		// Uses plain long addition with no overflow check. For example, a total of 120 followed by
		// add(30) gives 150.
		totalCounted += counted;
	}

	public String toString() {
		return bricktechid + "\t" + brickid + "\t" + description + "\t" + totalCounted;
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
	public long getTotalCounted() {
		return totalCounted;
	}
}
