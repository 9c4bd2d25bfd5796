/*
 * Maps a row of the brickdirectrulet table to a JPA entity keyed by a string id and linked to a
 * brick by its unique id. Each instance carries a numeric rule id and description, an event
 * string, two comparison values of different types, an operation code, an action string with an
 * integer action value, a status and a creation timestamp. The class only stores and prints these
 * fields; evaluating a rule happens elsewhere.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "brickdirectrulet")
public class BrickDirectRulet implements Serializable {

	private static final long serialVersionUID = -936932421033722121L;
	
	@Id
	private String uniqueId;
	private String bricksuniqueId;
	/**
	 * Numeric rule number kept apart from the string key uniqueId; it defaults to 0 until set.
	 */
	private int ruleId;
	private String ruledescription;
	private String event;
	/**
	 * The int comparison value defaults to 0, while the BigDecimal one below stays null until set.
	 */
	private int compvaluea;
	private BigDecimal compvalueow;
	private int operation;
	private String action;
	private int actionvalue;
	private int status;
	/**
	 * Nothing in this class fills this field, so it is null unless a setter or the persistence
	 * layer assigns it.
	 */
	private Timestamp createdtimestamp;

	
public BrickDirectRulet()
{

}
/**
 * Calls the empty constructor, then sets only the key; all ints stay 0 and all object fields stay
 * null.
 */
public BrickDirectRulet(String uniqueid)
{
	this();
	this.uniqueId = uniqueid;
}

/**
 * The "\t" followed by "\tRULEID= " puts two tabs before the rule id; the event, comparison
 * values, action, status and timestamp are not printed.
 */
public String toString()
{
	String retVal = "";
	retVal = "ID= "+ this.getUniqueId() + "\tbrickuniqueid= " + this.getBricksuniqueId() 
				+"\t"+"\tRULEID= " + this.getRuleId() +"\t"
				+ this.getOperation() + "\t" + this.getRuledescription();
	return retVal;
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


public Timestamp getCreatedtimestamp() {
	return createdtimestamp;
}


public void setCreatedtimestamp(Timestamp createdtimestamp) {
	this.createdtimestamp = createdtimestamp;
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



}
