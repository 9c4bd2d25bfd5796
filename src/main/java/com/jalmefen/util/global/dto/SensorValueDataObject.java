/*
 * Serializable display row for one brick, holding its ids, description, port, mode, type, latest
 * value with its timestamp, schedule, action rule and a status text. The two BricksDataObject
 * constructors copy the brick's fields and turn its numeric status into "Inactive", "Active" or
 * "Error", failing on codes above 1. The two-argument one also takes the reading's value and time
 * when a reading is given. The no-argument constructor instead draws a random status, and toString
 * joins the id, brickid, type, value, reading time and status into one line.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Random;

public class SensorValueDataObject implements Serializable {
	private static final long serialVersionUID = 913363368032065643L;

	private String id;
    
	private String techid;
    
    private String brickid;
    
    private String description;
    
    private String port;
    
    private String mode;
    
    private String type;
    /**
     * Stays null when the row was built without a reading.
     */
    private BigDecimal val;
    private Timestamp  lastreading;
    private String schedule;
    private String actionrule;
    /** Status ... to be implemented */
    private String status = "Active";
    

	public SensorValueDataObject() {
		super();
		// Runs after the field initializer, so the "Active" default is always replaced by a
		// randomly drawn status.
		generateRandomStatus();
	}

	/**
	 * Ctor based on a brick and its latest value (may be null)
	 * @param bdo
	 * @param bvdo
	 */
	public SensorValueDataObject(BricksDataObject bdo, BricksValueDataObject bvdo) {
		super();
		setActionrule(bdo.getActionrule());
		// Both techid and id are taken from the brick's unique id, so they start out equal.
		setTechid(bdo.getUniqueId());
		setBrickid(bdo.getBrickuniqueid());
		setDescription(bdo.getUserdescription());
		setMode(bdo.getPushpull());
		
		setPort(bdo.getBrickportid());
		setSchedule(bdo.getCronschedule());
		setType(bdo.getBricktype());
		setId(bdo.getUniqueId());
		
		// A null bvdo leaves lastreading and val null instead of failing.
		if (bvdo != null) {
			setLastreading(bvdo.getCreatedtimestamp());
			setVal(bvdo.getReadingvalue());
		}

		// Status mapping: 0 gives "Inactive", 1 gives "Active", any negative code such as -3 gives
		// "Error". A code of 2 or more throws, so no object is produced.
		int actioncode = bdo.getStatus();
		if (actioncode == 0) {
			setStatus("Inactive");
		} else if (actioncode == 1) {
			setStatus("Active");
		} else if (actioncode < 0) {
			setStatus("Error");
		} else 
			throw new RuntimeException("ERROR: Action code of element [" + bdo + "] is not known!!!");
			
	}
	
	/** Ctor based on BricksDataObject only, without any reading
	 * @param bdo
	 */
	public SensorValueDataObject(BricksDataObject bdo) {
			super();
			setActionrule(bdo.getActionrule());
			setTechid(bdo.getUniqueId());
			setBrickid(bdo.getBrickuniqueid());
			setDescription(bdo.getUserdescription());
			// Set to null explicitly because this constructor never has a reading.
			setLastreading(null);
			setMode(bdo.getPushpull());
			setPort(bdo.getBrickportid());
			setSchedule(bdo.getCronschedule());
			setType(bdo.getBricktype());
			setVal(null);
			setId(bdo.getUniqueId());

			
			// Same status mapping as the two-argument constructor, so a change to the codes must
			// be made in both places.
			int actioncode = bdo.getStatus();
			if (actioncode == 0) {
				setStatus("Inactive");
			} else if (actioncode == 1) {
				setStatus("Active");
			} else if (actioncode < 0) {
				setStatus("Error");
			} else 
				throw new RuntimeException("ERROR: Action code of element [" + bdo + "] is not known!!!");
				
	}
	
	/** Generates a Random Status */
	private void generateRandomStatus() {
	    // nextInt(11) yields 0 to 10. Values 7 to 10 give "Active" (4 of 11), 4 to 6 give
	    // "Inactive" (3 of 11) and 0 to 3 give "Error" (4 of 11). The final test always holds when
	    // it is reached.
	    int randomNum = new Random().nextInt((10 - 0) + 1) + 0;
	    if (randomNum > 6) 	status = "Active";
	    else if (randomNum > 3)  status = "Inactive";
	    else if (randomNum < 4)  status = "Error";	    
		
	}

	// ---  D T O  M E T H O D S
	
	@Override
	public String toString() {
		// Fields that were never set appear as the text "null", for example val and lastreading
		// when the row has no reading.
		return "UNIQUEID= " + getId() + "  " +
				"brickid= " + getBrickid() + ", " +
				getType() + ", " + 
				getVal() + ", " + 
				getLastreading() + ", " + 
				getStatus();
	}
    // --- G E T T E R  &  S E T T E R
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTechid() {
		return techid;
	}

	public void setTechid(String techid) {
		this.techid = techid;
	}

	public String getBrickid() {
		return brickid;
	}

	public void setBrickid(String brickid) {
		this.brickid = brickid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BigDecimal getVal() {
		return val;
	}

	public void setVal(BigDecimal val) {
		this.val = val;
	}

	public Timestamp getLastreading() {
		return lastreading;
	}

	public void setLastreading(Timestamp lastreading) {
		this.lastreading = lastreading;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getActionrule() {
		return actionrule;
	}

	public void setActionrule(String actionrule) {
		this.actionrule = actionrule;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
}
