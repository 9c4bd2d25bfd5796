/*
 * Builds the rows of an action-log view by joining each log entry with its rule, its action, its
 * brick and its brick value into one composite object. Rules, bricks and actions are loaded once
 * in the constructor and searched linearly by unique id. Log entries and values are read through
 * facades on each call. A missing rule or brick deletes the orphaned log entry or rules from the
 * database and skips that row, so reading the view also prunes inconsistent data. The two list
 * methods differ in how many log entries they read and in how a missing value is shown.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;
import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.JSPActionLogViewCompositeDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Erzeugt Strukturen fuer die Action-Log-View
 */
public class PrepareActionLogView extends PrepareView {

	private static final long serialVersionUID = -7627095232536481391L;

	private static Logger logger=Logger.getLogger(PrepareActionLogView.class);

	/**
	 * Rule cache scanned by findRuleWithUniqueId; it is replaced after orphaned rules are deleted,
	 * so later lookups miss those rules.
	 */
	private List<RuleDataObject> allRules=null;
	/**
	 * Brick cache; it is never refreshed after construction, so a brick created later is not found
	 * by this instance.
	 */
	private List<BricksDataObject> allBricks=null;
	/**
	 * Action cache; a miss in it is not treated as an error.
	 */
	private List<ActionDataObject> allActions=null;

	/**
	 * Loads all rules, bricks and actions once. Every lookup in this object works on this
	 * snapshot, so records added later are not seen until a new instance is made; the rules are
	 * read anew when rules of a missing brick are removed.
	 */
	public PrepareActionLogView(){
		logger.debug("--> PrepareActionLogView.PrepareActionLogView()");
		this.allRules=this.listAllRules();
		this.allBricks=this.listAllBricks();
		this.allActions=this.listAllActions();
		logger.debug("<-- PrepareActionLogView.PrepareActionLogView()");
	}

	/**
	 * Creates the action through a new facade and returns the facade's result; allActions is not
	 * updated, so this instance's lookups do not see the new action.
	 */
	public ActionDataObject persistAction(ActionUpdateObject auo){
		ActionDataObject retval=null;
		ActionFacade af=new ActionFacade();
		retval=af.createAction(auo);
		return retval;
	}
	
	private List<RuleDataObject> listAllRules(){
		RuleFacade rf=new RuleFacade();
		List<RuleDataObject> rules=rf.findAllRules();
		return rules;
	}
	
	private List<BricksDataObject> listAllBricks(){
		BricksFacade bf=new BricksFacade();
		List<BricksDataObject> bricks=bf.findAllBricks();
		return bricks;
	}

	private List<ActionDataObject> listAllActions(){
		ActionFacade af=new ActionFacade();
		List<ActionDataObject> ac=af.findAllAction();
		return ac;
	}
	
	/**
	 * Returns null instead of throwing when the brick is missing, and the caller then skips the
	 * log entry. The rules are then read anew, so the deleted ones leave allRules.
	 */
	private BricksDataObject findBrickWithUniqueId(RuleDataObject rdo)
	{
		BricksDataObject bdo=null;
		
		try{
			bdo=this.findBrickWithUniqueId(rdo.getBricksuniqueId());
			return bdo;
		}
		catch(DataInconsistentRuntimeException diex)
		{
			// the brick is gone: delete every rule that still points to it
			logger.error(new StringBuilder("ERROR: DATA INCONSISTENCE DETECTED FOR RULE [")
							.append(rdo).append("]").toString());
			logger.info("START CLEANING UP DATABASE - WORKING ON TABLE rulet");
			RuleFacade rf= new RuleFacade();
			// The rules are fetched from the database by brick id, not from allRules, so rules
			// created after construction are included too.
			List<RuleDataObject> listofruleswithbrick=rf.findRulesByBrickUniqueId(rdo.getBricksuniqueId());
			int ruleCount=listofruleswithbrick.size();
			// No rule in the database refers to the brick, although the given rule did. This plain
			// RuntimeException is not caught below, so it leaves this method and the list methods
			// wrap it again.
			if(ruleCount==0)
			{
				throw new RuntimeException(new StringBuilder("ERROR: WTF IS GOING ON - WE ARE LOOKING FRO RULES BELONGING TO BRICK WITH ID [")
									.append(rdo.getBricksuniqueId()).append("] BUT DIDN't FIND ANY FOR DELETION - ITS A DATA INCONISITENCY PROBLEM WHICH CAN NOT BE SOLVED AUTOMATICALLY").toString());		
			}
			else
			{
				logger.warn(new StringBuilder("WARN: NEED TO DELETE [").append(ruleCount).append("] RULES TO REGAIN DATA CONSISTENCY").toString());
				Iterator<RuleDataObject> listofruleswithbrick_it=listofruleswithbrick.iterator();
				while(listofruleswithbrick_it.hasNext())
				{
					RuleDataObject r=listofruleswithbrick_it.next();
					rf.deleteRule(new RuleUpdateObject(r));
				}
				// After the reload, a later log entry of a deleted rule misses in
				// findRuleWithUniqueId, which deletes that log entry in turn.
				this.allRules=this.listAllRules();
			}
			bdo=null;
			return bdo;
		}
	}
	
