package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One entry of the last actions panel: when an action ran and whether it succeeded, what
 * triggered it (the rule description) and its message (the action address).
 */
public class JSPLastActionDataObject implements Serializable {

	private static final long serialVersionUID = 1190536823410417263L;

	private Timestamp createdtimestamp;
	private int actionsuccess;
	private String picturename = "";
	private String bricktechid = "";
	private String trigger = "";
	private String message = "";

	/**
	 * picturename and bricktechid stay "".
	 */
	public JSPLastActionDataObject(ActionLogDataObject aldo) {
		this.createdtimestamp = aldo.getCreatedtimestamp();
		this.actionsuccess = aldo.getActionsuccess();
	}

	public JSPLastActionDataObject(ActionLogDataObject aldo, String picturename, String bricktechid) {
		this(aldo);
		this.picturename = picturename;
		this.bricktechid = bricktechid;
	}

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public int getActionsuccess() {
		return actionsuccess;
	}

	public String getPicturename() {
		return picturename;
	}

	public String getBricktechid() {
		return bricktechid;
	}

	public String getTrigger() {
		return trigger;
	}

	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
