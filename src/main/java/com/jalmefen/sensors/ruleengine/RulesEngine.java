package com.jalmefen.sensors.ruleengine;

import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.filetrigger.FileMonitorSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleDataObjectComparator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The main rules engine here. All the rules and actions packed here.
 *
 */
public class RulesEngine implements Serializable{
	private static final long serialVersionUID = 4209296026484282252L;
	
	private static Logger logger = Logger
		.getLogger(RulesEngine.class);

	private List<BricksDataObject> allbricks = null;
	
	private List<RuleDataObject> allrules = null;
	
	public static String CONST_RULE_OPERATION_EXISTS = "dataexists";
	public static String CONST_RULE_OPERATION_BETWEEN = "><";
	public static String CONST_RULE_OPERATION_OUTSIDE = "<>";
	public static String CONST_RULE_OPERATION_BELOW = "<";
	public static String CONST_RULE_OPERATION_ABOVE = ">";
	public static String CONST_RULE_OPERATION_EQUAL = "=";
	
	public static int CONST_RULE_TRIGGER_CHANGE = 2;
	public static int CONST_RULE_TRIGGER_STATUS = 1;
	
	/**
	 * The rule list is loaded once here and not refreshed. The brick list is kept as given and is
	 * the only source findBrickOfConcern searches.
	 */
	public RulesEngine(List<BricksDataObject> allbricks){
		this.setAllbricks(allbricks);
		//prepare list of all rules
		RuleFacade rf = new RuleFacade();
		List<RuleDataObject> all = rf.findAllRules();
		this.setAllrules(all);
	}
	
	public void processRule(BricksValueDataObject bvdo){
		logger.info("-----> RulesEngine.FileMonitorSingleton.processRule("+bvdo+")");
		
		//find the brick of interest
		BricksDataObject bdo = findBrickOfConcern(bvdo);
		
		//find all rules for this bricks unique id
		List<RuleDataObject> rulesforbrick = findAllRulesForBrick(bdo);
		if  (rulesforbrick.size()==0){
			//no action
		} else if  (rulesforbrick.size()==1){
			//short cut
			//execute the rule
			RuleDataObject rule = rulesforbrick.get(0);
			this.executeThisRule(bvdo,rule);
		}
		else {
			// The cast only works if the facade hands back an ArrayList; any other List type fails
			// here with a ClassCastException. Only lists of two or more rules are sorted.
			ArrayList<RuleDataObject> tosort = (ArrayList<RuleDataObject>) rulesforbrick;
			this.orderRulesByRuleLevel(tosort);
			int rulelevelexecuted = -1;
			//highest rule levels are expected first in the list
			boolean allExec = false;
			// Rules run from the highest rule level down. Once any rule has executed, the
			// remaining rules on that same level still run, and the loop stops at the first rule
			// on a lower level. If no rule executes, every level is tried.
			for (int i = 0; i < tosort.size(); i++) {
				RuleDataObject rdo = tosort.get(i);
				rulelevelexecuted = rdo.getRulelevel();
				boolean isExec = this.executeThisRule(bvdo,rdo);
				//once a rule has executed, only the rules on the same rule level follow
				if(isExec){
					allExec = true;
				}
				//then check if we are on last rule !
				if(allExec){
					if(i<tosort.size()-1){
						//not yet last
						RuleDataObject next = tosort.get(i+1);
						// allExec stays true once set, so every later step checks the level
						// against the most recently run rule.
						if(next.getRulelevel()==rulelevelexecuted){
							//do nothing
						}
						else if(next.getRulelevel()<rulelevelexecuted){
							//next rule is on a lower rule level - go out of the for loop
							break;
						}
						else {
							// The next rule having a higher level means the comparator did not
							// sort highest first. This is treated as fatal, not skipped.
							logger.error("ERROR: THIS IS NOT POSSIBLE - CHECK RULE LEVELS - HIGHEST ONES GET EXECUTED FIRST - LOWEST NEVER - WERE THE RULES NOT PROPERLY SORTED??");
							throw new RuntimeException("ERROR: THIS IS NOT POSSIBLE - CHECK RULE LEVELS - HIGHEST ONES GET EXECUTED FIRST - LOWEST NEVER - WERE THE RULES NOT PROPERLY SORTED??");
						}
					}
				}
			}
		}
		logger.info("<----- RulesEngine.FileMonitorSingleton.processRule("+bvdo+")");
	}

