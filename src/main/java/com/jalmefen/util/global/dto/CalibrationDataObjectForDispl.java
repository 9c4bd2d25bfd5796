/*
 * Extends a calibration record with summary figures for display: total data count, largest and
 * smallest value, and a reference sensor name. The private no-argument constructor means instances
 * can only be made by copying an existing CalibrationDataObject. The extra fields start at 0,
 * null, null and an empty string until their setters are called.
 */
package com.jalmefen.util.global.dto;

import java.math.BigDecimal;

public class CalibrationDataObjectForDispl extends CalibrationDataObject {

	private static final long serialVersionUID = 8502845219585329951L;
	private long calibrationTotalDataCount=0;
	private BigDecimal maxValue=null;
	private BigDecimal minValue=null;
	private String referenceSensorName="";
	
	
	private CalibrationDataObjectForDispl(){
		
	}
	
	public CalibrationDataObjectForDispl(CalibrationDataObject cdo){
		super(cdo);
	}


	public long getCalibrationTotalDataCount() {
		return calibrationTotalDataCount;
	}


	public void setCalibrationTotalDataCount(long calibrationTotalDataCount) {
		this.calibrationTotalDataCount = calibrationTotalDataCount;
	}


	public BigDecimal getMaxValue() {
		return maxValue;
	}


	public void setMaxValue(BigDecimal maxValue) {
		this.maxValue = maxValue;
	}


	public BigDecimal getMinValue() {
		return minValue;
	}


	public void setMinValue(BigDecimal minValue) {
		this.minValue = minValue;
	}


	public String getReferenceSensorName() {
		return referenceSensorName;
	}


	public void setReferenceSensorName(String referenceSensorName) {
		this.referenceSensorName = referenceSensorName;
	}
	
	
	
	
}
