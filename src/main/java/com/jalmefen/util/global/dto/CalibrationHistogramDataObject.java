/*
 * One histogram entry: a value and how many times it was counted. A new entry starts at value 0.00
 * with count 0 unless the constructors say otherwise.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class CalibrationHistogramDataObject implements Serializable {

	private static final long serialVersionUID = -5552973091975861159L;
	private int count=0;
	private BigDecimal value=new BigDecimal("0.00");
	
	public CalibrationHistogramDataObject(){
		
	}
	
	public CalibrationHistogramDataObject(BigDecimal value){
		this.value=value;
		this.count=0;
	}
	public CalibrationHistogramDataObject(BigDecimal value,int count){
		this.value=value;
		this.count=count;
	}
	
	/**
	 * Adds one and returns the new count, so an entry at 0 returns 1.
	 */
	public int incrementCount(){
		this.count++;
		return this.count;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal readingvalue) {
		this.value = readingvalue;
	}
	
	public String toString(){
		return this.value+"\t"+this.count;
	}
}
