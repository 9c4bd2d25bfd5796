/*
 * Builds an ActionLogUpdateObject from an ActionLogDataObject by copying each field through the
 * inherited setters.
 */
package com.jalmefen.util.global.dto;

public class ActionLogUpdateObject extends ActionLogDataObject {

	private static final long serialVersionUID = -1885024917469302514L;

	public ActionLogUpdateObject() {
		super();
	}

	/**
	 * Copies all fields, uniqueId included.
	 */
	public ActionLogUpdateObject(ActionLogDataObject aldo) {
		super();
		// uniqueId is copied along with the data fields, so the copy carries the same identity as
		// aldo.
		setUniqueId(aldo.getUniqueId());
		setRuleuniqueId(aldo.getRuleuniqueId());
		setActionuniqueId(aldo.getActionuniqueId());
		setValueuniqueId(aldo.getValueuniqueId());
		setActionsuccess(aldo.getActionsuccess());
		setCreatedtimestamp(aldo.getCreatedtimestamp());
	}
}
