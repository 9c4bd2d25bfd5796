/*
 * Bundles a calibration, as an update object, with the bricks that belong to it. It can be built
 * empty, from an update object, from a plain calibration record that is copied into a new update
 * object, or from a CalibrationDataBag.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class CalibrationUpdateBag implements Serializable {
	
	private static final long serialVersionUID = 691994311851497347L;
	private ArrayList<BricksDataObject> bricks=new ArrayList<BricksDataObject>();;
	private CalibrationUpdateObject calibration=null;
	
	public CalibrationUpdateBag(){
		
	}
	
	public CalibrationUpdateBag(CalibrationUpdateObject cuo){
		this.setCalibration(cuo);
	}
	
	public CalibrationUpdateBag(CalibrationDataObject cdo){
		this.setCalibration(new CalibrationUpdateObject(cdo));
	}
	
	/**
	 * Copies the calibration fields into a new object but adds the same brick objects by
	 * reference, so later changes to a brick are seen through both bags.
	 */
	public CalibrationUpdateBag(CalibrationDataBag cdBag){
		this.setCalibration(new CalibrationUpdateObject(cdBag.getCalibration()));
		this.getBricks().addAll(cdBag.getBricks());
	}
	
	/**
	 * Rejects null with a RuntimeException; duplicates are accepted.
	 */
	public void addBrick(BricksDataObject bdoToAdd){
		if(bdoToAdd==null){
			throw new RuntimeException("ERROR: YOU TRY TO ADD A NULL TO THE Bricks Array - NOT GOOD!!!");
		}
		this.getBricks().add(bdoToAdd);
	}
	public ArrayList<BricksDataObject> getBricks() {
		return bricks;
	}
	public void setBricks(ArrayList<BricksDataObject> bricks) {
		this.bricks = bricks;
	}
	public CalibrationUpdateObject getCalibration() {
		return calibration;
	}
	public void setCalibration(CalibrationUpdateObject calibration) {
		this.calibration = calibration;
	}
	
	

}
