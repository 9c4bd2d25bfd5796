package com.jalmefen.util.global.dto;

import java.sql.Timestamp;

public class CalibrationValueUpdateObject extends CalibrationValueDataObject {

	private static final long serialVersionUID = -4217396729754611934L;
	
	
	public CalibrationValueUpdateObject(){
		super();
	}
	
	/**
	 * Takes over the base fields only. The brickId of cvdoWitHID is dropped.
	 */
	public CalibrationValueUpdateObject(CalibrationValueDataObjectWithBrickID cvdoWitHID){
		super();
		this.setCalibrationvalue(cvdoWitHID.getCalibrationvalue());
		this.setCreatedtimestamp(cvdoWitHID.getCreatedtimestamp());
		this.setNmbrickscalibrationuniqueId(cvdoWitHID.getNmbrickscalibrationuniqueId());
		this.setReadingvalue(cvdoWitHID.getReadingvalue());
		this.setType(cvdoWitHID.getType());
		this.setUniqueId(cvdoWitHID.getUniqueId());
	}
	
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
	 * @param uniqeeeId
	 * @param createdtimestamp
	 */
	public CalibrationValueUpdateObject(String uniqeeeId,String createdtimestamp){
		super();

		// Parsing happens before any field is set, so a bad string leaves nothing half-filled.
		Timestamp ts=Timestamp.valueOf(createdtimestamp);
		this.setUniqueId(uniqeeeId);
		this.setCreatedtimestamp(ts);
	}
	
	
}
