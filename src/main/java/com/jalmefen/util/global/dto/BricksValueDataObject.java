package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One reading of a brick. brickstuniqueId holds the tech id of the brick
 * (BricksDataObject.getUniqueId()).
 */
public class BricksValueDataObject implements Serializable {

	private static final long serialVersionUID = 5180271648311540727L;

	private String uniqueId;
	private String brickstuniqueId;
	private String readingtype;
	private BigDecimal readingvalue;
	private int inputtype;
	private Timestamp createdtimestamp;

	public BricksValueDataObject() {

	}

	/**
	 * Kopierkonstruktor. The copy shares the BigDecimal and Timestamp references of bvdo.
	 * @param bvdo
	 */
	public BricksValueDataObject(BricksValueDataObject bvdo) {
		setUniqueId(bvdo.getUniqueId());
		setBrickstuniqueId(bvdo.getBrickstuniqueId());
		setReadingtype(bvdo.getReadingtype());
		setReadingvalue(bvdo.getReadingvalue());
		setInputtype(bvdo.getInputtype());
		setCreatedtimestamp(bvdo.getCreatedtimestamp());
	}

	/**
	 * A value without readingvalue, e.g. a placeholder for a value that is not found.
	 */
	public BricksValueDataObject(String brickstuniqueId, String readingtype, Timestamp createdtimestamp) {
		setBrickstuniqueId(brickstuniqueId);
		setReadingtype(readingtype);
		setCreatedtimestamp(createdtimestamp);
	}

	/**
	 * Two values are equal when they are the same stored row, i.e. have the same non-null
	 * uniqueId.
	 * @param toCompare
	 * @return true/false
	 */
	public boolean isEqual(BricksValueDataObject toCompare) {
		return uniqueId != null && uniqueId.equals(toCompare.getUniqueId());
	}

	public String toString() {
		return "UNIQUEID= " + uniqueId + "\tbrickuniqueid= " + brickstuniqueId
				+ ", " + readingtype
				+ ", " + readingvalue
				+ "\t" + createdtimestamp;
	}

	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBrickstuniqueId() {
		return brickstuniqueId;
	}
	public void setBrickstuniqueId(String brickstuniqueId) {
		this.brickstuniqueId = brickstuniqueId;
	}
	public String getReadingtype() {
		return readingtype;
	}
	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}
	public BigDecimal getReadingvalue() {
		return readingvalue;
	}
	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}
	public int getInputtype() {
		return inputtype;
	}
	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
