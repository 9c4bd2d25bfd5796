/*
 * Extends the calibration record with a brick id. The copying constructors take the six base
 * fields from any CalibrationValueDataObject through the setters. The one-argument form leaves
 * brickId null, and the two-argument form sets it as given.
 */
package com.jalmefen.util.global.dto;

/**
 * Klasse repraesentiert ein Brickcalibration Datensatz mit BrickID
 * 
 */
public class CalibrationValueDataObjectWithBrickID extends
		CalibrationValueDataObject {

	private static final long serialVersionUID = -5161797767920189479L;
	
	/**
	 * Stays null unless it is set by the two-argument constructor or by setBrickId.
	 */
	private String brickId=null;
	
	
	public CalibrationValueDataObjectWithBrickID() {
		super();
	}
	
	/**
	 * The parameter type is the base class and getBrickId is never read, so passing a
	 * CalibrationValueDataObjectWithBrickID here still leaves brickId null.
	 */
	public CalibrationValueDataObjectWithBrickID(CalibrationValueDataObject obj) {
		super();
		this.setCalibrationvalue(obj.getCalibrationvalue());
		this.setCreatedtimestamp(obj.getCreatedtimestamp());
		this.setNmbrickscalibrationuniqueId(obj.getNmbrickscalibrationuniqueId());
		this.setReadingvalue(obj.getReadingvalue());
		this.setType(obj.getType());
		this.setUniqueId(obj.getUniqueId());
	}
	public CalibrationValueDataObjectWithBrickID(CalibrationValueDataObject obj,String brickId){
		super();
		this.setCalibrationvalue(obj.getCalibrationvalue());
		this.setCreatedtimestamp(obj.getCreatedtimestamp());
		this.setNmbrickscalibrationuniqueId(obj.getNmbrickscalibrationuniqueId());
		this.setReadingvalue(obj.getReadingvalue());
		this.setType(obj.getType());
		this.setUniqueId(obj.getUniqueId());
		this.setBrickId(brickId);
	}

	public String getBrickId() {
		return brickId;
	}

	public void setBrickId(String brickId) {
		this.brickId = brickId;
	}
}
