package com.jalmefen.util.global.dto;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Configuration of one brick port. Its key is brickuniqueid, the 16-character XBee address plus
 * "_" plus the port.
 */
public class BricksUpdateObject implements Serializable {

	private static final long serialVersionUID = 123442341L;
	private static Logger logger = Logger.getLogger(BricksUpdateObject.class);
		
	private String uniqueId;
	//xbeeaddress_port
    private String brickuniqueid;// 0013a20040a09940_28F97009060000D5 //
    private String brickportid;
    private String pushpull; // default is pull
    private String bricktype; // THIS FIELD ALLOWS TO CREATE NEW DIFFERENT BRICK TYPES IN THE SYSTEM
    private String cronschedule; // default is every 5 minutes: 0 0/05 * * * ?
    private String actionrule;
    private String userdescription;// THIS FIELDS ALLOWS USER TO DESCRIBE THIS BRICKS ASSIGNMENT E.G. AIRCON DAD
                                     // AMBIENT TEMPERATURE 1W
    private int status;// 0 DEFAULT TO ACTIVE
    
    private String picturename;
    
    
    /**
     * xbeeaddress is called like "0013a200 4064c60c" in the box
     * port is called a73 or 28F97009060000D5 or OW, F1
     * The combination xbeeaddress_port is the brickuniqueid
     * @param xbeeaddress
     * @param port
     */
    public BricksUpdateObject(String xbeeaddress, String port) {
    	// Applies the defaults first (pull, status 0, 5-minute cron). Only brickuniqueid is set
    	// afterwards, and brickportid stays null.
    	this();
    	xbeeaddress = beautifyBrickAddress(xbeeaddress);  	
    	// Any port of one or more characters is accepted.
    	if(port == null || port.length() < 1) {
    		throw new RuntimeException("ERROR: port ["+port+"] is not valid - expected length=2 or more ");
    	}
    	else {
    		setBrickuniqueid(xbeeaddress+"_"+ port);
    	}
    }
    
    /**
     * Removes ",0x" and "0x" separators from the address and expects exactly 16 chars
     * for the full xbee pro address
     * @param xbeeaddress
     * @return the cleaned address
     */
    public String beautifyBrickAddress(String xbeeaddress) {
    	// "0x" prefixes are stripped only when ",0x" occurs. For example, "0x0013a200,0x40a09940"
    	// becomes "0013a20040a09940". A lone "0x..." keeps its prefix and then fails the
    	// 16-character check.
    	if (xbeeaddress != null && xbeeaddress.contains(",0x") == true) {
    		xbeeaddress = xbeeaddress.replace(",0x", "");
    		xbeeaddress = xbeeaddress.replace("0x", "");
    	}
    	
    	if (xbeeaddress == null || xbeeaddress.length() != 16) {
    		throw new RuntimeException("ERROR: xbeeaddress ["+xbeeaddress+"] is not valid - expected length=16");
    	}
    	return xbeeaddress;        
    }
    
