/*
 * Holds one link record that pairs a brick id with a calibration id, plus the link's own uniqueId.
 * All three are plain strings set through setters.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * Links a brick (its tech id) to a calibration.
 */
public class NmBricksCalibrationDataObject implements Serializable {

	private static final long serialVersionUID = -6466178003413926582L;

	/**
	 * uniqueId belongs to the link itself, not to the brick or the calibration.
	 */
	private String uniqueId;
	private String bricksuniqueId;
	private String calibrationuniqueId;

	public NmBricksCalibrationDataObject() {

	}

	/**
	 * Prints the three ids tab-separated, each as null when unset.
	 */
	public String toString() {
		return "ID= " + uniqueId + "\tbrick= " + bricksuniqueId + "\tcalibration= " + calibrationuniqueId;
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
	public String getCalibrationuniqueId() {
		return calibrationuniqueId;
	}
	public void setCalibrationuniqueId(String calibrationuniqueId) {
		this.calibrationuniqueId = calibrationuniqueId;
	}
}
