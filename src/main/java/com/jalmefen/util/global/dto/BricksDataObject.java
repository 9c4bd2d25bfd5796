package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * One brick port as stored in the database. uniqueId is the tech id that rules, values and
 * calibrations point to; brickuniqueid is the xbee address plus "_" plus the port.
 */
public class BricksDataObject implements Serializable {

	private static final long serialVersionUID = -2619463530582947751L;

	private String uniqueId;
	//xbeeaddress_port
	private String brickuniqueid;// 0013a20040a09940_28F97009060000D5 //
	private String brickportid;
	private String pushpull; // pull, push or out
	private String bricktype; // TEMPERATURE, 01 or AD
	private String cronschedule;
	private String actionrule;
	private String userdescription;
	private int status;// 1 active, 0 inactive, -1 deleted
	private String picturename;

	public BricksDataObject() {

	}

	/**
	 * Kopierkonstruktor. Also turns a BricksDataObjectSelected into a plain BricksDataObject.
	 * @param bdo
	 */
	public BricksDataObject(BricksDataObject bdo) {
		setActionrule(bdo.getActionrule());
		setBrickportid(bdo.getBrickportid());
		setBricktype(bdo.getBricktype());
		setBrickuniqueid(bdo.getBrickuniqueid());
		setCronschedule(bdo.getCronschedule());
		setPushpull(bdo.getPushpull());
		setStatus(bdo.getStatus());
		setUniqueId(bdo.getUniqueId());
		setUserdescription(bdo.getUserdescription());
		setPicturename(bdo.getPicturename());
	}

	/**
	 * Vergleicht das uebergebene Objekt anhand der UniqueId
	 * @param toCompare
	 * @return true/false, true also when both ids are null
	 */
	public boolean hasSameUniqueID(BricksDataObject toCompare) {
		boolean retval = false;

		if (toCompare.getUniqueId() != null && this.uniqueId != null) {
			retval = toCompare.getUniqueId().equals(this.uniqueId);
		} else {
			retval = (toCompare.getUniqueId() == null && this.uniqueId == null);
		}

		return retval;
	}

	/**
	 * Min, max and average only make sense for continuous values (TEMPERATURE, AD), not for the
	 * 0/1 values of bricktype "01".
	 */
	public boolean isMinMaxAvgBrickDataType() {
		return !"01".equals(bricktype);
	}

	/**
	 * The xbee address (the part of brickuniqueid before "_") in XBee notation, e.g.
	 * 0013a20040a09940_B0 gives 0x00,0x13,0xa2,0x00,0x40,0xa0,0x99,0x40
	 */
	public String obtainXBeeAddress() {
		if (brickuniqueid == null || brickuniqueid.indexOf('_') != 16) {
			throw new RuntimeException("ERROR: BRICKUNIQUEID [" + brickuniqueid + "] HAS NO XBEE ADDRESS OF LENGTH 16");
		}
		return new JSPBricksSelectDataObject(brickuniqueid.substring(0, 16)).getRadioXBeeDisplayId();
	}

	@Override
	public String toString() {
		return uniqueId + "\t" + brickuniqueid + "\t" + brickportid + "\t" + bricktype + "\t" + userdescription;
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
