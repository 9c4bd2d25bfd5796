/*
 * Maps one sensor reading in the bricksvaluet table to a JPA entity with a brick id, a reading
 * type, a decimal value, an input type and a creation time. Field initialisers and the constructor
 * give a new instance default values, and the creation time is taken from the clock at
 * construction. Two String overloads turn text into the stored types: one rewrites day-first dates
 * into the form Timestamp.valueOf accepts, and the other turns bracketed negatives and decimal
 * commas into BigDecimal syntax. If the text matches no pattern, the date setter leaves the field
 * unchanged.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "bricksvaluet")
public class BricksValuet implements Serializable {

	private static final long serialVersionUID = 7912121252512312127L;
	@Id
	private String uniqueId;
	private String bricksuniqueId = "HIB_TEST_123";
	private String readingtype; 
	private BigDecimal readingvalue;
	private int inputtype;
	
	/**
	 * Evaluated once per instance when it is built, so an object that never calls a timestamp
	 * setter keeps its construction time.
	 */
	private Timestamp createdtimestamp = new Timestamp(System.currentTimeMillis());
	

	/**
	 * Presets reading type, a 0.02 value and a fixed key; callers overwrite these through the
	 * setters or the string constructor.
	 */
	public BricksValuet()
	{
		this.readingtype = "HIB_TEMPERATURE";
		this.readingvalue = new BigDecimal("0.02");			
		this.uniqueId = "HIB_MY_UNIQUEID";				
		
	}
	public BricksValuet(String uniqueid)
	{
		this();
		this.uniqueId = uniqueid;
	}
	
	public String toString()
	{
		String retVal = "";
		retVal = "UNIQUEID= "+this.getUniqueId() + "\tbrickuniqueid= " + this.getBricksuniqueId() 
					+", "+this.getReadingtype()
					+", "+this.getReadingvalue()
					+"\t"+this.getCreatedtimestamp() +"\tinputtype"+this.inputtype;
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


	public void setBricksuniqueId(String brickstuniqueId) {
		this.bricksuniqueId = brickstuniqueId;
	}


	public String getReadingtype() {
		return readingtype;
	}


	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}


	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}


	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	/**
	 * Null input throws NullPointerException at length(), and text that Timestamp.valueOf rejects
	 * throws IllegalArgumentException before any assignment.
	 */
	public void setCreatedtimestamp(String createdtimestamp) {
		
		Timestamp ts = null;
		// Exactly 16 characters means minutes with no seconds, e.g. "2013-01-13 00:00" becomes
		// "2013-01-13 00:00:00.000000"; the check runs before the format tests, so every branch
		// receives the padded text.
		if (createdtimestamp.length() == 16 ) 
		{
			createdtimestamp = createdtimestamp+":00.000000";
		}
		
		// Text with a dash is taken as already year-first and passed straight to
		// Timestamp.valueOf.
		if (createdtimestamp.contains("-") )
		{
			ts = Timestamp.valueOf(createdtimestamp);
			this.createdtimestamp = ts;
		}
		else if (createdtimestamp.contains("/") )
		{
			//28/02/2013 06:04
			//31/12/2012_23:24
			
			//2013-01-13 00:00:00.000000
			
			String year = createdtimestamp.substring(6, 10);
			String month = createdtimestamp.substring(3, 5);
			String day = createdtimestamp.substring(0, 2);
			String time = createdtimestamp.substring(11, createdtimestamp.length());
			
			// Example: "28/02/2013 06:04" is padded to "28/02/2013 06:04:00.000000", giving day
			// 28, month 02, year 2013 and time "06:04:00.000000", so it becomes "2013-02-28
			// 06:04:00.000000". The character at index 10 (space or underscore) is dropped.
			String newFormat = year+"-"+month+"-"+day+" "+time; 
			
			System.out.println(newFormat);
			
			ts = Timestamp.valueOf(newFormat);
			this.createdtimestamp = ts;
		}
		else if (createdtimestamp.contains(".") && !createdtimestamp.contains("-") && !createdtimestamp.contains("/")
				&& createdtimestamp.indexOf(".") == 2 && createdtimestamp.indexOf(".", 3) == 5)
		{
			//28.02.2013 06:04:52			
			//2013-01-13 00:00:00.000000			
			String year = createdtimestamp.substring(6, 10);
			String month = createdtimestamp.substring(3, 5);
			String day = createdtimestamp.substring(0, 2);
			String time = createdtimestamp.substring(11, createdtimestamp.length());			
			// Reached only when the dots sit at index 2 and 5; for example "28.02.2013 06:04:52"
			// has 19 characters, is not padded, and becomes "2013-02-28 06:04:52".
			String newFormat = year+"-"+month+"-"+day+" "+time;			
			System.out.println(newFormat);			
			ts = Timestamp.valueOf(newFormat);
			this.createdtimestamp = ts;
		}
	}
	
	public BigDecimal getReadingvalue() {
		return readingvalue;
	}


	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}
	
	/**
	 * Parentheses are turned into a minus sign only when both are present, and then commas become
	 * dots. For example, "(12,5)" becomes "-12,5", then "-12.5", and then BigDecimal -12.5. Null
	 * input throws NullPointerException.
	 */
	public void setReadingvalue(String readingvalue) {		
		BigDecimal to = null;
		
		if (readingvalue.contains("(") && readingvalue.contains(")") )
		{
			String transNegVal = readingvalue.replace("(", "-").replace(")", "").trim();
			readingvalue = transNegVal;
		}
		
		if (readingvalue.contains(",") )
		{
			String transNegVal = readingvalue.replace(",", ".").trim();
			readingvalue = transNegVal;
		}
		
		// On NumberFormatException, the details are printed and the exception is rethrown, so the
		// previous value stays.
		try 
		{
			to = new BigDecimal(readingvalue.trim());
		} 
		catch (NumberFormatException nfo)
		{
			System.out.println("----------------------------------------------------------------------------------------------------------");
			System.out.println("- NUMBER FORMAT EXCEPTION WITH VALUE ["+readingvalue+"]");
			System.out.println("----------------------------------------------------------------------------------------------------------");
			nfo.printStackTrace();
			throw nfo;
		}
	    
		
		// Reached only after a successful parse, so the field changes only when the whole string
		// converted.
		this.readingvalue = to;
	}
	
	public int getInputtype() {
		return inputtype;
	}
	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}
	
	
	
	

}