	private boolean executeThisRule(BricksValueDataObject bvdo,RuleDataObject rule) {
		boolean isExecuted = false;
		ActionFacade af =  new ActionFacade();
		// Only actions with status "1" are loaded. A rule with none of them is never evaluated, so
		// even an unknown operation passes without error in that case.
		List<ActionDataObject> actions = af.findActionByRuleUniqueIdStatus(rule.getUniqueId(), "1");
		if(actions.size()==0){
			//nothing to do - no action
			logger.warn("WARNING: NO ACTION DEFINED FOR RULE ["+rule+"] - ADD ACTION FOR THIS RULE TO GET NOTIFIED!");
			isExecuted = false;
		}
		if(actions.size()>0){
			if (rule.getOperation().equals(CONST_RULE_OPERATION_EXISTS) && actions.size()>0){
				isExecuted = ruleExistsImpl(bvdo, rule, actions);
			} 
			else if (rule.getOperation().equals(CONST_RULE_OPERATION_BETWEEN) && actions.size()>0){
				isExecuted = ruleInsideImpl(bvdo, rule, isExecuted, actions);
			}
			else if (rule.getOperation().equals(CONST_RULE_OPERATION_OUTSIDE) && actions.size()>0){
				isExecuted = ruleOutsideImpl(bvdo, rule, isExecuted, actions);
			}
			else if (rule.getOperation().equals(CONST_RULE_OPERATION_BELOW) && actions.size()>0){
				isExecuted = ruleBelowImpl(bvdo, rule, isExecuted, actions);
			}
			else if (rule.getOperation().equals(CONST_RULE_OPERATION_ABOVE) && actions.size()>0){
				isExecuted = ruleAboveImpl(bvdo, rule, isExecuted, actions);
			}
			else if (rule.getOperation().equals(CONST_RULE_OPERATION_EQUAL)&& actions.size()>0){
				isExecuted = ruleEqualImpl(bvdo, rule, isExecuted, actions);
			}
			else {
				// An unknown operation string aborts the whole reading, including any lower-level
				// rules that would have followed.
				isExecuted = false;
				logger.error("ERROR: Rule operation of rule ["+rule+"] not known");
				throw new RuntimeException("ERROR: Rule operation of rule ["+rule+"] not known");
			}
		}
		return isExecuted;
	}

