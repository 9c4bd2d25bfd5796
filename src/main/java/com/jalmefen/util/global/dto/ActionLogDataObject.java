/*
 * Holds one log record of an executed action as a serializable bean, linking it to its rule,
 * action and value through their unique ids. ActionLogDataObjectComperator sorts these records
 * newest first by createdtimestamp, so that field must be set before sorting, or getTime is called
 * on null and throws a NullPointerException.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One execution of an action. actionsuccess is 1 for success and 0 for failure.
 */
public class ActionLogDataObject implements Serializable {

	private static final long serialVersionUID = 3379517853215706126L;

	private String uniqueId;
	private String ruleuniqueId;
	private String actionuniqueId;
	private String valueuniqueId;
	/**
	 * An int rather than a boolean; it defaults to 0, which reads as failure until it is set.
	 */
	private int actionsuccess;
	private Timestamp createdtimestamp;

	public ActionLogDataObject() {

	}

	/**
	 * createdtimestamp and valueuniqueId are left out of this tab-separated text.
	 */
	public String toString() {
		return "ID= " + uniqueId + "\truleid= " + ruleuniqueId + "\t" + actionsuccess + "\t" + actionuniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getRuleuniqueId() {
		return ruleuniqueId;
	}
	public void setRuleuniqueId(String ruleuniqueId) {
		this.ruleuniqueId = ruleuniqueId;
	}
	public String getActionuniqueId() {
		return actionuniqueId;
	}
	public void setActionuniqueId(String actionuniqueId) {
		this.actionuniqueId = actionuniqueId;
	}
	public String getValueuniqueId() {
		return valueuniqueId;
	}
	public void setValueuniqueId(String valueuniqueId) {
		this.valueuniqueId = valueuniqueId;
	}
	public int getActionsuccess() {
		return actionsuccess;
	}
	public void setActionsuccess(int actionsuccess) {
		this.actionsuccess = actionsuccess;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
