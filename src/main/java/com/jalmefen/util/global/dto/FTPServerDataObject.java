/*
 * Holds one FTP server definition: id, URL, IP, port, user, a password and a second password
 * field, target path, creation time, status and a description. Besides getters and setters it
 * offers a null-aware comparison of its id with a brick record's id, and a toString for logging.
 * FTPServerBrickListDataObject and FTPServerUpdateObject copy their fields from instances of this
 * class.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Klasse repraesentiert die FTP-Serverdefinitionen.
 *
 */
public class FTPServerDataObject implements Serializable {


	
	/**
	 * Fixed stream id for Java serialization; FTPServerUpdateObject declares the same value.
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
	
	public FTPServerDataObject(){
		
	}
	
	/**
	 * Sets only the id; every other field stays null or 0.
	 */
	public FTPServerDataObject(String uniqueid){
		this();
		this.uniqueId=uniqueid;
	}
	
	public String toString(){
		// Tab-separated line of id, URL, IP, path and user; port, status, timestamp, description
		// and both password fields are left out.
		return "ID= "+this.getUniqueId()+"\t"+"ruleid= "+this.getServerurl()+"\t"+this.getServerip()+"\t"+this.getPathtowriteto()+"\t"+this.getUser();
	}
	
	/**
	 * Vergleicht das uebergebene Objekt anhand der UniqueId
	 * @param toCompare
	 * @return true/false
	 */
	public boolean hasSameUniqueID(BricksDataObject toCompare){
		boolean retval=false;
		
		// Both ids null counts as a match, exactly one null as no match, and otherwise
		// String.equals decides. For example, "A1" against "A1" gives true and null against "A1"
		// gives false. A null toCompare throws NullPointerException.
		if(toCompare.getUniqueId()!=null && this.uniqueId!=null){
			if(toCompare.getUniqueId().equals(this.uniqueId)){
				retval=true;
			}else{
				retval=false;
			}
		}else{
			if(toCompare.getUniqueId()==null && this.uniqueId==null){
				retval=true;
			}else{
				retval=false;
			}
		}
		
		return retval;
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