	private boolean ruleEqualImpl(BricksValueDataObject bvdo, RuleDataObject rule, boolean isExecuted,
			List<ActionDataObject> actions) {
		Iterator<ActionDataObject> actions_it = actions.iterator();
		while (actions_it.hasNext()) {
			ActionDataObject ado = actions_it.next();
			ado.setRule(rule);
			ado.setValue(bvdo);
			BigDecimal valA = rule.getValuea();
			BigDecimal curentVal = bvdo.getReadingvalue();
			// BigDecimal.compareTo ignores scale and returns exactly -1, 0 or 1, so the == checks
			// below are exact. For example, 2.0 and 2.00 compare equal.
			int compareRes = curentVal.compareTo(valA);
			System.out.println(compareRes);
			// only execute if true
			// execute the actions
			if (compareRes == 0) {
				// CONST_RULE_TRIGGER_STATUS fires on every matching reading, CONST_RULE_TRIGGER_CHANGE
				// only when the previous reading did not match. Any other trigger method never fires.
				if (rule.getTriggermethod() == CONST_RULE_TRIGGER_STATUS) {
					isExecuted = isExcuteActionAndWriteToLog(bvdo, rule, ado);
				} else if (rule.getTriggermethod() == CONST_RULE_TRIGGER_CHANGE) {
					// find previous value
					BricksValueFacade bvf = new BricksValueFacade();
					ArrayList<BricksValueDataObject> lastTwo = (ArrayList<BricksValueDataObject>) bvf
							.findLastTwoBrickValueForBrick(bvdo
									.getBrickstuniqueId());
					// If the brick has exactly one stored reading, it is the current one. A lookup
					// returning zero or more than two rows fires nothing.
					if (lastTwo.size() == 1) {
						// time executed as the value goes from unkonwn to
						// known, so a change
						isExecuted = isExcuteActionAndWriteToLog(bvdo, rule,
								ado);
					} else if (lastTwo.size() == 2) {
						Iterator<BricksValueDataObject> lastTwo_it = lastTwo
								.iterator();
						// check if last is current
						boolean foundlast = false;
						BricksValueDataObject secondLast = null;
						while (lastTwo_it.hasNext()) {
							BricksValueDataObject bvdoDB = lastTwo_it.next();
							// isEqual picks out the current reading, so the other row is the
							// previous one. Neither the order of the two rows nor which one the
							// query returns first matters.
							if (bvdoDB.isEqual(bvdo)) {
								foundlast = true;
							} else {
								// one of the two must be == bvdo, the other is the previous value
								secondLast = bvdoDB;
							}
						}
						if (!foundlast) {
							logger.error("ERROR: DATA INCONSISTENT - EXPECTED TO HAVE CURRENT ["
									+ bvdo
									+ "] TO BE IN THE RESULTSET OF findLastTwoValueForBrickUniqueID - CHECK DB TABLE bricksvaluet");
							throw new RuntimeException(
									"ERROR: DATA INCONSISTENT - EXPECTED TO HAVE CURRENT ["
											+ bvdo
											+ "] TO BE IN THE RESULTSET OF findLastTwoValueForBrickUniqueID - CHECK DB TABLE bricksvaluet");
						} else {
							if (secondLast == null) {
								logger.error("ERROR: THIS ERROR SHOULD NOT APPEAR!!!  findLastTwoValueForBrickUniqueID RETURNS TWO DATASETS- CHECK DB TABLE bricksvaluet");
								throw new RuntimeException(
										"ERROR: THIS ERROR SHOULD NOT APPEAR!!!  findLastTwoValueForBrickUniqueID RETURNS TWO DATASETS- CHECK DB TABLE bricksvaluet");
							}
							BigDecimal slVal = secondLast.getReadingvalue();
							int compareRes2 = slVal.compareTo(valA);
							System.out.println(compareRes);
							// With a threshold of 5, a previous 5 and a current 5 stay silent. A
							// previous 4 and a current 5 fire.
							if (compareRes2 == 0) {
								// double execution with same result - not executed
								isExecuted = false;
							} else {
								// value changed -> execute
								isExecuted = isExcuteActionAndWriteToLog(bvdo,rule, ado);
							}
						}
					}
				}
			}
		}
		// Each matching action overwrites isExecuted, so the result reflects the last action that
		// reached a decision.
		return isExecuted;
	}

