/*
 * Creates a brick-to-calibration link from the two ids through the inherited setters. No other
 * constructor is declared, so both ids must be given.
 */
package com.jalmefen.util.global.dto;

public class NmBricksCalibrationUpdateObject extends NmBricksCalibrationDataObject {

	private static final long serialVersionUID = 4925013760641938475L;

	/**
	 * uniqueId stays null.
	 */
	public NmBricksCalibrationUpdateObject(String bricksuniqueId, String calibrationuniqueId) {
		super();
		setBricksuniqueId(bricksuniqueId);
		setCalibrationuniqueId(calibrationuniqueId);
	}
}
