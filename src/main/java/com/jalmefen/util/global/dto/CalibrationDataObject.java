/*
 * Carries one calibration run's fields: id, reference, creation time, numeric status, user
 * description and picture name. A no-argument constructor and a copy constructor create it, and
 * setters fill or change it. Status can be set as an int or parsed from text.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class CalibrationDataObject  implements Serializable{


	private static final long serialVersionUID = 4353884988921688195L;
	
	public static String REF_AVERAGE="average";
	public static String REF_MEDIAN="median";
	
	
	private String uniqueId;
	private String reference;
	private Timestamp createdtimestamp;
	private int status;
	private String userdescription="";
	private String picturename="";
	
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
	/**
	 * Joins id, reference, status, timestamp and description with tabs; picturename is left out.
	 */
	public String toString(){
		return this.uniqueId+"\t"+this.reference+"\t"+this.status+"\t"+this.createdtimestamp+"\t"+this.userdescription;
	}

	
	public CalibrationDataObject(){
		
	}
	
	/**
	 * Copies all six fields one by one; the Timestamp object is shared with the source, not
	 * duplicated.
	 */
	public CalibrationDataObject(CalibrationDataObject cdo){
		this.setStatus(cdo.getStatus());
		this.setUserdescription(cdo.getUserdescription());
		this.setReference(cdo.getReference());
		this.setCreatedtimestamp(cdo.getCreatedtimestamp());
		this.setUniqueId(cdo.getUniqueId());
		this.setPicturename(cdo.getPicturename());
	}
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getUserdescription() {
		return userdescription;
	}
	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Parses the text with Integer, so "3" gives 3. Text that is not a plain integer, including
	 * null, blank text or a value with spaces around it, raises a RuntimeException, and status is
	 * then left unchanged.
	 */
	public void setStatus(String status){
		int number=0;
		try{
			number= new Integer(status);
		}catch(NumberFormatException nfe){
			throw new RuntimeException("ERROR: ITS NOT A NUMBER ["+status+"] - CHECK INPUT FOR STATUS!!!");
		}
		this.status=number;
	}
	public String getPicturename() {
		return picturename;
	}
	
	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
	

	

}
