package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for table nmbrickscalibrationt. Each row links one brick (its tech id) to one
 * calibration. The caller must assign uniqueId, since nothing generates it.
 */
@Entity
@Table(name = "nmbrickscalibrationt")
public class Nmbrickscalibrationt implements Serializable 
{

	private static final long serialVersionUID = -7352019614470857214L;
	@Id
	private String uniqueId;
	private String bricksuniqueId;
	private String calibrationuniqueId;

	public Nmbrickscalibrationt()
	{
		
	}
	
	public String toString()
	{
		String retVal = "";
		retVal = "ID= "+this.getUniqueId() 
					+"\tbrickid= "+this.getBricksuniqueId()+"\tcalibrationid= "+this.getCalibrationuniqueId();
		return retVal;
	}

	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}
	public String getCalibrationuniqueId() {
		return calibrationuniqueId;
	}
	public void setCalibrationuniqueId(String calibrationuniqueId) {
		this.calibrationuniqueId = calibrationuniqueId;
	}
}