	/**
	 * Returns the first brick whose id equals the argument; unlike the caller above, a miss throws
	 * DataInconsistentRuntimeException instead of returning null.
	 */
	private BricksDataObject findBrickWithUniqueId(String uniqueId)
	{
		BricksDataObject retval=null;
		Iterator<BricksDataObject> allBricks_it=this.allBricks.iterator();
		while(allBricks_it.hasNext())
		{
			BricksDataObject bdo=allBricks_it.next();
			if(bdo.getUniqueId().equals(uniqueId))
			{
				retval=bdo;
				break;
			}
		}
		if(retval==null)
		{
			throw new DataInconsistentRuntimeException(new StringBuilder("ERROR: NO ACTION FOUND WITH UNIQUE ID [")
						.append(uniqueId).append("] - DATA IS INCONSISTENT - FIX: CHECK ACTIONLOGT AND BRICKST ").toString());
		}
		return retval;
	}

	/**
	 * On a miss the log entry itself is deleted and null is returned, and the caller then skips
	 * it. The rules are not reloaded here.
	 */
	private RuleDataObject findRuleWithUniqueId(ActionLogDataObject aldo){
		RuleDataObject rdo=null;
		try{
				String ruleuid=aldo.getRuleuniqueId();
				rdo=this.findRuleWithUniqueId(ruleuid);
		}
		catch(DataInconsistentRuntimeException dire)
			{
				logger.warn(new StringBuilder("WARN: NO RULE FOUND FOR ACTION LOG ENTRY [")
								.append(aldo).append("] - WE CLEAN UP THE ACTIONLOG DB TABLE").toString());
				ActionLogFacade aldf= new ActionLogFacade();
				aldf.deleteActionLog(new ActionLogUpdateObject(aldo));
			}
		return rdo;
	}

	/**
	 * Scans allRules and returns the first match; a miss throws, which the overload above turns
	 * into a log deletion.
	 */
	private RuleDataObject findRuleWithUniqueId(String uniqueId){
		RuleDataObject retval=null;
		Iterator<RuleDataObject> allRules_it=this.allRules.iterator();
		while(allRules_it.hasNext())
		{
			RuleDataObject rdo=allRules_it.next();
			if(rdo.getUniqueId().equals(uniqueId))
			{
				retval=rdo;
				break;
			}
		}
		if(retval==null){
			throw new DataInconsistentRuntimeException(new StringBuilder("ERROR: NO ACTION FOUND WITH UNIQUE ID [")
				.append(uniqueId).append("] - DATA IS INCONSISTENT - FIX: CHECK ACTIONLOGT AND RULET ").toString());
		}
		return retval;
	}
	
	/**
	 * Unlike the rule and brick scans, a miss returns null and deletes nothing; the list methods
	 * put an empty ActionDataObject in its place.
	 */
	private ActionDataObject findActionWithUniqueId(String uniqueId)
	{
		ActionDataObject retval=null;
		Iterator<ActionDataObject> allActions_it=this.allActions.iterator();
		while(allActions_it.hasNext())
		{
			ActionDataObject ado=allActions_it.next();
			if(ado.getUniqueId().equals(uniqueId))
			{
				retval=ado;
				break;
			}
		}
		return retval;
	}

	/**
	 * Returns the facade's count of action log entries; the -1 start value is overwritten by that
	 * result.
	 */
	public long countAllActions(){
		long retval=-1;
		ActionLogFacade alf=new ActionLogFacade();
		retval=alf.countAllActionLogs();
		return retval;
	}
	
