/*
 * A calibration record used for updates. It can be copied field by field from a plain record or
 * built from a description and a timestamp string.
 */
package com.jalmefen.util.global.dto;

import java.sql.Timestamp;

public class CalibrationUpdateObject extends CalibrationDataObject {

	private static final long serialVersionUID = -4217396729754611934L;
	

	public CalibrationUpdateObject(){
		
	}
	
	public CalibrationUpdateObject(CalibrationDataObject cdo){
		this.setStatus(cdo.getStatus());
		this.setUserdescription(cdo.getUserdescription());
		this.setReference(cdo.getReference());
		this.setCreatedtimestamp(cdo.getCreatedtimestamp());
		this.setUniqueId(cdo.getUniqueId());
		this.setPicturename(cdo.getPicturename());
	}
	
	/**
	 * Timestamp.valueOf needs the form "yyyy-mm-dd hh:mm:ss[.f...]" and throws
	 * IllegalArgumentException otherwise. Only description and timestamp are set, so id stays null
	 * and status stays 0.
	 */
	public CalibrationUpdateObject(String userdescription,String createdtimestamp){
		
		Timestamp ts=Timestamp.valueOf(createdtimestamp);
	
		this.setUserdescription(userdescription);
		this.setCreatedtimestamp(ts);
	}
	
	

	
}
