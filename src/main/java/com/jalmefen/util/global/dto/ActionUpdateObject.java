/*
 * Turns an ActionDataObject into an ActionUpdateObject by copying its stored fields one by one
 * through the inherited setters. A null ado fails at the first getter with a NullPointerException.
 */
package com.jalmefen.util.global.dto;

public class ActionUpdateObject extends ActionDataObject {

	private static final long serialVersionUID = 2890435113856366962L;

	public ActionUpdateObject() {
		super();
	}

	/**
	 * Copies all stored fields, uniqueId included. rule and value are not copied.
	 */
	public ActionUpdateObject(ActionDataObject ado) {
		super();
		setUniqueId(ado.getUniqueId());
		setRuleuniqueId(ado.getRuleuniqueId());
		setAction(ado.getAction());
		setAddress(ado.getAddress());
		setActive(ado.isActive());
		setLogin(ado.getLogin());
		// Login, password and the four OAuth fields are copied as they are, with no check for null
		// or empty values.
		setPasswd(ado.getPasswd());
		setOauthconsumerkey(ado.getOauthconsumerkey());
		setOauthconsumersecret(ado.getOauthconsumersecret());
		setOauthaccesstoken(ado.getOauthaccesstoken());
		setOauthaccesstokensecret(ado.getOauthaccesstokensecret());
		setPortbrickuniqueId(ado.getPortbrickuniqueId());
		setPortbrickvalue(ado.getPortbrickvalue());
	}
}
