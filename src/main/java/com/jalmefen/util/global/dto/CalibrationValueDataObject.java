/*
 * Holds one calibration record: a reading value paired with a calibration value, a type code, a
 * creation timestamp and two string ids. Values are compared only after both sides are rounded to
 * two decimal places with HALF_UP, so isSameCalibrationValue and compareCalibrationValue agree on
 * which values count as equal. The copy constructor and the subclasses fill an instance field by
 * field through the setters.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Klasse representiert einen Calibrationdatensatz.
 *
 */
public class CalibrationValueDataObject implements Serializable {

	/**
	 * Fixed stream id for Java serialization; changing it makes instances serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = 4353884988921688195L;
	
	private String uniqueId;
	private String nmbrickscalibrationuniqueId;
	private BigDecimal readingvalue;
	private BigDecimal calibrationvalue;
	private int type;
	private Timestamp createdtimestamp;
	
	public CalibrationValueDataObject(){
		
	}
	
	/**
	 * Kopierkonstruktor
	 * @param cvdo
	 */
	public CalibrationValueDataObject(CalibrationValueDataObject cvdo){
		// Copies references, so the copy shares the same Timestamp object as cvdo; a null cvdo
		// throws NullPointerException here.
		this.setCalibrationvalue(cvdo.getCalibrationvalue());
		this.setCreatedtimestamp(cvdo.getCreatedtimestamp());
		this.setNmbrickscalibrationuniqueId(cvdo.getNmbrickscalibrationuniqueId());
		this.setReadingvalue(cvdo.getReadingvalue());
		this.setType(cvdo.getType());
		this.setUniqueId(cvdo.getUniqueId());
	}
	
	/**
	 * Ist der uebergebene Werte mit dem lokalen Wert identisch
	 * @param BigDecimal
	 * @return boolean AnswerValue
	 */
	public boolean isSameCalibrationValue(BigDecimal toComp){
		boolean retval=false;
		
		// Rounds both sides to scale 2 with HALF_UP: 1.234 and 1.225 both become 1.23 and count as
		// equal, while 1.235 becomes 1.24. A null calibrationvalue or a null toComp throws
		// NullPointerException on toString.
		BigDecimal localRoudedTo2=new BigDecimal(this.getCalibrationvalue().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal toCompRoudedTo2=new BigDecimal(toComp.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		if(localRoudedTo2.compareTo(toCompRoudedTo2)==0){//Die Zahlen sind gleich?
			retval=true;//=> gleiche Werte
		}
		
		return retval;
	}
	
	
	
	/**
	 * Methode prueft, ob der uebergebene Wert identisch zum aktuellem Wert ist.
	 * @param CalibrationValueDataObject
	 * @return boolean AnswerValue
	 */
	public boolean isSameCalibrationValue(CalibrationValueDataObject toComp){
		boolean retval=false;
		
		// Same rounding as the BigDecimal overload, applied to the other object's
		// calibrationvalue; readingvalue, type and the ids play no part in the result.
		BigDecimal localRoudedTo2=new BigDecimal(this.getCalibrationvalue().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal toCompRoudedTo2=new BigDecimal(toComp.getCalibrationvalue().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		if(localRoudedTo2.compareTo(toCompRoudedTo2)==0){//Die Zahlen sind gleich?
			retval=true;//=> gleiche Werte
		}
		
		return retval;
	}
	
	
	/**
	 * Methode vergleicht den örtlichen Kalibrationswert gegen den uebergebenen Wert.
	 * @param CalibrationValueDataObject
	 * @return int Vergleichsergebnis wie compareTo
	 */
	public int compareCalibrationValue(CalibrationValueDataObject toComp){
		// Returns -1, 0 or 1 from BigDecimal.compareTo on the rounded values; 2.004 against 2.0
		// gives 0 because both round to 2.00.
		BigDecimal localRoudedTo2=new BigDecimal(this.getCalibrationvalue().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal toCompRoudedTo2=new BigDecimal(toComp.getCalibrationvalue().toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
		
		return localRoudedTo2.compareTo(toCompRoudedTo2);
	}
	
	
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	/**
	 * Tab-separated line for logging; type is not printed, and null fields appear as the text
	 * null.
	 */
	public String toString(){
		return this.uniqueId+"\t"+"NM: "+this.getNmbrickscalibrationuniqueId()+"\t"+this.getCreatedtimestamp()+"\t"+"CALIVAL: "+this.getCalibrationvalue()+"\t"+"READINGVAL: "+this.getReadingvalue();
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
	
	
}
