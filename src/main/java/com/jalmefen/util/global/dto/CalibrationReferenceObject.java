/*
 * Collects every measurement taken against one reference value and turns them into two correction
 * values: reference minus mean, and reference minus median. addMeasure accepts only measures with
 * a matching calibration value and a new unique id, and puts each one in order by reading. That
 * order is what the median relies on. calculateCorrectionValues computes both corrections at once,
 * and the getters compute and cache them on first use. All arithmetic uses 34-digit DECIMAL128
 * precision.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.sensors.util.BigDecimalFormatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CalibrationReferenceObject implements Serializable {

	private static Logger logger=Logger.getLogger(CalibrationReferenceObject.class);
	private static final long serialVersionUID = 2722835063154624972L;
	private BigDecimal referenceValue=null;
	private ArrayList<CalibrationValueDataObject> measureValues=new ArrayList<CalibrationValueDataObject>();
	private BigDecimal correctionValueMean=null;
	private BigDecimal correctionValueMedian=null;
	private String brickUID="";
	
	/**
	 * Starts the list with the first measure, without the reference or duplicate checks that
	 * addMeasure makes.
	 */
	public CalibrationReferenceObject(BigDecimal refValue,CalibrationValueDataObject measured){
		this.referenceValue=refValue;
		this.measureValues.add(measured);
	}
	
	public void addMeasure(CalibrationValueDataObject msrToAdd){
	
		// A measure whose calibration value differs from this reference leads to the
		// RuntimeException in the else branch below.
		if(msrToAdd.isSameCalibrationValue(this.referenceValue)){
			
			if(this.existsAlreadyInMeasureValues(msrToAdd)){
				logger.error("["+msrToAdd+"] EXISTS ALREADY IN LIST");
				throw new RuntimeException("["+msrToAdd+"] EXISTS ALREADY IN LIST");
			}
			// keep the list ordered by reading value, the median relies on it
			boolean inserted=false;
			// Inserts before the first reading that is greater or equal, so equal readings go
			// ahead of earlier ones. With readings 1.0, 2.0, 3.0, a new 2.0 lands at index 1; a
			// new 5.0 finds no such entry and is appended.
			for(int i=0;i<this.measureValues.size();i++){
				CalibrationValueDataObject cbdo=this.measureValues.get(i);
				BigDecimal inLis=cbdo.getReadingvalue();
				if(inLis.compareTo(msrToAdd.getReadingvalue())>=0){
					if(inLis.compareTo(msrToAdd.getReadingvalue())==0){
						this.measureValues.add(i,msrToAdd);
						inserted=true;
						break;
					}else if(inLis.compareTo(msrToAdd.getReadingvalue())>0){
						this.measureValues.add(i,msrToAdd);
						inserted=true;
						break;
					}
				}
			}
			if(!inserted){
				this.measureValues.add(msrToAdd);
			}
			
		}else{
			throw new RuntimeException("ERROR: THIS SHOULD NOT HAPPEN - THE ADDED MEASURE SHOULD HAVE THE SAMe CALIBRATION VALUE/REFERENCE AS THE REFERENCE OBJ BUT THIs IS DIFFRENT THIS OBJ HAS ["+this.getReferenceValue()+"] AND THE TO BE INSERETD MEASURE ["+msrToAdd.getCalibrationvalue()+"]");
		}		
	}
	
	/**
	 * Compares by unique id only; a null argument always gives false.
	 */
	public boolean existsAlreadyInMeasureValues(CalibrationValueDataObject msrToSearch){
		boolean retval=false;
		
		for(int i=0;i<this.measureValues.size();i++){
			CalibrationValueDataObject fromList=this.measureValues.get(i);
			if(msrToSearch!=null&&fromList.getUniqueId().equals(msrToSearch.getUniqueId())){
				retval=true;
				break;
			}
		}
		
		return retval;
	}
	
	/**
	 * Requires a non-empty list and a reference value, otherwise it throws. Cached results are not
	 * reset by later addMeasure calls, so call this again after adding measures.
	 */
	public void calculateCorrectionValues(){
		if(this.measureValues!=null&&!this.measureValues.isEmpty()&&this.referenceValue!=null){
			this.correctionValueMean=calculateCorrectionValueMean();
			this.correctionValueMedian=calculateCorrectionValueMedian();
		}else{
			throw new RuntimeException("ERROR: THE VALUES ARE NULL OR DO NOT EXIST - CHECK CONSTRUCTOR CALL");
		}
		
	}
	private BigDecimal calculateCorrectionValueMean(){
		return this.referenceValue.subtract(this.calculateMeasureMean(),MathContext.DECIMAL128);
	}
	
	/**
	 * Sums the readings and divides by their count. For example, readings 1.0, 2.0 and 4.0 give
	 * 7.0 / 3, about 2.333, and with reference 3.0 the mean correction is about 0.667.
	 */
	public BigDecimal calculateMeasureMean(){
		BigDecimal sum=new BigDecimal("0.0");
		for (int i=0;i<this.measureValues.size();i++){
			sum=sum.add(this.measureValues.get(i).getReadingvalue(),MathContext.DECIMAL128);
		}
		return sum.divide(new BigDecimal(this.measureValues.size()),MathContext.DECIMAL128);
	}
	
	private BigDecimal calculateCorrectionValueMedian(){
		BigDecimal retVal=new BigDecimal("0.0");
		BigDecimal median=new BigDecimal("0.0");

		
		// The single-reading case uses that reading directly as the median.
		if(measureValues.size()==1)
		{
			median=measureValues.get(0).getReadingvalue();
			retVal=this.referenceValue.subtract(median,MathContext.DECIMAL128);
		}else{
			if (measureValues.size()%2==0)
			{
				// For an even size the two middle entries are used; size 4 gives posi 1, so
				// indices 1 and 2 are averaged.
				int posi= measureValues.size()/2-1;
				BigDecimal vala= this.measureValues.get(posi).getReadingvalue();
				BigDecimal valb= this.measureValues.get(posi+1).getReadingvalue();
				median=median.add(vala).add(valb);		
				// 34-digit precision like the mean, e.g. 12.345 and 12.346 sum to 24.691; halved
				// that is 12.3455.
				median=median.divide(new BigDecimal("2.0"),MathContext.DECIMAL128);
			}else{
				// For an odd size the middle index is taken; size 5 gives index 2.
				int posi=(((measureValues.size()-1)/2));
				median= this.measureValues.get(posi).getReadingvalue();
				
				
			}
			retVal=this.referenceValue.subtract(median,MathContext.DECIMAL128);
		}
		return retVal;
	}
	
	

	public BigDecimal getReferenceValue() {
		return referenceValue;
	}
	public void setReferenceValue(BigDecimal referenceValue) {
		this.referenceValue = referenceValue;
	}
	public ArrayList<CalibrationValueDataObject> getMeasureValues() {
		return measureValues;
	}
	/**
	 * Replaces the list as given, and the median assumes it is already ordered ascending by
	 * reading.
	 */
	public void setMeasureValues(
			ArrayList<CalibrationValueDataObject> measureValues) {
		this.measureValues = measureValues;
	}

	/**
	 * Computes and caches on first call; later calls return the stored value even if measures
	 * changed since.
	 */
	public BigDecimal getCorrectionValueMean() {
		if(this.correctionValueMean==null){
			this.correctionValueMean=this.calculateCorrectionValueMean();
		}
		return correctionValueMean;
	}

	public void setCorrectionValueMean(BigDecimal correctionValueMean) {
		this.correctionValueMean = correctionValueMean;
	}

	public BigDecimal getCorrectionValueMedian() {
		if(this.correctionValueMedian==null){
			this.correctionValueMedian=this.calculateCorrectionValueMedian();
		}
		return correctionValueMedian;
	}

	public void setCorrectionValueMedian(BigDecimal correctionValueMedian) {
		this.correctionValueMedian = correctionValueMedian;
	}		
	/**
	 * Calls the correction getters, so printing the object computes and caches both corrections.
	 */
	public String toString(){

		return "REFERENCE: "+this.getReferenceValue()+"\t"+
				"SIZE MEASURE: "+this.getMeasureValues().size()+"\t"+
		"MEAN: "+BigDecimalFormatter.formatDigits(this.getCorrectionValueMean(), 3)+
		"\t"+
		"MEDIAN: "+BigDecimalFormatter.formatDigits(this.getCorrectionValueMedian(),3)+
		"BRICK ID: "+this.brickUID;
		
	}

	public String getBrickUID() {
		return brickUID;
	}

	public void setBrickUID(String brickUID) {
		this.brickUID = brickUID;
	}
	
	
}
