/*
 * Groups the calibration values measured for one brick under one calibration. The brick and
 * calibration are references given at construction or through setters, and values are added to a
 * list that keeps insertion order.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class CalibrationValueDataBagByBrick implements Serializable{

	private static final long serialVersionUID = -5252913565872179722L;
	private BricksDataObject brick=null;
	private CalibrationDataObject calibration=null;

	private ArrayList<CalibrationValueDataObject>  calibrationValuesList = new ArrayList<CalibrationValueDataObject>(); 
	
	/**
	 * Appends as given, with no null, duplicate or ordering check, unlike
	 * CalibrationReferenceObject.addMeasure.
	 */
	public void addCalibrationValueToList(CalibrationValueDataObject toAdd){
		this.calibrationValuesList.add(toAdd);
	}
	
	/**
	 * Leaves brick and calibration null until the setters are called; the value list starts empty.
	 */
	public CalibrationValueDataBagByBrick(){

	}
	
	public CalibrationValueDataBagByBrick(BricksDataObject brickRef,CalibrationDataObject calibrationRef){
		this.brick=brickRef;
		this.calibration=calibrationRef;
	}

	public BricksDataObject getBrick() {
		return brick;
	}

	public void setBrick(BricksDataObject brick) {
		this.brick = brick;
	}

	public CalibrationDataObject getCalibration() {
		return calibration;
	}

	public void setCalibration(CalibrationDataObject calibration) {
		this.calibration = calibration;
	}

	public ArrayList<CalibrationValueDataObject> getCalibrationValuesList() {
		return calibrationValuesList;
	}

	public void setCalibrationValuesList(
			ArrayList<CalibrationValueDataObject> calibrationValuesList) {
		this.calibrationValuesList = calibrationValuesList;
	}
	
	
	
}
