/*
 * Pairs a brick id with one standard deviation stored as a primitive double, so an unset value
 * reads 0.0 rather than null. It is a bare serializable bean with getters and setters.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * The standard deviation of all values of one brick.
 */
public class BricksValueStdDevDataObject implements Serializable {

	private static final long serialVersionUID = -4017266180962380751L;

	private String bricksuniqueId;
	private double stddev;

	public BricksValueStdDevDataObject() {

	}

	public String getBricksuniqueId() {
		return bricksuniqueId;
	}
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}
	public double getStddev() {
		return stddev;
	}
	public void setStddev(double stddev) {
		this.stddev = stddev;
	}
}