	private boolean ruleAboveImpl(BricksValueDataObject bvdo, RuleDataObject rule, boolean isExecuted,
			List<ActionDataObject> actions) {
		Iterator<ActionDataObject> actions_it = actions.iterator();
		while (actions_it.hasNext()) {
			ActionDataObject ado = actions_it.next();
			ado.setRule(rule);
			ado.setValue(bvdo);
			BigDecimal valA = rule.getValuea();
			BigDecimal curentVal = bvdo.getReadingvalue();
			int compareRes = curentVal.compareTo(valA);
			System.out.println(compareRes);
			// only execute if true
			// execute the actions
			if (compareRes == 1) {
				if (rule.getTriggermethod() == CONST_RULE_TRIGGER_STATUS) {
					isExecuted = isExcuteActionAndWriteToLog(bvdo, rule, ado);
				} else if (rule.getTriggermethod() == CONST_RULE_TRIGGER_CHANGE) {
					// find previous value
					BricksValueFacade bvf = new BricksValueFacade();
					ArrayList<BricksValueDataObject> lastTwo = (ArrayList<BricksValueDataObject>) bvf
							.findLastTwoBrickValueForBrick(bvdo
									.getBrickstuniqueId());
					if (lastTwo.size() == 1) {
						// time executed as the value goes from unkonwn to
						// known, so a change
						isExecuted = isExcuteActionAndWriteToLog(bvdo, rule,
								ado);
					} else if (lastTwo.size() == 2) {
						Iterator<BricksValueDataObject> lastTwo_it = lastTwo
								.iterator();
						// check if last is current
						boolean foundlast = false;
						BricksValueDataObject secondLast = null;
						while (lastTwo_it.hasNext()) {
							BricksValueDataObject bvdoDB = lastTwo_it.next();
							if (bvdoDB.isEqual(bvdo)) {
								foundlast = true;
							} else {
								// one of the two must be == bvdo, the other is the previous value
								secondLast = bvdoDB;
							}
						}
						if (!foundlast) {
							throw new RuntimeException(
									"ERROR: DATA INCONSISTENT - EXPECTED TO HAVE CURRENT ["
											+ bvdo
											+ "] TO BE IN THE RESULTSET OF findLastTwoValueForBrickUniqueID - CHECK DB TABLE bricksvaluet");
						} else {
							if (secondLast == null) {
								throw new RuntimeException(
										"ERROR: THIS ERROR SHOULD NOT APPEAR!!!  findLastTwoValueForBrickUniqueID RETURNS TWO DATASETS- CHECK DB TABLE bricksvaluet");
							}
							BigDecimal slVal = secondLast.getReadingvalue();
							int compareRes2 = slVal.compareTo(valA);
							System.out.println(compareRes);
							// Change trigger: with valuea 30, a previous 28 and a current 31 fire.
							// A previous 32 and a current 31 do not, because the value was already
							// above.
							if (compareRes2 == 1) {
								// double execution with same result - not executed
								isExecuted = false;
							} else {
								// value changed -> execute
								isExecuted = isExcuteActionAndWriteToLog(bvdo,rule, ado);
							}
						}
					}
				}
			}
		}
		return isExecuted;
	}

	private boolean isExcuteActionAndWriteToLog(BricksValueDataObject bvdo,
			RuleDataObject rule, ActionDataObject ado) {
		// The log row is written whether or not the action succeeded. Success is recorded as
		// status 1 and failure as 0.
		boolean actionsuccess = isExecuteActionSuccessful(ado);
		//write always also when not able to send email or tweet!
		if(actionsuccess){
			writeToActionLog(rule,ado.getUniqueId(),bvdo.getUniqueId(),0x01);
		}
		else {
			writeToActionLog(rule,ado.getUniqueId(),bvdo.getUniqueId(),0x00);
		}
		// The rule counts as executed even when the email or tweet failed. A failed send therefore
		// still stops rules on lower levels.
		return true;
	}

