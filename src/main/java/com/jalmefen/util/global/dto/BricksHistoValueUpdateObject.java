/*
 * Carries one set of daily statistics for a brick and reading type: max, min, average, median,
 * standard deviation, four percentiles, a count and a day. Values are either copied from a
 * BricksHistoValueDataObject by the copy constructor or set one at a time. The String overloads of
 * setMax, setMin and setReadingday parse text and throw a RuntimeException instead of storing bad
 * input. No setter checks that min, the percentiles and max are in order.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.Calendar;

public class BricksHistoValueUpdateObject implements Serializable {

	private static final long serialVersionUID = -8731262161095975054L;

	/**
	 * Both constructors leave this null; only setUniqueId fills it.
	 */
	private String uniqueId;
	private String bricksuniqueId;
	private String readingtype;
	private java.math.BigDecimal max;
	private java.math.BigDecimal min;
	private java.math.BigDecimal average;
	private java.math.BigDecimal median ;
	private java.math.BigDecimal stddev;
	private java.math.BigDecimal pctl20;
	private java.math.BigDecimal pctl40;
	private java.math.BigDecimal pctl60;
	private java.math.BigDecimal pctl80;
	/**
	 * A primitive, so it reads 0 until set, while the BigDecimal fields stay null.
	 */
	private int readingcount;
	private java.sql.Date readingday;
	
	
	public BricksHistoValueUpdateObject() {
		
	}
	/**
	 * Copies every statistic, the brick id, the reading type and the day from the data object, but
	 * not uniqueId. A null argument throws NullPointerException at the first getter call.
	 */
	public BricksHistoValueUpdateObject(BricksHistoValueDataObject bhvdo){	
		setAverage(bhvdo.getAverage());
		setBricksuniqueId(bhvdo.getBricksuniqueId());
		setMax(bhvdo.getMax());
		setMedian(bhvdo.getMedian());
		setMin(bhvdo.getMin());
		setPctl20(bhvdo.getPctl20());
		setPctl40(bhvdo.getPctl40());
		setPctl80(bhvdo.getPctl80());
		setPctl60(bhvdo.getPctl60());
		setReadingcount(bhvdo.getReadingcount());
		setReadingday(bhvdo.getReadingday());
		setReadingtype(bhvdo.getReadingtype());
		setStddev(bhvdo.getStddev());		
		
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
	public String getReadingtype() {
		return readingtype;
	}
	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}
	public java.math.BigDecimal getMax() {
		return max;
	}
	public void setMax(java.math.BigDecimal max) {
		this.max = max;
	}
	/**
	 * Null and "" are rejected with a RuntimeException before parsing. Other text that is not a
	 * decimal number, e.g. "12,5", makes the BigDecimal constructor throw NumberFormatException,
	 * while "1.5E2" is stored with the value 150.
	 */
	public void setMax(String maxStr) {
		if (maxStr != null && maxStr.isEmpty() == false) {
			this.max = new java.math.BigDecimal(maxStr);
			
		}
		else {
			throw new RuntimeException("ERROR: INPUT ["+maxStr+"] NOT VALID - NEEDS TO BE AN NUMBER");
		}
	}
	public java.math.BigDecimal getMin() {
		return min;
	}
	public void setMin(java.math.BigDecimal min) {
		this.min = min;
	}
	/**
	 * Same rules as setMax(String): null or "" gives a RuntimeException, unparsable text gives a
	 * NumberFormatException, and min keeps its old value in both cases.
	 */
	public void setMin(String minStr) {
		if (minStr != null && minStr.isEmpty() == false) {
			this.min = new java.math.BigDecimal(minStr);
			
		}
		else {
			throw new RuntimeException("ERROR: INPUT ["+minStr+"] NOT VALID - NEEDS TO BE AN NUMBER");
		}
	}
	public java.math.BigDecimal getAverage() {
		return average;
	}
	public void setAverage(java.math.BigDecimal average) {
		this.average = average;
	}
	
	public java.math.BigDecimal getMedian() {
		return median;
	}
	public void setMedian(java.math.BigDecimal median) {
		this.median = median;
	}
	public java.math.BigDecimal getStddev() {
		return stddev;
	}
	public void setStddev(java.math.BigDecimal stddev) {
		this.stddev = stddev;
	}
	public java.math.BigDecimal getPctl20() {
		return pctl20;
	}
	public void setPctl20(java.math.BigDecimal pctl20) {
		this.pctl20 = pctl20;
	}
	public java.math.BigDecimal getPctl40() {
		return pctl40;
	}
	public void setPctl40(java.math.BigDecimal pctl40) {
		this.pctl40 = pctl40;
	}
	public java.math.BigDecimal getPctl60() {
		return pctl60;
	}
	public void setPctl60(java.math.BigDecimal pctl60) {
		this.pctl60 = pctl60;
	}
	public java.math.BigDecimal getPctl80() {
		return pctl80;
	}
	public void setPctl80(java.math.BigDecimal pctl80) {
		this.pctl80 = pctl80;
	}
	public int getReadingcount() {
		return readingcount;
	}
	public void setReadingcount(int readingcount) {
		this.readingcount = readingcount;
	}
	public java.sql.Date getReadingday() {
		return readingday;
	}
	public void setReadingday(java.sql.Date readingday) {
		this.readingday = readingday;
	}
	/**
	 * EXPECTS format YYYY-MM-DD like SQL NOTATION
	 * @param readingdayStr
	 */
	public void setReadingday(String readingdayStr)
    {
          // The null test has to come first, because the length check below would throw
          // NullPointerException on null.
          if (readingdayStr == null || readingdayStr.isEmpty() == true) {
        	  throw new RuntimeException("ERROR: INPUT ["+readingdayStr+"] NOT VALID - IT NEEDS TO BE IN FORM YYYY-MM-DD OR DD-MM-YYYY");
          }
          int YEARLENGTH = 4;
          int SEPARATORLENGTH = 1;
          int MONTHLENGTH = 2;
          int DAYLENGTH = 2;
          // The expected length is 4+1+2+1+2 = 10, so "2014-3-5" (8 chars) fails here before any
          // separator check.
          if (readingdayStr.length() != YEARLENGTH + SEPARATORLENGTH + MONTHLENGTH + SEPARATORLENGTH + DAYLENGTH) {
        	  throw new RuntimeException("ERROR: INPUT ["+readingdayStr+"] NOT VALID EXPECTED LENGTH IS " + (YEARLENGTH + SEPARATORLENGTH + MONTHLENGTH + SEPARATORLENGTH + DAYLENGTH) + " BUT WE RECIEVED ["+readingdayStr.length()+"] - IT NEEDS TO BE IN FORM YYYY-MM-DD OR DD-MM-YYYY");
          }
          else {
        	  if (readingdayStr.contains("-") == true) {
        		  // Only YYYY-MM-DD passes: the dashes must sit at index 4 and 7. "15-03-2014" is
        		  // 10 long and contains '-', but index 4 holds '3', so it ends in the exception
        		  // below.
        		  if (readingdayStr.charAt(YEARLENGTH) == '-' && readingdayStr.charAt(SEPARATORLENGTH+MONTHLENGTH+YEARLENGTH)=='-') {
        			  String yearStr = readingdayStr.substring(0, YEARLENGTH );
        			  // The month is substring(5, 7) and the day is substring(8, 10).
        			  String monthStr = readingdayStr.substring(SEPARATORLENGTH+YEARLENGTH, SEPARATORLENGTH+MONTHLENGTH+YEARLENGTH);
        			  String dayStr = readingdayStr.substring(SEPARATORLENGTH+SEPARATORLENGTH+MONTHLENGTH+YEARLENGTH, SEPARATORLENGTH+MONTHLENGTH+SEPARATORLENGTH+DAYLENGTH+YEARLENGTH);
        			  // new Integer throws NumberFormatException for a non-digit part, e.g.
        			  // "abcd-01-02". For "2014-03-15" these lines give year 2014, month index 2
        			  // and day 15.
        			  int year = new Integer(yearStr);
        			  int month = (new Integer(monthStr)) - (1); // note January is month 0!!!
        			  int day = (new Integer(dayStr));
        			  
        			  // The Calendar is cleared, so the day starts at midnight in the server's
        			  // zone, as java.sql.Date.valueOf gives it. A lenient Calendar rolls values
        			  // out of range, so "2014-02-30" becomes March 2.
        			  Calendar cal = Calendar.getInstance();
        			  cal.clear();
        			  cal.set(Calendar.YEAR, year);
        			  cal.set(Calendar.MONTH, month);
        			  cal.set(Calendar.DAY_OF_MONTH, day);    
        			  // Only this branch assigns readingday; every failing path throws first and
        			  // leaves the previous value.
        			  readingday = new java.sql.Date(cal.getTimeInMillis());
        		  }
        		  else {
        			  throw new RuntimeException("ERROR: THE SEPARATOR - IS EXPECTED FOR FROMAT YYYY-MM-DD BUT IS ["+readingdayStr+"]");
        		  }
        	  }
        	  else {
        		  // Reached when the string has no '-' at all, e.g. "2014/03/15".
        		  throw new RuntimeException("ERROR: THE SEPARATOR - IS EXPECTED FOR FROMAT YYYY-MM-DD BUT IS ["+readingdayStr+"] ADD CODE HERE TO TREAT OTHER SEPARATORS");
        	  }
          }
	}
}
