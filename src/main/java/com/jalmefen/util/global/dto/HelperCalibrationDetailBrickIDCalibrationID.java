/*
 * Pairs a brick id with a calibration id and can also carry a brick label, user description and
 * unique id as plain strings. Either constructor sets only brickId and calibrationId, from raw
 * strings or from the two objects' unique ids; the other fields change only through their setters.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class HelperCalibrationDetailBrickIDCalibrationID implements Serializable {
	
	private static final long serialVersionUID = -7816795775355275976L;
	
	private String brickId = "";
	private String calibrationId = "";
	
	private String brickLabel = "";
	private String brickUserDescription = "";
	private String brickUniqueId = "";
	
	
	
	public HelperCalibrationDetailBrickIDCalibrationID() {
		
	}
	
	
	/**
	 * @param brickID
	 * @param calib
	 */
	public HelperCalibrationDetailBrickIDCalibrationID(String brickID, String calib) {
		
		this.setBrickId(brickID);
		this.setCalibrationId(calib);
		
	}


	/**
	 * @param brickIDOBJ
	 * @param calibOBJ
	 */
	public HelperCalibrationDetailBrickIDCalibrationID(BricksDataObject brickIDOBJ,
			CalibrationDataObject calibOBJ) {
		// Both ids come from getUniqueId(), and a null argument throws NullPointerException here;
		// brickUniqueId is not filled, so callers needing it must call setBrickUniqueId.
		this.setBrickId(brickIDOBJ.getUniqueId());
		this.setCalibrationId(calibOBJ.getUniqueId());	
	}


	public String getBrickId() {
		return brickId;
	}


	public void setBrickId(String brickId) {
		this.brickId = brickId;
	}


	public String getCalibrationId() {
		return calibrationId;
	}


	public void setCalibrationId(String calibrationId) {
		this.calibrationId = calibrationId;
	}


	public String getBrickLabel() {
		return brickLabel;
	}


	public void setBrickLabel(String brickLabel) {
		this.brickLabel = brickLabel;
	}


	public String getBrickUserDescription() {
		return brickUserDescription;
	}


	public void setBrickUserDescription(String brickUserDescription) {
		this.brickUserDescription = brickUserDescription;
	}


	public String getBrickUniqueId() {
		return brickUniqueId;
	}


	public void setBrickUniqueId(String brickUniqueId) {
		this.brickUniqueId = brickUniqueId;
	}
	
}