	private boolean ruleBelowImpl(BricksValueDataObject bvdo,
			RuleDataObject rule, boolean isExecuted,
			List<ActionDataObject> actions) {
		Iterator<ActionDataObject> actions_it = actions.iterator();
		while(actions_it.hasNext()){
			ActionDataObject ado = actions_it.next();
			ado.setRule(rule);
			ado.setValue(bvdo);
			BigDecimal valA = rule.getValuea();
			BigDecimal curentVal = bvdo.getReadingvalue();
			int compareRes= curentVal.compareTo(valA);
			System.out.println(compareRes);
			//only execute if true
			//execute the actions
			if (compareRes == -1){
				if(rule.getTriggermethod() == CONST_RULE_TRIGGER_STATUS){
					isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
				} 
				else if (rule.getTriggermethod() == CONST_RULE_TRIGGER_CHANGE){
					//find previous value
					BricksValueFacade bvf = new BricksValueFacade();
					ArrayList<BricksValueDataObject> lastTwo = (ArrayList<BricksValueDataObject>) bvf.findLastTwoBrickValueForBrick(bvdo.getBrickstuniqueId());
					if(lastTwo.size()==1){
						//time executed as the value goes from unkonwn to known, so a change
						isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
					}
					else if (lastTwo.size()==2){
						Iterator<BricksValueDataObject> lastTwo_it = lastTwo.iterator();
						//check if last is current
						boolean foundlast = false;
						BricksValueDataObject secondLast = null; 
						while (lastTwo_it.hasNext()) {
							BricksValueDataObject bvdoDB = lastTwo_it.next();
							if(bvdoDB.isEqual(bvdo)){
								foundlast = true;
							}
							else {
								//one of the two must be == bvdo, the other is the previous value
								secondLast = bvdoDB;
							}
						}
						if(!foundlast){
							throw new RuntimeException("ERROR: DATA INCONSISTENT - EXPECTED TO HAVE CURRENT ["+bvdo+"] TO BE IN THE RESULTSET OF findLastTwoValueForBrickUniqueID - CHECK DB TABLE bricksvaluet");
						}
						else {
							if(secondLast == null){
								throw new RuntimeException("ERROR: THIS ERROR SHOULD NOT APPEAR!!!  findLastTwoValueForBrickUniqueID RETURNS TWO DATASETS- CHECK DB TABLE bricksvaluet");
							}
							BigDecimal slVal = secondLast.getReadingvalue();
							int compareRes2= slVal.compareTo(valA);
							System.out.println(compareRes);
							// Change trigger: it fires only if the previous reading was not below
							// valuea. A previous value equal to valuea counts as a change.
							if(compareRes2==-1){
								//double execution with same result - not executed
								isExecuted = false;
							}
							else {
								//value changed -> execute
								isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
							}
						}
					}
				}
			}
		}
		return isExecuted;
	}

	/**
	 * There is no value comparison and no trigger method check, so every action fires on every
	 * reading.
	 */
	private boolean ruleExistsImpl(BricksValueDataObject bvdo,
			RuleDataObject rule, List<ActionDataObject> actions) {
		Iterator<ActionDataObject> actions_it = actions.iterator();
		while(actions_it.hasNext()){
			ActionDataObject ado = actions_it.next();
			ado.setRule(rule);
			ado.setValue(bvdo);
			//always true!
			//execute the actions
			boolean actionsuccess = isExecuteActionSuccessful(ado);
			if(actionsuccess){
				writeToActionLog(rule,ado.getUniqueId(),bvdo.getUniqueId(),0x01);
			}
			else {
				writeToActionLog(rule,ado.getUniqueId(),bvdo.getUniqueId(),0x00);
			}
		}
		// The caller only gets here with at least one action, so the result is always true.
		return true;
	}

