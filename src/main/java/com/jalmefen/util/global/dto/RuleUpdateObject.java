/*
 * Serializable holder for one rule: its own and brick identifiers, level, description, operation,
 * two decimal operands, trigger method and creation time. It is filled either field by field
 * through the setters after the empty constructor, or in one step from a RuleDataObject, where
 * triggermethod and createdtimestamp keep their defaults of 0 and null.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/** Classes to store the content of the Rule Collection
 */

public class RuleUpdateObject implements Serializable {
	/**
	 * Fixed stream identifier; changing it makes instances serialized before the change fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 4648760399187204152L;
	private String uniqueId;
	private String bricksuniqueId;
	private int rulelevel;
	private String ruledescription;
	private String operation;
	private BigDecimal valuea;
	private BigDecimal valueb;
	/**
	 * Primitive int, so an unset trigger method reads as 0 rather than null.
	 */
	private int triggermethod;
	private Timestamp createdtimestamp;

	// Copies the rule fields from a RuleDataObject; triggermethod and createdtimestamp are not copied
	public RuleUpdateObject(RuleDataObject rdo) {
	
		// rdo must not be null: the first getter call would throw a NullPointerException.
		setBricksuniqueId(rdo.getBricksuniqueId());
		
		setOperation(rdo.getOperation());
		setRuledescription(rdo.getRuledescription());
		setRulelevel(rdo.getRulelevel());
		setUniqueId(rdo.getUniqueId());
		setValuea(rdo.getValuea());
		setValueb(rdo.getValueb());
	}

/**
 * Leaves every String, BigDecimal and Timestamp field null and both ints at 0 until the setters
 * run.
 */
public RuleUpdateObject() {
		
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

public int getRulelevel() {
	return rulelevel;
}

public void setRulelevel(int rulelevel) {
	this.rulelevel = rulelevel;
}

public String getRuledescription() {
	return ruledescription;
}

public void setRuledescription(String ruledescription) {
	this.ruledescription = ruledescription;
}

public String getOperation() {
	return operation;
}

public void setOperation(String operation) {
	this.operation = operation;
}

public BigDecimal getValuea() {
	return valuea;
}

public void setValuea(BigDecimal valuea) {
	this.valuea = valuea;
}

public BigDecimal getValueb() {
	return valueb;
}

public void setValueb(BigDecimal valueb) {
	this.valueb = valueb;
}

public int getTriggermethod() {
	return triggermethod;
}

public void setTriggermethod(int triggermethod) {
	this.triggermethod = triggermethod;
}

public Timestamp getCreatedtimestamp() {
	return createdtimestamp;
}

public void setCreatedtimestamp(Timestamp createdtimestamp) {
	this.createdtimestamp = createdtimestamp;
}

	
}
