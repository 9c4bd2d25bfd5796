/*
 * Mirrors the eleven fields of FTPServerDataObject in a separate class that does not extend it. An
 * instance is filled either from an FTPServerDataObject or from an id alone, then adjusted through
 * the setters. It has no logic beyond the copying constructor and toString.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Klasse repraesentiert die FTP-Serverdefinitionen.
 *
 */
public class FTPServerUpdateObject implements Serializable {


	
	/**
	 * Has the same serialization id value as FTPServerDataObject, but the two remain distinct
	 * classes, so a serialized stream of one does not read back as the other.
	 */
	private static final long serialVersionUID = 3951780196439691468L;
	
	
	private String uniqueId;
	private String serverurl;
	private String serverip;
	private int port;
	private String user;
	private String password;
	private String passwordNotEncrypted;
	private String pathtowriteto;
	private Timestamp createdtimestamp;
	private int status;
	private String userdescription;
	
	public FTPServerUpdateObject(){
		
	}
	
	/**
	 * Assigns the fields directly rather than through the setters and takes over ten of the eleven
	 * fields. passwordNotEncrypted is not read from ftpsdo and stays null until
	 * setPasswordNotEncrypted is called. A null ftpsdo throws NullPointerException on the first
	 * getter.
	 */
	public FTPServerUpdateObject(FTPServerDataObject ftpsdo){
		this.uniqueId=ftpsdo.getUniqueId();
		this.serverip=ftpsdo.getServerip();
		this.serverurl=ftpsdo.getServerurl();
		this.port=ftpsdo.getPort();
		this.status=ftpsdo.getStatus();
		this.user=ftpsdo.getUser();
		this.password=ftpsdo.getPassword();
		this.pathtowriteto=ftpsdo.getPathtowriteto();
		// The Timestamp reference is shared with ftpsdo, not cloned, so changing one timestamp
		// object changes both.
		this.createdtimestamp=ftpsdo.getCreatedtimestamp();
		this.userdescription=ftpsdo.getUserdescription();
	}
	
	/**
	 * Sets only the id; all other fields stay null or 0.
	 */
	public FTPServerUpdateObject(String uniqueid){
		this();
		this.uniqueId=uniqueid;
	}
	
	public String toString(){
		// Same layout as FTPServerDataObject.toString: id, URL, IP, path and user, separated by
		// tabs.
		return "ID= "+this.getUniqueId()+"\t"+"ruleid= "+this.getServerurl()+"\t"+this.getServerip()+"\t"+this.getPathtowriteto()+"\t"+this.getUser();
	}
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getServerurl() {
		return serverurl;
	}
	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}
	public String getServerip() {
		return serverip;
	}
	public void setServerip(String serverip) {
		this.serverip = serverip;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPathtowriteto() {
		return pathtowriteto;
	}
	public void setPathtowriteto(String pathtowriteto) {
		this.pathtowriteto = pathtowriteto;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUserdescription() {
		return userdescription;
	}
	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}

	public String getPasswordNotEncrypted() {
		return passwordNotEncrypted;
	}

	public void setPasswordNotEncrypted(String passwordNotEncrypted) {
		this.passwordNotEncrypted = passwordNotEncrypted;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	
	
}
