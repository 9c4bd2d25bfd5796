/*
 * Maps one row of table rulet onto a plain JPA entity with field access, keyed by uniqueId. A rule
 * holds an operation with up to two BigDecimal thresholds, a level, a trigger method and a
 * description, and it carries no logic of its own.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for table rulet. bricksuniqueId holds the tech id of the brick the rule watches. The
 * caller must assign uniqueId, since nothing generates it.
 */
@Entity
@Table(name = "rulet")
public class Rulet implements Serializable 
{

	private static final long serialVersionUID = 4417839826358510163L;
	@Id
	private String uniqueId;
	/**
	 * A plain String, not a JPA association, so loading a rule does not load its brick.
	 */
	private String bricksuniqueId;
	/**
	 * rulelevel and triggermethod are ints, so if they are never set they are stored as 0.
	 */
	private int rulelevel;
	private String ruledescription;
	private String operation;
	private BigDecimal valuea;
	/**
	 * Stays null unless it is set; the example sets only valuea.
	 */
	private BigDecimal valueb;
	private int triggermethod;
	/**
	 * Nothing here fills in the creation time, so it stays null unless the caller sets it.
	 */
	private Timestamp createdtimestamp;

	public Rulet()
	{
		
	}
	
	/**
	 * Leaves out rulelevel and createdtimestamp, and prints the operation and values without
	 * labels.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = "ID= "+this.getUniqueId() 
					+"\tbrickid= "+this.getBricksuniqueId()+"\t"+this.getOperation()+"\t"+this.getValuea()+"\t"+this.getValueb()
					+"\t"+this.getTriggermethod()+"\t"+this.getRuledescription();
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
