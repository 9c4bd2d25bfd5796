package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/** Overview of a single sensor and its current reading
 */

public class SensorOverviewObject implements Serializable {
	private static final long serialVersionUID = 3305350080227275205L;
	/** WHICH TYPE OF SENSOR ?
	 * TEMPERATURE
	 * PRESSURE
	 * WQI
	 */
	private String typeofsensor = "";

	/** Fingerprint of the device the sensor belongs to */
	private String fingerprint = "";

	private String sensorid = "";
	
	private String crc = "";
	/**
	 * Defaults to true, so an object built by the no-arg constructor counts as having a valid CRC.
	 */
	private boolean iscrcok = true;
	
	/** Value for this very sensor after last read out */
	private String value = "";
	private BigDecimal valueAsNumber = null;
	
	
	/** Is a sensor in the Sensors collection? */
	private boolean isindb  = false;
	
	/** Last value known from SensorValues */
	private String lastvalue = "n/a";
	
	/** Since when is this thing? */
	private Timestamp sincewhen  = null;

	// CTOR
	public SensorOverviewObject() {
		super();
	}
	
	/** Ctor for TemperatureDS18B20DataObject */
	public SensorOverviewObject(TemperatureDS18B20DataObject tdo) {
		super();
		this.sensorid = tdo.getSensorid();
		this.crc = tdo.getCrc();
		this.fingerprint = tdo.getFingerprint();

		// getTemperatureAsNumber returns null when the CRC flag is false, so valueAsNumber is then
		// null while value still holds the raw string.
		this.iscrcok = tdo.isCrcOk();
		// The caller must set isindb and sincewhen after checking the Sensors collection, since
		// this constructor always resets them.
		this.isindb =  false;
		
		// Raw reading in thousandths of a degree, e.g. "21562" here gives 21.562 as valueAsNumber.
		this.value = tdo.getTemperatureC();
		// Throws RuntimeException if the raw reading cannot be parsed, so construction fails for
		// such a reading.
		this.valueAsNumber = tdo.getTemperatureAsNumber();
		
		this.sincewhen = null;

		/** Specific: build the type of the sensor correctly */
		this.typeofsensor = "TEMPERATURE";
		
	}
	


	/** Normal SGA */
	
	public String getTypeofsensor() {
		return typeofsensor;
	}

	public void setTypeofsensor(String typeofsensor) {
		this.typeofsensor = typeofsensor;
	}

	public boolean isIsindb() {
		return isindb;
	}

	public void setIsindb(boolean isindb) {
		this.isindb = isindb;
	}

	public String getLastvalue() {
		return lastvalue;
	}

	public void setLastvalue(String lastvalue) {
		this.lastvalue = lastvalue;
	}

	public Timestamp getSincewhen() {
		return sincewhen;
	}

	public void setSincewhen(Timestamp sincewhen) {
		this.sincewhen = sincewhen;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public String getSensorid() {
		return sensorid;
	}

	public void setSensorid(String sensorid) {
		this.sensorid = sensorid;
	}

	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}

	/**
	 * Returns the same flag as iscrcok(), which is set through setCrcOk.
	 */
	public boolean getiscrcok() {
		return iscrcok;
	}

	public boolean iscrcok() {
		return iscrcok;
	}

	public void setCrcOk(boolean isCrcOk) {
		
		this.iscrcok = isCrcOk;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public BigDecimal getValueAsNumber() {
		return valueAsNumber;
	}

	public void setValueAsNumber(BigDecimal valueAsNumber) {
		this.valueAsNumber = valueAsNumber;
	}
	


} // end of class SensorOverviewObject