    /**
     * Creates the instance from a single brickuniqueid in xbeeaddress_port format
     * Applies for 1W and Arduino as well as Basestation
     * These inputs are being expected 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A0
     * For Basestation e.g. BASESTATION_28-000004475b0d
     * @param buid
     */
    public BricksUpdateObject(String buid) {
		this();
		
		// This check runs first and matches "BASESTATION" anywhere in the id. A null buid throws
		// NullPointerException here. The expected 27 characters are 11 + "_" + 15, as in
		// "BASESTATION_28-000004475b0d".
		if (buid.contains("BASESTATION") == true) {
			if (buid.length() != 27) {
				throw new RuntimeException("ERROR: BricksUniqueId ["+buid+"] FOR BASESTATION HAS THE WRONG LENGTH - EXPECTED IS 27 BUT IS ["+buid.length()+"] ");
			}
			else {
				setBrickportid("OW");
				setBrickuniqueid(buid);
				setPushpull("pull");
				setBricktype("TEMPERATURE");
				
			}
		}
    	else if (buid.length() == 33 && buid.charAt(16) == '_') { // DS18B20 romIds are 64 bits = 8Byte long
    		setBrickportid("OW");;
    		setBrickuniqueid(buid);;
    		setPushpull("pull");
    		setBricktype("TEMPERATURE");		
    	}	
    	
    	else if (buid.length()==19 && buid.charAt(16) == '_' && buid.charAt(17) == 'A') { // 16 chars address + _ + Ax port
    		setBrickportid(buid.substring(17, buid.length()));// returns "Ax" 
    		setBrickuniqueid(buid);
    		setPushpull("push");
    		setBricktype("01");
    	}
    	else if (buid.length()==19 && buid.charAt(16) == '_' && buid.charAt(17) == 'D') { // 16 chars address + _ + Dx port
    		setBrickportid(buid.substring(17, buid.length()));// returns "Dx" 
    		setBrickuniqueid(buid);
    		setPushpull("push");
    		setBricktype("01");
    	}
    	else if (buid.length()==19 && buid.charAt(16) == '_' && buid.charAt(17) == 'E') { // 16 chars address + _ + Ex port
    		setBrickportid(buid.substring(17, buid.length()));// returns "Ex" 
    		setBrickuniqueid(buid);
    		setPushpull("push");
    		setBricktype("01");
    	}
    	else if (buid.length()==19 && buid.charAt(16) == '_' && buid.charAt(17) == 'B') { // 16 chars address + _ + Bx port
    		setBrickportid(buid.substring(17, buid.length()));// returns "Bx" 
    		setBrickuniqueid(buid);
    		setPushpull("out");
    		setBricktype("01");
    	}
		
		else if (buid.length()==21 && buid.charAt(16) == '_' && buid.charAt(17) == 'A' && buid.charAt(18) == 'D' && buid.charAt(19) == 'C') { // e.g. 0013A200409B961F_ADC0 
			int adcNr = -1;
			try {
				adcNr = (new Integer(""+buid.charAt(20)));
				
				// A single character can never be negative, so only 8 and 9 reach this error.
				// Letters fail earlier with NumberFormatException.
				if (adcNr < 0 || adcNr >7) {
					throw new BadDataInputRuntimeException("ADC PORTNUMBER MUST BE BETWEEN 0 and 7 BUT IS ["+adcNr+"] ");
				}
			}
			catch( NumberFormatException nfe) {
				throw nfe;
			}
			setBrickportid("F"+adcNr); // RETURNS E.G. F1 
    		setBrickuniqueid(buid);
    		setPushpull("pull");
    		setBricktype("AD");
		}
		
		else {
			
			// An id shorter than 17 characters throws StringIndexOutOfBoundsException here before
			// any message is logged.
			if (buid.charAt(16) != '_') {
				
				logger.error("ERROR: BricksUniqueId ["+buid+"] is not valid FORMAT - EXPECT A _ AS SEPARATOR BETWEEN BRICK AND PORT");
				throw new RuntimeException("ERROR: BricksUniqueId ["+buid+"] is not valid");		
			}
			else {
				logger.error("ERROR: THERE IS A PROBLEM WITH THE FORMAT OF BricksUniqueId ["+buid+"] - WE EXPECT SOMETHING LIKe 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A1");
				throw new RuntimeException("ERROR: THERE IS A PROBLEM WITH THE FORMAT OF BricksUniqueId ["+buid+"] - WE EXPECT SOMETHING LIKe 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A1");
			}
		}
    	
    }
    
	public BricksUpdateObject() {
		super();
		setPushpull("pull");
		setStatus(0);
		setUserdescription("Describe your port here");
		setActionrule("not defined");
		// This cron has a seconds field first and '?' for day-of-week: second 0 of every fifth
		// minute.
		setCronschedule("0 0/05 * * * ?");
		
		
	}
	
	/**
	 * This constructor does not call this(), so no defaults apply. Every field, including null
	 * ones, comes from bdo.
	 */
	public BricksUpdateObject(BricksDataObject bdo) {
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
	
	
	
	public String getPicturename() {
		return picturename;
	}
	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
	
	@Override
	public String toString() {
		// The tab-separated output leaves out pushpull, cronschedule, actionrule, status and
		// picturename.
		return uniqueId+"\t"+brickuniqueid+"\t"+brickportid+"\t"+bricktype+"\t"+userdescription;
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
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
	
	/**
	 * Manual check of the 1-Wire, base station and analog-port id formats. Each length is printed
	 * before parsing.
	 */
	public static void main(String args[]) {
		
		System.out.println("TEST CONSTRUCTOR");
		String buid = "0013a20040a09940_28F97009060000D5";
		System.out.println("LENGTH "+buid.length());
		BricksUpdateObject buo = new BricksUpdateObject(buid);
		System.out.println(buo);
		
		
		buid = "BASESTATION_28-000004475b0d";
		System.out.println("LENGTH "+buid.length());
		buo = new BricksUpdateObject(buid);
		System.out.println(buo);
		
		buid = "0013a20040a09940_A0";
		System.out.println("LENGTH "+buid.length());
		buo = new BricksUpdateObject(buid);
		System.out.println(buo);
	}

			
}
