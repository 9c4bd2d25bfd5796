/*
 * Maps one row of the actionlogt table to a JPA entity with a string key, the unique ids of a
 * rule, an action and a value, an integer success code and a creation timestamp. Callers either
 * create an empty instance or one with the key already set, and fill every other field through
 * setters.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "actionlogt")
public class Actionlogt implements Serializable 
{
	
	private static final long serialVersionUID = -1369322411033702921L;
	@Id
	private String uniqueId;
	private String ruleuniqueId;
	private String actionuniqueId;
	private String valueuniqueId;
	private int	actionsuccess;
	private Timestamp createdtimestamp;
	

	public Actionlogt()
	{
		
	}
	/**
	 * Chains to the no-argument constructor and then sets only the key, so the other fields keep
	 * their Java defaults: null for the strings and timestamp, 0 for the success code.
	 */
	public Actionlogt(String uniqueid)
	{
		this();
		this.uniqueId = uniqueid;
	}
	
	/**
	 * Builds tab-separated text from the key, the rule id, the unlabelled success code and the
	 * action id; the value id and timestamp are left out.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = "ID= "+this.getUniqueId() 
					+"\truleid= "+this.getRuleuniqueId()+"\t"+this.getActionsuccess()+"\t"+ this.getActionuniqueId();
		return retVal;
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
	public String getValueuniqueId() {
		return valueuniqueId;
	}
	public void setValueuniqueId(String valueuniqueId) {
		this.valueuniqueId = valueuniqueId;
	}
	
	
	
	
	
}
