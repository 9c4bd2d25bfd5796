package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Java representation of a DS18B20 temperature sensor reading
 */
public class TemperatureDS18B20DataObject implements Serializable {
	private static final long serialVersionUID = 6715530111911378481L;
	
	/** fingerprint is main identificator */
	private String fingerprint = "";
	
	/** each sensor has it's very unique ID */
	private String sensorid = "";  
	
	/** unique value of the control */
	private String crc = "";
	
	private boolean isCrcOk = true;
	
	/** raw reading in thousandths of a degree Celsius */
	private String temperatureC = "";
	
	/** Based on temperatureC */
	public BigDecimal getTemperatureAsNumber() {
		BigDecimal val = null;
		// With a failed CRC no parsing is tried and null is returned.
		if (isCrcOk) {
			try {
				// Thousandths to degrees, e.g. "21562" gives 21.562 and "-1250" gives -1.25, kept
				// to 16 significant digits with half-even rounding.
				val = new BigDecimal(temperatureC)
						.divide(new BigDecimal(1000), MathContext.DECIMAL64);
			} catch (NumberFormatException nfe) {
				// The default empty reading also ends here when the CRC flag is true.
				throw new RuntimeException(
						"ERROR: SOMETHING IS WRONG WITh THE TEMPERATURE VALUE [" 
						+ temperatureC + "] - CAN NOT BE CONVERTED INTO A BIGDECIMAL");
			}
		}

		return val;
		
	}
	
	// Getter / Setter
	/** main identificator */
	public String getFingerprint() {
		return fingerprint;
	}

	/** main identificator */
	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	/** each sensor has it's very unique ID */
	public String getSensorid() {
		return sensorid;
	}

	/** each sensor has it's very unique ID */
	public void setSensorid(String sensorid) {
		this.sensorid = sensorid;
	}

	/** unique value of the control */
	public String getCrc() {
		return crc;
	}

	/** unique value of the control */
	public void setCrc(String crc) {
		this.crc = crc;
	}

	public boolean isCrcOk() {
		return isCrcOk;
	}

	public void setCrcOk(boolean isCrcOk) {
		this.isCrcOk = isCrcOk;
	}

	public void setCrcOk(String isCrcOk) {
		// Accepts YES or NO in any case; anything else, including an empty string, throws
		// RuntimeException, and null throws NullPointerException.
		if (!isCrcOk.isEmpty() && isCrcOk.equalsIgnoreCase("YES")) 
			this.isCrcOk =  true;
		else if (!isCrcOk.isEmpty() && isCrcOk.equalsIgnoreCase("NO"))
			this.isCrcOk = false;
		 else
			 throw new RuntimeException ("ERROR: THE CRC CODE CAN ONLY BE YES OR NO BUT NOT [" + isCrcOk + "]"); 
		
	}

	public String getTemperatureC() {
		return temperatureC;
	}

	public void setTemperatureC(String temperatureC) {
		this.temperatureC = temperatureC;
	}
	
	// toString METHOD
	
	@Override
	public String toString() {
		// Calls getTemperatureAsNumber, so an unparsable reading makes toString throw, and a
		// failed CRC prints null first.
		return getTemperatureAsNumber() + ""
				 + "\tREADING: "  + temperatureC + ""
				 + "\tFINGERPRINT: "  + fingerprint + ""
				 + "\tCRC: "  + crc + ""
				 + "\tVALID: "  + isCrcOk;
	}

}
