/*
 * Maps a row of the brickst table to a JPA entity that describes one brick's setup: its id and
 * port, a push or pull mode, a type, a cron schedule string, an action rule text, a user
 * description, a status and a picture name. Field initialisers fill every string except the key,
 * so a new instance starts with non-null placeholder values. The key is null unless it is set
 * through the string constructor or setUniqueId.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "brickst")
public class Brickst implements Serializable {

	private static final long serialVersionUID = 7912121252512312127L;
	@Id
	private String uniqueId;
	/**
	 * These initial strings are stored unchanged if an instance is persisted without calling the
	 * matching setters.
	 */
	private String brickuniqueid = "HIB_TEST_123";
	private String brickportid = "HIB_port_A";
	private String pushpull  = "push"; 
	private String bricktype  = "TEMPERATURE";
	private String cronschedule = "HIB_CRON_EXPRESSION_*SDF";
	private String actionrule = "HIB_ACTION_RULE{0} TO EMAIL{user@mail.example}";
	private String userdescription = "HIB_USERDES_BRICKST";
	/**
	 * The only numeric field; it starts at 0 and, like the strings, is written only through its
	 * setter.
	 */
	private int status;
	/**
	 * Initialised to an empty string rather than null, so readers get "" when no picture was
	 * assigned.
	 */
	private String picturename = "";
	

	public Brickst()
	{
		
	}
	/**
	 * Chains to the empty constructor, so the field initialisers have already run before the key
	 * is assigned.
	 */
	public Brickst(String uniqueid)
	{
		this();
		this.uniqueId = uniqueid;
	}
	
	/**
	 * Leaves out the action rule, user description, status and picture name, so only identity,
	 * port, mode, type and schedule appear.
	 */
	public String toString()
	{
		String retVal = "";
		retVal = "UNIQUEID= "+this.getUniqueId() + "  brickuniqueid= " + this.getBrickuniqueid() 
					+", "+this.getBrickportid()
					+", "+this.getPushpull()   
					+", "+this.getBricktype()   
					+"  cronschedule= "+this.getCronschedule();
		return retVal;
	}

	
	public String getUniqueId() {
		return uniqueId;
	}


	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}


	public String getBrickuniqueid() {
		return brickuniqueid;
	}


	public void setBrickuniqueid(String brickuniqueid) {
		this.brickuniqueid = brickuniqueid;
	}


	public String getBrickportid() {
		return brickportid;
	}


	public void setBrickportid(String brickportid) {
		this.brickportid = brickportid;
	}


	public String getPushpull() {
		return pushpull;
	}


	public void setPushpull(String pushpull) {
		this.pushpull = pushpull;
	}


	public String getBricktype() {
		return bricktype;
	}


	public void setBricktype(String bricktype) {
		this.bricktype = bricktype;
	}


	public String getCronschedule() {
		return cronschedule;
	}


	public void setCronschedule(String cronschedule) {
		this.cronschedule = cronschedule;
	}


	public String getActionrule() {
		return actionrule;
	}


	public void setActionrule(String actionrule) {
		this.actionrule = actionrule;
	}


	public String getUserdescription() {
		return userdescription;
	}


	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getPicturename() {
		return picturename;
	}


	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
}
