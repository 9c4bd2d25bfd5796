/*
 * Maps a row of brickandvaluev to a JPA entity that combines a brick's tech id, UID, description,
 * port and status with a value's tech id, data type, decimal value, input type and timestamp. The
 * key is a separate string id, distinct from both tech ids. Instances are only built with the
 * empty constructor and filled field by field through the setters.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "brickandvaluev")
public class Brickandvaluev implements Serializable {
	
	private static final long serialVersionUID = 7599167120559006490L;
	@Id
	//brickTECHID, brickUID, DESCRIPTION, PORTID, STATUS, valueTECHID, DATATYPE, VALUE, TYPEOFINPUT, CREATETIMESTAMP
	private String id;	
	private String brickTECHID;
	private String brickUID;	
	private String DESCRIPTION;
	private String PORTID;	
	private int STATUS;
	private String valueTECHID;
	private String DATATYPE;
	/**
	 * Decimal reading; it stays null until set, whereas the int STATUS and TYPEOFINPUT default to
	 * 0.
	 */
	private BigDecimal VALUE;
	private int TYPEOFINPUT;
	private Timestamp CREATETIMESTAMP;
	
	public Brickandvaluev() {
		
	}
	
	
	/**
	 * Joins every field except the id with tabs, in declaration order; an unset object field
	 * appears as "null" in the text.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = this.brickTECHID + "\t"+this.brickUID + "\t" 
				+ this.DESCRIPTION + "\t" + this.PORTID + "\t"
				+ this.STATUS + "\t" + this.valueTECHID + "\t" + this.DATATYPE
				+ "\t" + this.VALUE + "\t" + this.TYPEOFINPUT
				+ "\t" + this.CREATETIMESTAMP;
		return retVal;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrickTECHID() {
		return brickTECHID;
	}

	public void setBrickTECHID(String brickTECHID) {
		this.brickTECHID = brickTECHID;
	}

	public String getBrickUID() {
		return brickUID;
	}

	public void setBrickUID(String brickUID) {
		this.brickUID = brickUID;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so plain
	 * assignment reaches the field without needing "this.".
	 */
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getPORTID() {
		return PORTID;
	}

	public void setPORTID(String pORTID) {
		PORTID = pORTID;
	}

	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	public String getValueTECHID() {
		return valueTECHID;
	}

	public void setValueTECHID(String valueTECHID) {
		this.valueTECHID = valueTECHID;
	}

	public String getDATATYPE() {
		return DATATYPE;
	}

	public void setDATATYPE(String dATATYPE) {
		DATATYPE = dATATYPE;
	}

	public BigDecimal getVALUE() {
		return VALUE;
	}

	public void setVALUE(BigDecimal vALUE) {
		VALUE = vALUE;
	}

	public int getTYPEOFINPUT() {
		return TYPEOFINPUT;
	}

	public void setTYPEOFINPUT(int tYPEOFINPUT) {
		TYPEOFINPUT = tYPEOFINPUT;
	}

	public Timestamp getCREATETIMESTAMP() {
		return CREATETIMESTAMP;
	}

	public void setCREATETIMESTAMP(Timestamp cREATETIMESTAMP) {
		CREATETIMESTAMP = cREATETIMESTAMP;
	}

	
	
}
