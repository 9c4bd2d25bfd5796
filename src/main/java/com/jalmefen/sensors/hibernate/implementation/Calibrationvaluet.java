/*
 * Maps one row of table calibrationvaluet onto a plain JPA entity with field access, keyed by
 * uniqueId. It pairs a raw reading with its calibrated value, a type and a creation time.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for table calibrationvaluet. Each row belongs to one NM entry
 * (nmbrickscalibrationuniqueId). calibrationvalue stays null until the value is calibrated. The
 * caller must assign uniqueId, since nothing generates it.
 */
@Entity
@Table(name = "calibrationvaluet")
public class Calibrationvaluet implements Serializable 
{

	private static final long serialVersionUID = 6120943785521306717L;
	@Id
	private String uniqueId;
	/**
	 * A plain String id, not a JPA association, so loading a value does not load its NM entry and
	 * the database link is kept only by this string.
	 */
	private String nmbrickscalibrationuniqueId;
	private BigDecimal readingvalue;
	/**
	 * Both values are BigDecimal, so any difference taken from them keeps the exact decimal
	 * digits.
	 */
	private BigDecimal calibrationvalue;
	/**
	 * An int, so a row built without setType is stored with 0.
	 */
	private int type;
	private Timestamp createdtimestamp;

	public Calibrationvaluet()
	{
		
	}
	
	/**
	 * Leaves out type. A null value is printed as the word null.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = "ID= "+this.getUniqueId() 
					+"\tNM: "+this.getNmbrickscalibrationuniqueId()+"\t"+this.getCreatedtimestamp()
					+"\tCALIVAL: "+this.getCalibrationvalue()+"\tREADINGVAL: "+this.getReadingvalue();
		return retVal;
	}

	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getNmbrickscalibrationuniqueId() {
		return nmbrickscalibrationuniqueId;
	}
	public void setNmbrickscalibrationuniqueId(String nmbrickscalibrationuniqueId) {
		this.nmbrickscalibrationuniqueId = nmbrickscalibrationuniqueId;
	}
	public BigDecimal getReadingvalue() {
		return readingvalue;
	}
	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}
	public BigDecimal getCalibrationvalue() {
		return calibrationvalue;
	}
	public void setCalibrationvalue(BigDecimal calibrationvalue) {
		this.calibrationvalue = calibrationvalue;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
