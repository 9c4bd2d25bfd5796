/*
 * Holds one rule of a brick module as a serializable bean: an event, two comparison values, an
 * operation code, an action with its value and a status. The nine-argument constructor fills all
 * of these but not the identity, description or creation time, which the caller sets later through
 * the setters. toString gives a short tab-separated summary.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One rule that runs directly on a brick module. bricksuniqueId is the 16-character radio
 * address of the module.
 */
public class BrickDirectRuleDataObject implements Serializable {

	private static final long serialVersionUID = 8120693270911546251L;

	private String uniqueId;
	private String bricksuniqueId;
	private int ruleId;
	private String ruledescription;
	private String event;
	/**
	 * compvaluea is an int and compvalueow is a BigDecimal. The constructor stores both unchanged
	 * and does not check which one applies.
	 */
	private int compvaluea;
	private BigDecimal compvalueow;
	private int operation;
	private String action;
	private int actionvalue;
	private int status;
	private Timestamp createdtimestamp;

	/**
	 * Leaves the strings, compvalueow and createdtimestamp null and the ints 0, for filling
	 * through the setters.
	 */
	public BrickDirectRuleDataObject() {

	}

	/**
	 * uniqueId, ruledescription and createdtimestamp stay null.
	 */
	public BrickDirectRuleDataObject(String bricksuniqueId, int ruleId, String event, int compvaluea, BigDecimal compvalueow,
			int operation, String action, int actionvalue, int status) {
		// Each argument goes through its setter rather than a direct field assignment, so the
		// object is filled the same way as through the no-argument path.
		setBricksuniqueId(bricksuniqueId);
		setRuleId(ruleId);
		setEvent(event);
		setCompvaluea(compvaluea);
		setCompvalueow(compvalueow);
		setOperation(operation);
		setAction(action);
		setActionvalue(actionvalue);
		setStatus(status);
	}

	public String toString() {
		// Only five fields appear, tab-separated. operation prints as its int code and null fields
		// print as null, so a rule built by the nine-argument constructor shows ID= null.
		return "ID= " + uniqueId + "\tbrickuniqueid= " + bricksuniqueId
				+ "\tRULEID= " + ruleId + "\t" + operation + "\t" + ruledescription;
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
	public int getRuleId() {
		return ruleId;
	}
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}
	public String getRuledescription() {
		return ruledescription;
	}
	public void setRuledescription(String ruledescription) {
		this.ruledescription = ruledescription;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public int getCompvaluea() {
		return compvaluea;
	}
	public void setCompvaluea(int compvaluea) {
		this.compvaluea = compvaluea;
	}
	public BigDecimal getCompvalueow() {
		return compvalueow;
	}
	public void setCompvalueow(BigDecimal compvalueow) {
		this.compvalueow = compvalueow;
	}
	public int getOperation() {
		return operation;
	}
	public void setOperation(int operation) {
		this.operation = operation;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public int getActionvalue() {
		return actionvalue;
	}
	public void setActionvalue(int actionvalue) {
		this.actionvalue = actionvalue;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