	private boolean ruleInsideImpl(BricksValueDataObject bvdo,
			RuleDataObject rule, boolean isExecuted,
			List<ActionDataObject> actions) {
		Iterator<ActionDataObject> actions_it = actions.iterator();
		while(actions_it.hasNext()){
			ActionDataObject ado = actions_it.next();
			ado.setRule(rule);
			ado.setValue(bvdo);
			BigDecimal valA = rule.getValuea();
			BigDecimal valB = rule.getValueb();
			BigDecimal curentVal = bvdo.getReadingvalue();
			int compareA= curentVal.compareTo(valA);
			int compareB= curentVal.compareTo(valB);
			//curval > valA && curval < valB
			if (compareA == 1 && compareB == -1) {
				//execute the actions  
				//On every new data notify one time until the value exists outside the range.
				//(then reset and notify again when the data is back within the range).
				if(rule.getTriggermethod() == CONST_RULE_TRIGGER_STATUS){
					isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
				} 
				else if (rule.getTriggermethod() == CONST_RULE_TRIGGER_CHANGE){
					//find previous value
					BricksValueFacade bvf = new BricksValueFacade();
					ArrayList<BricksValueDataObject> lastTwo = (ArrayList<BricksValueDataObject>) bvf.findLastTwoBrickValueForBrick(bvdo.getBrickstuniqueId());
					if(lastTwo.size()==1){
						//time executed as the value goes from unkonwn to known, so a change
						isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
					}
					else if (lastTwo.size()==2){
						Iterator<BricksValueDataObject> lastTwo_it = lastTwo.iterator();
						//check if last is current
						boolean foundlast = false;
						BricksValueDataObject secondLast = null; 
						while (lastTwo_it.hasNext()) {
							BricksValueDataObject bvdoDB = lastTwo_it.next();
							if(bvdoDB.isEqual(bvdo)){
								foundlast = true;
							}
							else {
								//one of the two must be == bvdo, the other is the previous value
								secondLast = bvdoDB;
							}
						}
						if(!foundlast){
							throw new RuntimeException("ERROR: DATA INCONSISTENT - EXPECTED TO HAVE CURRENT ["+bvdo+"] TO BE IN THE RESULTSET OF findLastTwoValueForBrickUniqueID - CHECK DB TABLE bricksvaluet");
						}
						else {
							if(secondLast == null){
								throw new RuntimeException("ERROR: THIS ERROR SHOULD NOT APPEAR!!!  findLastTwoValueForBrickUniqueID RETURNS TWO DATASETS- CHECK DB TABLE bricksvaluet");
							}
							BigDecimal slVal = secondLast.getReadingvalue();
							int compareALast= slVal.compareTo(valA);
							int compareBLast= slVal.compareTo(valB);
							//previous > valA && previous < valB
							if (compareALast == 1 && compareBLast == -1) {
							   //double execution with same result - not executed	
								isExecuted = false;
							}
							else {
								//value changed -> execute
								isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
							}
						}
					}
				} 
			}
		}
		return isExecuted;
	}

