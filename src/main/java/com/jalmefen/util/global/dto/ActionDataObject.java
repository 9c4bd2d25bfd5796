/*
 * Holds one configured action as a serializable bean: an action code, a target address, an active
 * flag, credentials, OAuth values and a port target, plus the rule and value it fires for.
 * ActionEmailWrapper logs it through toString and passes it to the sender chosen by email.sendvia,
 * and ActionTweet builds its twitter4j configuration from the four OAuth getters. The getters and
 * setters do no checking or copying, so any reference field can be null, while action and active
 * default to 0 and false.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One action of a rule. rule and value are not stored; the rules engine sets them before the
 * action is executed.
 */
public class ActionDataObject implements Serializable {

	/**
	 * Deserialization fails with InvalidClassException when a stream's serialVersionUID differs
	 * from this one, so changing it stops instances serialized earlier from loading.
	 */
	private static final long serialVersionUID = -7069851286547120363L;

	/**
	 * Codes for the field action, so a new action with no setAction call reads as 0, the silent
	 * code; setAction takes any int, and nothing here limits it to 0 to 4.
	 */
	public static int ACTION_CODE_SILENT = 0;
	public static int ACTION_CODE_EMAIL = 1;
	public static int ACTION_CODE_TWEET = 2;
	public static int ACTION_CODE_SMS = 3;
	public static int ACTION_CODE_OUTPORT = 4;

	private String uniqueId;
	private String ruleuniqueId;
	private int action;
	private String address;
	private boolean active;
	private String login;
	private String passwd;
	private String oauthconsumerkey;
	private String oauthconsumersecret;
	private String oauthaccesstoken;
	private String oauthaccesstokensecret;
	private String portbrickuniqueId;
	private BigDecimal portbrickvalue;
	/**
	 * Neither rule nor value is transient, so when an action is serialized both go with it.
	 */
	private RuleDataObject rule;
	private BricksValueDataObject value;

	public ActionDataObject() {

	}

	/**
	 * login, passwd and the oauth fields never appear in this output.
	 */
	public String toString() {
		// Fields are joined by tabs, e.g. id a1, rule r7, address x, code 1 and active true give
		// "ID= a1\truleid= r7\tx\t1\ttrue"; a null field prints as null.
		return "ID= " + uniqueId + "\truleid= " + ruleuniqueId + "\t" + address + "\t" + action + "\t" + active;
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
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getPasswd() {
		return passwd;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public String getOauthconsumerkey() {
		return oauthconsumerkey;
	}
	public void setOauthconsumerkey(String oauthconsumerkey) {
		this.oauthconsumerkey = oauthconsumerkey;
	}
	public String getOauthconsumersecret() {
		return oauthconsumersecret;
	}
	public void setOauthconsumersecret(String oauthconsumersecret) {
		this.oauthconsumersecret = oauthconsumersecret;
	}
	public String getOauthaccesstoken() {
		return oauthaccesstoken;
	}
	public void setOauthaccesstoken(String oauthaccesstoken) {
		this.oauthaccesstoken = oauthaccesstoken;
	}
	public String getOauthaccesstokensecret() {
		return oauthaccesstokensecret;
	}
	public void setOauthaccesstokensecret(String oauthaccesstokensecret) {
		this.oauthaccesstokensecret = oauthaccesstokensecret;
	}
	public String getPortbrickuniqueId() {
		return portbrickuniqueId;
	}
	public void setPortbrickuniqueId(String portbrickuniqueId) {
		this.portbrickuniqueId = portbrickuniqueId;
	}
	public BigDecimal getPortbrickvalue() {
		return portbrickvalue;
	}
	public void setPortbrickvalue(BigDecimal portbrickvalue) {
		this.portbrickvalue = portbrickvalue;
	}
	public RuleDataObject getRule() {
		return rule;
	}
	public void setRule(RuleDataObject rule) {
		this.rule = rule;
	}
	public BricksValueDataObject getValue() {
		return value;
	}
	public void setValue(BricksValueDataObject value) {
		this.value = value;
	}
}
