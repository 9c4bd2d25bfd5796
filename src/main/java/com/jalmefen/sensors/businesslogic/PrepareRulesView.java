/*
 * Reads rules, active bricks and actions through the facades and groups them for display, creates
 * rules, and deletes a rule together with its action log entries and actions. Both brick listings
 * take their bricks from listAllActiveBricks, which keeps only bricks with status 1, and look up
 * each brick's rules by its unique id. Deletion reads everything first, checks that each log entry
 * and action belongs to the rule, and then removes log entries, then actions, then the rule. Each
 * method creates its own facade instances, so calls share no state.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.JSPBrickAndItsRulesDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareRulesView extends PrepareView {
	
	private static final long serialVersionUID = -1241795166436356608L;
	private static Logger logger = Logger.getLogger(PrepareRulesView.class);
	
	/**
	 * get all Rules from DB
	 */
	public List<RuleDataObject> listAllRules(){
		RuleFacade rf = new RuleFacade();
		List<RuleDataObject> rules = rf.findAllRules();		
		return rules;		
	}
	
	/**
	 * Pairs each active brick with its rules, in the order listAllActiveBricks returns them; a
	 * brick is listed even when the facade finds no rules for it. The cast works only if the
	 * facade returns an ArrayList, otherwise it throws ClassCastException.
	 */
	public List<JSPBrickAndItsRulesDataObject> listAllBricksandItsRules(){
		List<JSPBrickAndItsRulesDataObject> retval = new ArrayList<JSPBrickAndItsRulesDataObject>();
		RuleFacade rf = new RuleFacade();
		List<BricksDataObject> abv = listAllActiveBricks();
		
		Iterator<BricksDataObject> abv_it = abv.iterator();
		while(abv_it.hasNext()){
			BricksDataObject bdo = abv_it.next();
			String buid = bdo.getUniqueId();
					
			ArrayList<RuleDataObject> rules = (ArrayList<RuleDataObject>) rf.findRulesByBrickUniqueId(buid);
			JSPBrickAndItsRulesDataObject resobj = new JSPBrickAndItsRulesDataObject(bdo, rules);
			retval.add(resobj);
		}
		return retval;
	}
	
	/**
	 * Builds the same brick-and-rules pairs as listAllBricksandItsRules, but also fetches each
	 * rule's actions by the rule's unique id and attaches them to the rule object before it is
	 * wrapped.
	 */
	public List<JSPBrickAndItsRulesDataObject> listAllBricksandItsRulesandItsActions(){
		List<JSPBrickAndItsRulesDataObject> retval = new ArrayList<JSPBrickAndItsRulesDataObject>();
		RuleFacade rf = new RuleFacade();
		ActionFacade af = new  ActionFacade();
		
		List<BricksDataObject> abv = listAllActiveBricks();
		
		Iterator<BricksDataObject> abv_it = abv.iterator();
		while(abv_it.hasNext()){
			BricksDataObject bdo = abv_it.next();
			String buid = bdo.getUniqueId();
					
			ArrayList<RuleDataObject> rules = (ArrayList<RuleDataObject>) rf.findRulesByBrickUniqueId(buid);
			for(int i = 0 ; i < rules.size(); i++){
				RuleDataObject rul = rules.get(i);
				List<ActionDataObject> actions = af.findActionByRuleUniqueId(rul.getUniqueId());
				// Only a non-empty result is set, so a rule without actions keeps whatever actions
				// value it already had instead of getting an empty list.
				if(actions!=null&&actions.size()>0){
					rul.setActions(actions);
				}
			}
			
			JSPBrickAndItsRulesDataObject resobj = new JSPBrickAndItsRulesDataObject(bdo, rules);
			retval.add(resobj);
		}
		return retval;
	}
	
	/**
	 * persist a new Rule into DB and return persisted object
	 * @param  ruo rule to persist
	 * @return Rule
	 */
	public RuleDataObject persistRule(RuleUpdateObject ruo){
		RuleDataObject retval = null;
		RuleFacade rf = new RuleFacade();
		retval = rf.createRule(ruo);
		return retval;
	}
		
		
	public void deleteRuleAndItsActionsAndLog(String ruleid){
		logger.info("---> PrepareRulesView.deleteRuleAndItsActionsAndLog("+ruleid+")");
		// read ACTIONLog
		int delcounter = 0;
		ActionFacade af = new ActionFacade();
		ActionLogFacade alf = new ActionLogFacade();
		RuleFacade rf = new RuleFacade();
		
		
		List<ActionLogDataObject> actionloglisttodel = alf.findActionLogByRuleUniqueId(ruleid);
		List<ActionDataObject> actionlisttodel = af.findActionByRuleUniqueId(ruleid);
		// All three reads finish before anything is deleted, so an unknown rule id throws here
		// with nothing removed.
		RuleDataObject rdo = rf.findRuleByUniqueId(ruleid);
		
		if(rdo==null){
			throw new RuntimeException("ERROR: CANT DELETE RULE WITH ID ["+ruleid+"] BECAUSE I CAN NOT FIND IT IN DB");
		}
		

		Iterator<ActionLogDataObject> listtodel_it = actionloglisttodel.iterator(); 
		while(listtodel_it.hasNext()){
			delcounter++;
			ActionLogDataObject aldo = listtodel_it.next();
			// A log entry that names another rule stops the method, but the entries already
			// deleted in this loop are not restored by this method.
			if(!aldo.getRuleuniqueId().equals(rdo.getUniqueId())){
				throw new RuntimeException("ERROR: WILL NOT DELETE ACTION LOG WITH ID [" +aldo.getUniqueId()+"] AS IT POINTS NOT TO RULE WITH ID ["+ruleid+"] - CHECK CONSISTENCY OF DB");
			}
			ActionLogUpdateObject aluo = new ActionLogUpdateObject(aldo);
			alf.deleteActionLog(aluo);
		}
		
		// Actions are deleted after their log entries and before the rule itself, so dependent
		// records go first.
		Iterator<ActionDataObject> actionlisttodel_it = actionlisttodel.iterator(); 
		while(actionlisttodel_it.hasNext()){
			delcounter++;
			ActionDataObject ado = actionlisttodel_it.next();
			if(!ado.getRuleuniqueId().equals(rdo.getUniqueId())){
				throw new RuntimeException("ERROR: WILL NOT DELETE ACTION  WITH ID [" +ado.getUniqueId()+"] AS IT POINTS NOT TO RULE WITH ID ["+ruleid+"] - CHECK CONSISTENCY OF DB");
			}
			
			ActionUpdateObject auo = new ActionUpdateObject(ado);
			af.deleteAction(auo);
		}
		
		// Counts the rule itself, so 2 log entries and 3 actions log 6 deleted elements.
		delcounter++;
		RuleUpdateObject ruo = new RuleUpdateObject(rdo);
		rf.deleteRule(ruo);
		logger.info("DELETED ELEMENTS: "+delcounter );
		logger.info("<--- PrepareRulesView.deleteRuleAndItsActionsAndLog("+ruleid+")");
	}
	
	
	/**
	 * get all Active Bricks
	 * @return List of Sensors
	 */
	private List<BricksDataObject> listAllActiveBricks() {
		BricksFacade bf = new BricksFacade();
		List<BricksDataObject> sensors = bf.findAllBricks();
		for (int i = sensors.size()-1; i>-1; i--){
			BricksDataObject obj = sensors.get(i);
			if (obj.getStatus()!=1){
				sensors.remove(i);
			}
		}
		return sensors;
	}

}