	private boolean ruleOutsideImpl(BricksValueDataObject bvdo,
			RuleDataObject rule, boolean isExecuted,
			List<ActionDataObject> actions) {
		Iterator<ActionDataObject> actions_it = actions.iterator();
		while(actions_it.hasNext()){
			ActionDataObject ado = actions_it.next();
			ado.setRule(rule);
			ado.setValue(bvdo);
			BigDecimal valA = rule.getValuea();
			BigDecimal valB = rule.getValueb();
			BigDecimal curentVal = bvdo.getReadingvalue();
			int compareA= curentVal.compareTo(valA);
			int compareB= curentVal.compareTo(valB);
			//curval < valA || curval > valB
			if (compareA == -1 || compareB == 1) {
				//execute the actions
				//send only an email notification when the data is first available with the value thatit is 
				//outside of the range or when the data passes outside of the range
				if(rule.getTriggermethod() == CONST_RULE_TRIGGER_STATUS){
					isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
				} 
				else if (rule.getTriggermethod() == CONST_RULE_TRIGGER_CHANGE){
					//find previous value
					BricksValueFacade bvf = new BricksValueFacade();
					ArrayList<BricksValueDataObject> lastTwo = (ArrayList<BricksValueDataObject>) bvf.findLastTwoBrickValueForBrick(bvdo.getBrickstuniqueId());
					if(lastTwo.size()==1){
						//time executed as the value goes from unkonwn to known, so a change
						isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
					}
					else if (lastTwo.size()==2){
						Iterator<BricksValueDataObject> lastTwo_it = lastTwo.iterator();
						//check if last is current
						boolean foundlast = false;
						BricksValueDataObject secondLast = null; 
						while (lastTwo_it.hasNext()) {
							BricksValueDataObject bvdoDB = lastTwo_it.next();
							if(bvdoDB.isEqual(bvdo)){
								foundlast = true;
							}
							else {
								//one of the two must be == bvdo, the other is the previous value
								secondLast = bvdoDB;
							}
						}
						if(!foundlast){
							throw new RuntimeException("ERROR: DATA INCONSISTENT - EXPECTED TO HAVE CURRENT ["+bvdo+"] TO BE IN THE RESULTSET OF findLastTwoValueForBrickUniqueID - CHECK DB TABLE bricksvaluet");
						}
						else {
							if(secondLast == null){
								throw new RuntimeException("ERROR: THIS ERROR SHOULD NOT APPEAR!!!  findLastTwoValueForBrickUniqueID RETURNS TWO DATASETS- CHECK DB TABLE bricksvaluet");
							}
							BigDecimal slVal = secondLast.getReadingvalue();
							int compareALast= slVal.compareTo(valA);
							int compareBLast= slVal.compareTo(valB);
							//previous < valA || previous > valB
							if (compareALast == -1 || compareBLast == 1) {
							   //double execution with same result - not executed	
								isExecuted = false;
							}
							else {
								//value changed -> execute
								isExecuted = isExcuteActionAndWriteToLog(bvdo,rule,ado);
							}
						}
					}
				} 
			}
		}
		return isExecuted;
	}

	private void orderRulesByRuleLevel(ArrayList<RuleDataObject> listToSort) {
		Comparator<RuleDataObject> byrules = new RuleDataObjectComparator();
		// The sort happens in place, so the caller's list is reordered by the comparator.
		Collections.sort(listToSort,byrules);
	}

	protected boolean isExecuteActionSuccessful(ActionDataObject action) {
		boolean retval = false;
		// A silent action does nothing but still counts as success and is logged as status 1.
		if (action.getAction() == ActionDataObject.ACTION_CODE_SILENT){
			//all is well
			retval = true;
		}
		else if (action.getAction() == ActionDataObject.ACTION_CODE_EMAIL){
			//execute action by e-mail
			ActionEmailWrapper emailSender = new ActionEmailWrapper();
			retval = emailSender.email(action);
		}
		else if (action.getAction() == ActionDataObject.ACTION_CODE_TWEET){
			ActionTweet tweetThis = new ActionTweet();
			retval = tweetThis.tweet(action);
		
		}
		else if (action.getAction() == ActionDataObject.ACTION_CODE_SMS){
			//TBD
		}
		else if (action.getAction() == ActionDataObject.ACTION_CODE_OUTPORT){
			
			String portbrickuniqueId = action.getPortbrickuniqueId();
			BigDecimal portbrickvalue = action.getPortbrickvalue();
			
			//find brick by brick unique id
			BricksFacade bf = new BricksFacade();
			BricksDataObject bdo = bf.findBrickByUniqueId(portbrickuniqueId);

			
			String buid = bdo.obtainXBeeAddress();
			
			// This strips every "0x", every comma that comes before one, and all spaces. For
			// example, "0x00,0x13, 0xA2" becomes "0013A2". The full, unstripped address still goes
			// into the file content.
			String buidInFileName = buid.replace(",0x", "").replace("0x", "").replace(" ", "").trim();
			
			//write the event file in the trigger directory
			FileMonitorSingleton fm = FileMonitorSingleton.getInstance();
			//construct the filename
			
			String filename = "RULEACTION__";
			String correlId = this.createCorrelationId();
            String selectedcommand = "sendSPTB1"; //hard code F PORT CONFIG
			
			// toBigInteger drops the fraction without rounding: 1.7 becomes "1" and -1.7 becomes
			// "-1". A null port value fails here.
			String parameter = portbrickvalue.toBigInteger().toString();
			
			filename += buidInFileName +"__CORR_"  + correlId;								
			// The file name is RULEACTION__<address>__CORR_<correlation id>__<new id>.txt. The
			// extra id keeps two commands to the same brick from overwriting each other's file.
			filename += "__"+new IDGenerator().getNewID()+".txt";
			String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
			// The file name is appended directly, so the configured directory must end with a path
			// separator.
			pathfilename += filename;
			System.out.println("send command by writing file into  "+pathfilename);
			Timestamp tsnow = TimeStampProducer.createTimestampForTimeZone("UTC");
			String tsnowstr = tsnow.toString();
			System.out.println("tsnowstr " +tsnowstr);
			//construct content, tab separated
			String content = buid+"\t"+selectedcommand+"\t"+parameter+"\t"+correlId+"\t"+tsnowstr;
			//write file into trigger directory - tell brick about command
			fm.createFileAsEvent(pathfilename,content);
			// This counts as success once the file is handed to the file monitor. Whether the
			// brick carried out the command is not checked.
			retval = true;
		}
		else{
			// An unknown action code throws after any earlier actions of the rule have already run
			// and been logged.
			throw new RuntimeException ("ERROR: ACTION CODE ["+action.getAction()+"] IS NOT KNOWN - CHECK ACTION "+action);
		}
		return retval;
	}

