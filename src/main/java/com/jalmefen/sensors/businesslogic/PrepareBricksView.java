/*
 * Serves a user interface that shows and manages sensor bricks by calling BricksFacade and
 * BrickDirectRuleFacade. The list methods each create a fresh facade and return the facade's list
 * unchanged, except readBrickPortValues, which first filters it. addBrickToDB asks
 * BrickConfiguratorXML for a brick's sensors and ports and stores each one.
 * addBrickDirectRulesToDB replaces a brick's direct rules with a fixed default set of sixteen. The
 * updateBrickData overloads normalise a description and a status string, then update the single
 * stored row. obtainCronExpressionFromUIInput turns a UI choice from 1 to 8 into a cron string,
 * and the only shared state is the static logger.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BrickDirectRuleFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.sensors.config.BrickConfiguratorXML;
import com.jalmefen.util.global.dto.BrickDirectRuleDataObject;
import com.jalmefen.util.global.dto.BrickDirectRuleUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * this view is for the visualisation of the sensor bricks
 * 
 *
 */
public class PrepareBricksView extends PrepareView {
	
	/**
	 * Fixed so that serialized instances keep a stable class version.
	 */
	private static final long serialVersionUID = -2595841332345492923L;

	private static Logger logger = Logger.getLogger(PrepareBricksView.class);

	
	/**
	 * reads all sensor bricks with their last values from the DB
	 * @return list of bricks with their last values
	 */
	public List<SensorValueDataObject> listAllSensorsWithLastValues(){
		// A new facade is built on each call; no facade is kept as a field, so these methods share
		// no database object.
		BricksFacade bf = new BricksFacade(); 
		List<SensorValueDataObject> sensors = bf.findAllSensorsWithLastValues();
		return sensors;
	}
	
	/**
	 * Returns bricks of every status, unlike listAllActiveSensors.
	 */
	public List<BricksDataObject> listAllSensors(){
		BricksFacade bf = new BricksFacade(); 
		List<BricksDataObject> sensors = bf.findAllBricks();
		return sensors;
	}
	
	public List<BricksDataObject> listAllActiveSensors(){
		BricksFacade bf = new BricksFacade(); 
		// Status 1 is the value the updateBrickData methods store for an active brick ("1" or a
		// string containing "true").
		List<BricksDataObject> sensors = bf.findAllBricksWithStatus(1);
		return sensors;
	}
	
	public List<BricksDataObject> listAllSensorsOfType(String type){
		BricksFacade bf = new BricksFacade(); 
		// The type string goes to the facade unchanged, with no trimming or case change.
		List<BricksDataObject> sensors = bf.findAllBricksWithType(type);
		return sensors;
	}
	
