/*
 * Calibration record built either from an existing record or from a unique id plus a timestamp
 * string. Its constructors fill only base fields, and the class adds no state of its own.
 */
package com.jalmefen.util.global.dto;

import java.sql.Timestamp;

public class CalibrationValueUpdateObject extends CalibrationValueDataObject {

	private static final long serialVersionUID = -4217396729754611934L;
	
	
	public CalibrationValueUpdateObject(){
		super();
	}
	
	/**
	 * Takes over the base fields only. The brickId of cvdoWithID is dropped.
	 */
	public CalibrationValueUpdateObject(CalibrationValueDataObjectWithBrickID cvdoWithID){
		super();
		this.setCalibrationvalue(cvdoWithID.getCalibrationvalue());
		this.setCreatedtimestamp(cvdoWithID.getCreatedtimestamp());
		this.setNmbrickscalibrationuniqueId(cvdoWithID.getNmbrickscalibrationuniqueId());
		this.setReadingvalue(cvdoWithID.getReadingvalue());
		this.setType(cvdoWithID.getType());
		this.setUniqueId(cvdoWithID.getUniqueId());
	}
	
	/**
	 * Overload resolution goes by the argument's static type, so a
	 * CalibrationValueDataObjectWithBrickID held as the base type lands here. Both copying paths
	 * set the same six fields.
	 */
	public CalibrationValueUpdateObject(CalibrationValueDataObject cvdo){
		super();
		this.setCalibrationvalue(cvdo.getCalibrationvalue());
		this.setCreatedtimestamp(cvdo.getCreatedtimestamp());
		this.setNmbrickscalibrationuniqueId(cvdo.getNmbrickscalibrationuniqueId());
		this.setReadingvalue(cvdo.getReadingvalue());
		this.setType(cvdo.getType());
		this.setUniqueId(cvdo.getUniqueId());
	}
	
	/**
	 * Konstruktor zum passenen Updaten ueber Datum und UNIQUEID
	 * @param uniqueId
	 * @param createdtimestamp
	 */
	public CalibrationValueUpdateObject(String uniqueId,String createdtimestamp){
		super();

		// Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
		// IllegalArgumentException for any other format. The calibration and reading values stay
		// null and type stays 0.
		Timestamp ts=Timestamp.valueOf(createdtimestamp);
		this.setUniqueId(uniqueId);
		this.setCreatedtimestamp(ts);
	}
	
	
}
