/*
 * Maps one row of table calibrationt onto a plain JPA entity with field access, keyed by uniqueId.
 * It has no relations and no logic beyond its accessors and toString.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for table calibrationt. reference is "median", "average" or the tech id of a
 * reference brick. The caller must assign uniqueId, since nothing generates it.
 */
@Entity
@Table(name = "calibrationt")
public class Calibrationt implements Serializable 
{

	private static final long serialVersionUID = -2286401583176645731L;
	@Id
	private String uniqueId;
	private String reference;
	private Timestamp createdtimestamp;
	/**
	 * An int, so a row built without setStatus is stored with 0.
	 */
	private int status;
	private String userdescription;
	private String picturename;

	/**
	 * The no-argument constructor is what JPA uses to create instances when it loads rows.
	 */
	public Calibrationt()
	{
		
	}
	
	/**
	 * Fields are tab-separated, and status is printed without a label. picturename is left out.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = "ID= "+this.getUniqueId() 
					+"\treference= "+this.getReference()+"\t"+this.getStatus()+"\t"+this.getCreatedtimestamp()+"\t"+this.getUserdescription();
		return retVal;
	}

	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUserdescription() {
		return userdescription;
	}
	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}
	public String getPicturename() {
		return picturename;
	}
	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
}
