/*
 * Carries one rule of a brick: a level, an operation string with two bounds valuea and valueb, a
 * trigger method and a creation time, plus a list of its actions. The list starts empty rather
 * than null, so callers can iterate over it or add to it without a check. RuleDataObjectComparator
 * sorts these objects by rulelevel.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * One rule of a brick. actions is not stored; it is filled for display only.
 */
public class RuleDataObject implements Serializable {

	private static final long serialVersionUID = -5326180741178236309L;

	private String uniqueId;
	private String bricksuniqueId;
	/**
	 * rulelevel is the field RuleDataObjectComparator orders by, highest first.
	 */
	private int rulelevel;
	private String ruledescription;
	/**
	 * operation is a String here, unlike the int operation code of BrickDirectRuleDataObject.
	 */
	private String operation;
	private BigDecimal valuea;
	private BigDecimal valueb;
	private int triggermethod;
	private Timestamp createdtimestamp;
	/**
	 * getActions returns the live list and setActions replaces it, so passing null to setActions
	 * removes the empty default.
	 */
	private List<ActionDataObject> actions = new ArrayList<ActionDataObject>();

	public RuleDataObject() {

	}

	public String toString() {
		// actions, triggermethod and createdtimestamp are not printed. A null valuea or valueb
		// prints as null.
		return "ID= " + uniqueId + "\tbrick= " + bricksuniqueId + "\t" + rulelevel + "\t" + operation
				+ "\t" + valuea + "\t" + valueb + "\t" + ruledescription;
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
	public List<ActionDataObject> getActions() {
		return actions;
	}
	public void setActions(List<ActionDataObject> actions) {
		this.actions = actions;
	}
}