	public ArrayList<BricksDataObject> addBrickToDB(String xbeeuniqueid){
		ArrayList<BricksDataObject> retval = new ArrayList<BricksDataObject>();
		ArrayList<BricksUpdateObject> inlist;
		try {
			// The configurator request comes first, so nothing is written to the database if it
			// fails.
			inlist = (new BrickConfiguratorXML()).requestBrickSensorsAndPorts(xbeeuniqueid);
		} catch (MalformedURLException | SAXException | ParserConfigurationException e) {
			e.printStackTrace();
			// The checked XML and URL exceptions are wrapped in an unchecked exception, so callers
			// need no throws clause but still get the cause.
			throw new RuntimeException("ERROR: WHILE ADDING BRICKS TO THE SYSTEM", e);
		}
		BricksFacade bf = new BricksFacade();
		// Each update object becomes one brick, in list order; an exception from createBrick ends
		// the loop and propagates, leaving the bricks already created in place and returning
		// nothing.
		for(int i=0; i < inlist.size() ; i++){
			BricksUpdateObject buo = inlist.get(i);
			BricksDataObject theNewOne = bf.createBrick(buo);
			retval.add(theNewOne);
		}
		return retval ;
	}
	
	
	/**
	 * adds a default standard bricks andling rule for an brick with this xbeeaddress
	 * @param xbeeuniqueid
	 * @return
	 */
	public int addBrickDirectRulesToDB(String xbeeuniqueid){
		//check if we have an xbeeaddress - if not we dont proceed here
		int retVal = 0;
		// A null or empty id is rejected before any database access.
		if(xbeeuniqueid == null || (xbeeuniqueid != null && xbeeuniqueid.isEmpty())){
			throw new RuntimeException("ERROR: CANT CREATE THE DIRECTRULE DB ENTRIES AS THE xbeeAddress IS EMPTY OR NULL!!!");
		}
		// The match ignores case, so "basestation" is also skipped; this path only logs and
		// returns 0 without touching the rules.
		if(xbeeuniqueid.equalsIgnoreCase("BASESTATION")){
			logger.warn("WARN: WE CANT NOT CREATE BRICKDIRECTRULE DB ENTRIES FOR THE BASESTATION");
		}else{
			//the brick address must have the length of a 64 bit xbee address
			if(xbeeuniqueid.length() != "0013a200400a4a0a".length()){
				// Only the length is compared, 16 characters as in the sample address; the
				// characters themselves are not checked, so any 16-character string passes.
				logger.error("ERROR: WE CANT NOT CREATE BRICKDIRECTRULE DB ENTRIES FOR ["+xbeeuniqueid+"] AS WE EXPECTED A BRICK  ADDRESS WITH THE FRORMAT OF 0013a200400a4a0a");
				throw new RuntimeException("ERROR: WE CANT NOT CREATE BRICKDIRECTRULE DB ENTRIES FOR ["+xbeeuniqueid+"] AS WE EXPECTED A BRICK  ADDRESS WITH THE FRORMAT OF 0013a200400a4a0a");
			}
			// The rule facade is only created once the id has passed validation.
			BrickDirectRuleFacade bdrf = new BrickDirectRuleFacade();
			
			//check if we have a prior set of Rules - if so -> deletet the old id x
			List<BrickDirectRuleDataObject> found = bdrf.findBrickDirectRulesByBrickUniqueId(xbeeuniqueid);
			// Existing rules for this brick are deleted first, so running this again leaves
			// exactly the default set instead of adding copies.
			if(found.size() > 0){
				logger.info("WE DELETE ["+found.size()+"] EXISITNG BRICKDIRECTRULE(s) FROM DB");
				for(int h=0; h< found.size(); h++){
					BrickDirectRuleDataObject toDel = found.get(h);
					// Each found rule is wrapped in an update object because the delete call takes
					// that type.
					BrickDirectRuleUpdateObject ruo = new BrickDirectRuleUpdateObject(toDel);
					bdrf.deleteBrickDirectRule(ruo);
				}	
			}
			
			//now we start to create new entries:
			BrickDirectRuleDataObject rule0 = new BrickDirectRuleDataObject(xbeeuniqueid, 0, "D0", 0, new BigDecimal("4096"), 4, "UART1", 0, 1);
			rule0.setRuledescription("D0 = 0 SEND EVENT");
			
			// rule1 is rule0 with its fourth and eighth constructor arguments changed from 0 to 1,
			// matching "D0 = 1" in its description; rules 2 and 3 repeat the pair for D1.
			BrickDirectRuleDataObject rule1 = new BrickDirectRuleDataObject(xbeeuniqueid, 1, "D0", 1, new BigDecimal("4096"), 4, "UART1", 1, 1);
			rule1.setRuledescription("D0 = 1 SEND EVENT");
			
			BrickDirectRuleDataObject rule2 = new BrickDirectRuleDataObject(xbeeuniqueid, 2, "D1", 0, new BigDecimal("4096"), 4, "UART1", 0, 1);
			rule2.setRuledescription("D1 = 0 SEND EVENT");
			
			BrickDirectRuleDataObject rule3 = new BrickDirectRuleDataObject(xbeeuniqueid, 3, "D1", 1, new BigDecimal("4096"), 4, "UART1", 1, 1);
			rule3.setRuledescription("D1 = 1 SEND EVENT");
			
			BrickDirectRuleDataObject rule4 = new BrickDirectRuleDataObject(xbeeuniqueid, 4, "E7", 0, new BigDecimal("4096"), 3, "UART1", 0, 1);
			rule4.setRuledescription("SEND OW TEMP READING");
			
			// Rules 5 to 8 share "110", 30 and 23; the sixth argument is 1 in the rules whose
			// descriptions say "> 23" and 0 in those that say "< 23", and each pair drives B0 or
			// B2 to opposite values.
			BrickDirectRuleDataObject rule5 = new BrickDirectRuleDataObject(xbeeuniqueid, 5, "110", 30, new BigDecimal("23"), 1, "B0", 1, 0);
			rule5.setRuledescription("30sec TIMER + OW TEMP > 23 --> B0 = 1");
			
			BrickDirectRuleDataObject rule6 = new BrickDirectRuleDataObject(xbeeuniqueid, 6, "110", 30, new BigDecimal("23"), 0, "B0", 0, 0);
			rule6.setRuledescription("30sec TIMER + OW TEMP < 23 --> B0 = 0");
			
			BrickDirectRuleDataObject rule7 = new BrickDirectRuleDataObject(xbeeuniqueid, 7, "110", 30, new BigDecimal("23"), 1, "B2", 0, 0);
			rule7.setRuledescription("30sec TIMER + OW TEMP > 23 --> B2 = 0");
			
			BrickDirectRuleDataObject rule8 = new BrickDirectRuleDataObject(xbeeuniqueid, 8, "110", 30, new BigDecimal("23"), 0, "B2", 1, 0);
			rule8.setRuledescription("30sec TIMER + OW TEMP < 23 --> B2 = 1");
			
			// Rules 9 to 11 differ only in the sixth argument (13, 23, 33), matching the ADC1,
			// ADC2 and ADC3 readings named in their descriptions.
			BrickDirectRuleDataObject rule9 = new BrickDirectRuleDataObject(xbeeuniqueid, 9, "D1", 0, new BigDecimal("4096"), 13, "UART1", 0, 0);
			rule9.setRuledescription("PRESS D1 SEND ADC1 READING TO BASESTATION");

			BrickDirectRuleDataObject rule10 = new BrickDirectRuleDataObject(xbeeuniqueid, 10, "D1", 0, new BigDecimal("4096"), 23, "UART1", 0, 0);
			rule10.setRuledescription("PRESS D1 SEND ADC2 READING TO BASESTATION");
			
			BrickDirectRuleDataObject rule11 = new BrickDirectRuleDataObject(xbeeuniqueid, 11, "D1", 0, new BigDecimal("4096"), 33, "UART1", 0, 0);
			rule11.setRuledescription("PRESS D1 SEND ADC3 READING TO BASESTATION");
			
			//10sec TIMER + ADC2 > 512 --> YELLOW LED = 1
			BrickDirectRuleDataObject rule12 = new BrickDirectRuleDataObject(xbeeuniqueid, 12, "110", 10, new BigDecimal("512"), 21, "B1", 1, 1);
			rule12.setRuledescription("10sec TIMER + ADC2 > 512 --> YELLOW LED = 1");

			//10sec TIMER + ADC2 < 512 --> YELLOW LED = 0
			BrickDirectRuleDataObject rule13 = new BrickDirectRuleDataObject(xbeeuniqueid, 13, "110", 10, new BigDecimal("512"), 20, "B1", 0, 1);
			rule13.setRuledescription("10sec TIMER + ADC2 < 512 --> YELLOW LED = 0");

			//INPUT D0 HIGH PORT B1 LOW (RED LED)
			BrickDirectRuleDataObject rule14 = new BrickDirectRuleDataObject(xbeeuniqueid, 14, "E6", 0, new BigDecimal("4096"), 1, "B0", 0, 1);
			rule14.setRuledescription("INPUT D0 HIGH PORT B1 LOW (RED LED)");

			//INPUT D0 HIGH PORT B1 HIGH (RED LED)
			BrickDirectRuleDataObject rule15 = new BrickDirectRuleDataObject(xbeeuniqueid, 15, "E6", 1, new BigDecimal("4096"), 1, "B0", 1, 1);
			rule15.setRuledescription("INPUT D0 HIGH PORT B1 HIGH (RED LED)");

			// All sixteen objects are built before any is stored; they are written in index order,
			// so a failing createRule leaves the earlier ones stored and the old rules already
			// deleted.
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule0));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule1));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule2));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule3));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule4));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule5));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule6));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule7));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule8));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule9));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule10));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule11));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule12));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule13));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule14));
			bdrf.createRule(new BrickDirectRuleUpdateObject(rule15));
		}
		// retVal is never changed, so every normal return gives 0; failures are reported only by
		// exceptions.
		return retVal;
	}
	
	/**
	 * reads all bricks from ports, which are settable by user
	 * @return
	 */
	public List<BricksDataObject> listAllOutputPorts(){
		BricksFacade bf = new BricksFacade(); 
		// Which bricks count as output ports is decided by the facade query.
		List<BricksDataObject> sensors = bf.findAllOutputPorts();
		return sensors;
	}
	
	/**
	 * reads all bricks from ports, which give back values (we need this list to get all values from the bricks)
	 * @return
	 */
	public List<BricksDataObject> readBrickPortValues(){
		BricksFacade bf = new BricksFacade(); 
		// removeIf below changes this list in place, so findAllBricks must return a modifiable
		// list or an UnsupportedOperationException is thrown.
		List<BricksDataObject> sensors = bf.findAllBricks();
		// the push and pull ports give back values; the output ports ("out") only take them
		sensors.removeIf(b -> "out".equals(b.getPushpull()));
		return sensors;
	}
	
	/**
	 * Maps UI choices 1 to 8 onto cron strings whose first field is seconds; for example "3" gives
	 * "0 0/15 * * * ?", which fires at second 0 of minutes 0, 15, 30 and 45 of every hour.
	 */
	public String obtainCronExpressionFromUIInput(String cronUIinputNumber){
		String datacollectionminutesStr = cronUIinputNumber; 
		String chronExpression = ""; 
		try{
			// Text that is not a plain integer, such as " 3", "3.0" or null, throws
			// NumberFormatException and is reported below as bad input.
			int datacollectionminutes = (new Integer(datacollectionminutesStr)).intValue();
			// Values below 1 or above 8 are rejected with their own messages before any mapping.
			if(datacollectionminutes < 1){
				throw new BadDataInputRuntimeException("ERROR: THE PARAMETER FOR CHRON JOB [" +datacollectionminutesStr+"] IS TOO SMALL: A NUMBER FROM 1 TO 8 IS EXPECTED!" );
			}else if(datacollectionminutes >8){
				throw new BadDataInputRuntimeException("ERROR: THE PARAMETER FOR CHRON JOB [" +datacollectionminutesStr+"] IS TOO BIG: A NUMBER FROM 1 TO 8 IS EXPECTED!" );
			}else if(1 == datacollectionminutes){  //5 minutes
				// Choices 1 to 5 repeat within each hour, starting at minute 0.
				chronExpression = "0 0/05 * * * ?";
			}else if(2 == datacollectionminutes){ //10 minutes
				chronExpression = "0 0/10 * * * ?";
			}else if(3 == datacollectionminutes){ //15 minuts
				chronExpression = "0 0/15 * * * ?";
			}else if(4 == datacollectionminutes){ //20 minutes
				chronExpression = "0 0/20 * * * ?";
			}else if(5 == datacollectionminutes){ //30 minutes
				chronExpression = "0 0/30 * * * ?";
			}else if(6 == datacollectionminutes){ //60 minutes (1 hour)
				// Choices 6 to 8 use a seven-field form that fires at minute 0 every 1, 2 or 3
				// hours, starting at midnight each day; for example 7 fires at 00:00, 02:00, 04:00
				// and so on.
				chronExpression = "0 0 0/1 1/1 * ? *";
			}else if(7 == datacollectionminutes){ //120 minutes (2 hours)
				chronExpression = "0 0 0/2 1/1 * ? *";
			}else if(8 == datacollectionminutes){ //180 minutes (3 hours)
				chronExpression = "0 0 0/3 1/1 * ? *";  //fixed x minutes - starting 00:00 
			}else{
				throw new RuntimeException("ERROR: CRON JOB NUMBER [" +datacollectionminutes+"] NOT SUPPORTED - PROGRAM IT "); 
			}
		}catch(NumberFormatException ex){
			// Parse failures become BadDataInputRuntimeException, the same type as the range
			// errors, so callers can handle all bad UI input in one place.
			throw new BadDataInputRuntimeException("ERROR: THE PARAMETER FOR CHRON JOB ["+datacollectionminutesStr+"] IS NOT VALID! A NUMBER FROM 1 TO 8 IS EXPECTED!");
		}
		return chronExpression;
	}
	
	/**
	 * Calls description.trim() without a null check, so a null description throws
	 * NullPointerException before any lookup.
	 */
	public BricksDataObject updateBrickData(String uniqueId, String description, String activeStaus){
		//we clean the String (we can't have % or * wildcards in the Userdescriptionfield
		String cleanDesc = description.trim().replace("%", "X").replace("*", "X");
		//check activeStatus - set cleanStatus
		String cleanStatus = "";
		// A one-character status must be exactly "0" or "1"; "2" or "x" throws. Longer strings are
		// matched by substring, so "true" gives 1, "isfalse" gives 0, and "truefalse" gives 1
		// because "true" is checked first. An empty string contains neither word and throws.
		if(activeStaus.length() == 1){
			try{
				int number = (new Integer(activeStaus)).intValue();
				if(number == 0){
					cleanStatus = "0";
				}else if(number == 1){
					cleanStatus = "1";
				}else{
					logger.error("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
					throw new RuntimeException("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
				}
			}catch(NumberFormatException ex){
				logger.error("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
				throw new RuntimeException("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
			}
		}else if(activeStaus.contains("true")){
			cleanStatus = "1";
		}else if(activeStaus.contains("false")){
			cleanStatus = "0";
		}else{
			logger.error("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
			throw new RuntimeException("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
		}
		
		BricksDataObject retval = null;
		BricksFacade bf = new BricksFacade();
		// Exactly one stored brick must match the id: duplicates and no match both throw, so this
		// method never creates a brick.
		List<BricksDataObject> l = bf.findBrickByBrickUniqueId(uniqueId);
		if(l.size() > 1){
			logger.error("ERROR: CAN NOT BE - UNIQUE IS UNIQUE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DOUBLE ENTRY" );
			throw new RuntimeException("ERROR: CAN NOT BE - UNIQUE IS UNIQUE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DOUBLE ENTRY" );
		}else if(l.size() == 1){
			BricksDataObject theone = l.get(0);
			// The update object starts from the stored row, so all fields except the description
			// and the status keep their stored values.
			BricksUpdateObject change = new BricksUpdateObject(theone);
			change.setUserdescription(cleanDesc);
			// cleanStatus is always "0" or "1" at this point, so this parse cannot fail.
			change.setStatus((new Integer(cleanStatus)).intValue());
			retval = bf.updateBrick(change);
		}else{
			logger.error("ERROR: CAN NOT BE - IT MUST EXIST IN DB- AFTER aLL THIS IS AN UPDATE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DATA ENTRY" );
			throw new RuntimeException("ERROR: CAN NOT BE - IT MUST EXIST IN DB- AFTER aLL THIS IS AN UPDATE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DATA ENTRY" );
		}
		// Returns what the facade reports after the update, not the local change object.
		return retval;
	}
	
	/**
	 * we allow for changing the chron expression for this brick
	 * @param uniqueId
	 * @param description
	 * @param activeStaus
	 * @param cronExpression
	 * @return
	 */
	public BricksDataObject updateBrickData(String uniqueId, String description, String activeStaus, String cronExpression){
		//we clean the String (we can't have % or * wildcards in the Userdescriptionfield
		String cleanDesc = description.trim().replace("%", "X").replace("*", "X");
		//check activeStatus - set cleanStatus
		String cleanStatus = "";
		// Status handling is the same as in the three-argument overload: one character must be 0
		// or 1, otherwise "true" or "false" is searched for.
		if(activeStaus.length() == 1){
			try{
				int number = (new Integer(activeStaus)).intValue();
				if(number == 0){
					cleanStatus = "0";
				}else if(number == 1){
					cleanStatus = "1";
				}else{
					logger.error("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
					throw new RuntimeException("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
				}
			}catch(NumberFormatException ex){
				logger.error("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
				throw new RuntimeException("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
			}
		}else if(activeStaus.contains("true")){
			cleanStatus = "1";
		}else if(activeStaus.contains("false")){
			cleanStatus = "0";
		}else{
			logger.error("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
			throw new RuntimeException("ERROR: STATUS PARAMETER["+activeStaus+"] IS NOT VALID - ECPECTED IS 0, 1");
		}
		
		BricksDataObject retval = null;
		BricksFacade bf = new BricksFacade();
		// As above, exactly one stored brick must match, or an exception is thrown.
		List<BricksDataObject> l = bf.findBrickByBrickUniqueId(uniqueId);
		if(l.size() > 1){
			logger.error("ERROR: CAN NOT BE - UNIQUE IS UNIQUE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DOUBLE ENTRY" );
			throw new RuntimeException("ERROR: CAN NOT BE - UNIQUE IS UNIQUE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DOUBLE ENTRY" );
		}else if(l.size() == 1){
			BricksDataObject theone = l.get(0);
			BricksUpdateObject change = new BricksUpdateObject(theone);
			change.setUserdescription(cleanDesc);
			change.setStatus((new Integer(cleanStatus)).intValue());
			// The cron string is stored as given with no format check;
			// obtainCronExpressionFromUIInput is one way to produce a valid one from a UI choice.
			change.setCronschedule(cronExpression);
			retval = bf.updateBrick(change);
		}else{
			logger.error("ERROR: CAN NOT BE - IT MUST EXIST IN DB- AFTER aLL THIS IS AN UPDATE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DATA ENTRY" );
			throw new RuntimeException("ERROR: CAN NOT BE - IT MUST EXIST IN DB- AFTER aLL THIS IS AN UPDATE - CHECK BRICKST TABLE FOR UNIQUE ID [" +uniqueId+"] DATA ENTRY" );
		}
		return retval;
	}
}
