package com.jalmefen.util.global.dto;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

/**
 * One found-brick record built from a properties key and a tab separated value.
 */
public class FoundBricksDataObject {
	private String key = "";
	
	private String brickuniqueId="";
	
	private String timestampfound = "";
	private Timestamp timestamp = null;
	
	private String status="";
	private String command="";
	
	
	
	
	public FoundBricksDataObject() {
		
	}
	
	
	/**
	 * propertystring holds the TAB separated brick unique id, command and timestamp ("yyyy-MM-dd HH:mm:ss")
	 * @param propertykey
	 * @param propertystring
	 */
	public FoundBricksDataObject(String propertykey, String propertystring) {
		// The key is checked before the value, so a null key reports its own error even when the
		// value is also missing.
		if ((propertykey != null) && (!propertykey.isEmpty())) {
			if ((propertystring != null) && (!propertystring.isEmpty())) {
				setKey(propertykey);
				
				// StringTokenizer merges consecutive tabs, so an empty field vanishes and shifts
				// the later ones. Fewer than three tokens throw NoSuchElementException, and extra
				// tokens are ignored. Status is never set here.
				StringTokenizer token = new StringTokenizer(propertystring, "\t");
				setBrickuniqueId(token.nextToken());
				
				
				setCommand(token.nextToken());
				
				
				String ts = token.nextToken();
				setTimestampfound(ts);
				
				// valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...]; any other form throws
				// IllegalArgumentException.
				setTimestamp(java.sql.Timestamp.valueOf(ts));
				
			}
			else {
				throw new RuntimeException("ERROR: THE STRING IS EMPTY OR NULL - IT SHOULD BE IN THE THE FROMAT KEY\tBRICKID\tND... etc");
			}
		}
		else {
			throw new RuntimeException("ERROR: THE KEY FOR PROPERTIES IS EMPTY OR NULL - IT SHOULD BE IN THE THE FROMAT KEY\tBRICKID\tND... etc");
		}
		
	}




	public String getKey() {
		return key;
	}




	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}




	public String getBrickuniqueId() {
		return brickuniqueId;
	}



	/**
	 * @param brickuniqueId the brickuniqueId to set
	 */
	public void setBrickuniqueId(String brickuniqueId) {
		this.brickuniqueId = brickuniqueId;
	}




	public String getTimestampfound() {
		return timestampfound;
	}




	/**
	 * @param timestampfound the timestampfound to set
	 */
	public void setTimestampfound(String timestampfound) {
		this.timestampfound = timestampfound;
	}
	
	
	/**
	 * Formats to whole seconds and drops any fraction. The timestamp field is left unchanged.
	 */
	public void setTimestampfound(java.sql.Timestamp timestampfound) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		this.timestampfound = dateFormat.format(timestampfound);
	}




	public String getStatus() {
		return status;
	}




	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}




	public String getCommand() {
		return command;
	}




	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}




	public Timestamp getTimestamp() {
		return timestamp;
	}



	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}
	
}