	private void writeToActionLog(RuleDataObject rule, String actionuniqueId, String valueuniququeid, int status) {
		ActionLogFacade alf = new ActionLogFacade();
		ActionLogUpdateObject alup = new ActionLogUpdateObject();
		// The log timestamp is taken in UTC, the same as the timestamp written into the command
		// file.
		alup.setCreatedtimestamp(TimeStampProducer.createTimestampForTimeZone("UTC"));
		alup.setRuleuniqueId(rule.getUniqueId());
		alup.setActionuniqueId(actionuniqueId);
		alup.setValueuniqueId(valueuniququeid);
		alup.setActionsuccess(status);
		alf.createActionLog(alup);
	}

	private List<RuleDataObject> findAllRulesForBrick(BricksDataObject bdo) {
		//get all rules for this brick
		RuleFacade rf = new RuleFacade();
		return rf.findRulesByBrickUniqueId(bdo.getUniqueId());
	}

	/**
	 * This is a linear search over the brick list captured at construction, and the first brick
	 * with a matching unique id wins. A reading for a brick added after construction is not found
	 * here and throws.
	 */
	private BricksDataObject findBrickOfConcern(BricksValueDataObject bvdo) {
		Iterator<BricksDataObject> bdo_it = this.getAllbricks().iterator();
		BricksDataObject boconcern = null;
		while(bdo_it.hasNext()){
			BricksDataObject bdo = bdo_it.next();
			if(bdo.getUniqueId().equals(bvdo.getBrickstuniqueId())){
				//found
				boconcern = bdo;
				break;
			}
			else {
				continue;
			}
		}
		if(boconcern == null){
			// Every reading must belong to a known brick. A missing one aborts processRule before
			// any rule runs.
			throw new RuntimeException("ERROR: THe Data ["+bvdo+"] has no brick! THis is not possible!!!");
		}
		return boconcern;
	}

	public List<BricksDataObject> getAllbricks() {
		return allbricks;
	}

	public void setAllbricks(List<BricksDataObject> allbricks) {
		this.allbricks = allbricks;
	}

	public List<RuleDataObject> getAllrules() {
		return allrules;
	}

	public void setAllrules(List<RuleDataObject> allrules) {
		this.allrules = allrules;
	}

	private String createCorrelationId() {
		return new IDGenerator().createCorrelationID();
	}

}