	/**
	 * Reads every log entry. A row is added only when both its rule and its brick are found, so
	 * the result can be shorter than the log count. The value is set exactly as the facade returns
	 * it and may be null.
	 */
	public List<JSPActionLogViewCompositeDataObject> listAllActionLogsAndItsRulesAndItsActionsAndItsValues()
	{
		List<JSPActionLogViewCompositeDataObject> retval=new ArrayList<JSPActionLogViewCompositeDataObject>();
		
		ActionLogFacade alf=new ActionLogFacade();
		List<ActionLogDataObject> aldol=alf.findAllActionLogs();
		Iterator<ActionLogDataObject> aldol_it=aldol.iterator();
		while(aldol_it.hasNext())
		{
			JSPActionLogViewCompositeDataObject reselement=new JSPActionLogViewCompositeDataObject();
			ActionLogDataObject aldo=aldol_it.next();
			String actionuid=aldo.getActionuniqueId();
			String valueuid=aldo.getValueuniqueId();
			// This lookup may delete the current log entry from the database.
			RuleDataObject rdo=this.findRuleWithUniqueId(aldo);
			if(rdo!=null)
			{
				ActionDataObject ado=this.findActionWithUniqueId(actionuid);
				if(ado==null)
				{
					// An empty action object keeps the row in the view when its action is missing.
					ado=new ActionDataObject();
				}
				BricksDataObject bdo=null;
				try{
					bdo=this.findBrickWithUniqueId(rdo);
				}
				catch(Exception ex)
				{
					// Only the RuntimeException for a brick that no rule refers to reaches here,
					// because a missing brick with rules returns null instead.
					throw new RuntimeException(new StringBuilder("ERROR: STARTING FROM ACTIONLOG OBJ [")
								.append(aldo).append("] \nWE CAN NOT FIND A BRICK WITH UNIQUE ID [")
								.append(rdo.getBricksuniqueId())
								.append("] AND THE RULE WITH UNIQUE ID [")
								.append(rdo.getUniqueId())
								.append("]  ").toString());
				}
				// A null brick means its rules were just deleted; the row is left out, but this
				// log entry stays in the table during this pass.
				if(bdo!=null){
					BricksValueFacade bvf= new BricksValueFacade();
					BricksValueDataObject avdo=bvf.findBrickValueByUniqueID(valueuid);
					reselement.setBrick(bdo);
					reselement.setAction(ado);
					reselement.setActionlog(aldo);
					reselement.setRule(rdo);
					reselement.setValue(avdo);
					retval.add(reselement);
				}
			}
		}
		return retval;
	}
	
	/**
	 * Works like the full list, but reads only the entries returned by
	 * findLastActionLogs(maxResults). Skipped rows mean fewer than maxResults rows can come back,
	 * for example 10 entries with 2 orphaned rules give 8 rows.
	 */
	public List<JSPActionLogViewCompositeDataObject> listAllActionLogsAndItsRulesAndItsActionsAndItsValuesLimit(int maxResults)
	{
		List<JSPActionLogViewCompositeDataObject> retval=new ArrayList<JSPActionLogViewCompositeDataObject>();
		
		ActionLogFacade alf=new ActionLogFacade();
		List<ActionLogDataObject> aldol=alf.findLastActionLogs(maxResults);
		Iterator<ActionLogDataObject> aldol_it=aldol.iterator();
		while(aldol_it.hasNext())
		{
			JSPActionLogViewCompositeDataObject reselement=new JSPActionLogViewCompositeDataObject();
			ActionLogDataObject aldo=aldol_it.next();
			String actionuid=aldo.getActionuniqueId();
			String valueuid=aldo.getValueuniqueId();
			RuleDataObject rdo=this.findRuleWithUniqueId(aldo);
			if(rdo!=null)
			{
				ActionDataObject ado=this.findActionWithUniqueId(actionuid);
				if(ado==null)
				{
					ado=new ActionDataObject();
				}
				BricksDataObject bdo=null;
				try{
					bdo=this.findBrickWithUniqueId(rdo);
				}
				catch(Exception ex)
				{
					throw new RuntimeException(new StringBuilder("ERROR: STARTING FROM ACTIONLOG OBJ [")
								.append(aldo).append("] \nWE CAN NOT FIND A BRICK WITH UNIQUE ID [")
								.append(rdo.getBricksuniqueId())
								.append("] AND THE RULE WITH UNIQUE ID [")
								.append(rdo.getUniqueId())
								.append("]  ").toString());
				}
				if(bdo!=null){
					BricksValueFacade bvf= new BricksValueFacade();
					BricksValueDataObject avdo=bvf.findBrickValueByUniqueID(valueuid);
					reselement.setBrick(bdo);
					reselement.setAction(ado);
					reselement.setActionlog(aldo);
					reselement.setRule(rdo);
					if(avdo==null){
						// The placeholder carries the brick's id, the text NOT FOUND and the
						// current time, so every row in this list has a non-null value.
						reselement.setValue(new BricksValueDataObject(bdo.getBrickuniqueid(),"NOT FOUND", new Timestamp(System.currentTimeMillis())));
					}
					else{
						reselement.setValue(avdo);
					}
					retval.add(reselement);
				}
			}
		}
		return retval;
	}
}
