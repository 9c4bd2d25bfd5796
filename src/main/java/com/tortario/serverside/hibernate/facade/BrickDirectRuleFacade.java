/*
 * Reads, creates, updates and deletes brick direct rule rows through Hibernate, turning incoming
 * update objects into BrickDirectRulet entities and stored entities into outgoing data objects.
 * Each query or write in this class opens its own session from HibernateUtil and closes it in a
 * finally block, so no session or transaction is held between calls. Create and update commit
 * first and then re-read the row by unique id in a new session, so callers get what the table now
 * holds. Failures inside a transaction are rolled back, printed and rethrown to the caller.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.BrickDirectRulet;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BrickDirectRuleDataObject;
import com.jalmefen.util.global.dto.BrickDirectRuleUpdateObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BrickDirectRuleFacade extends AbstractFacade {
	
	private static Logger logger = Logger.getLogger(BrickDirectRuleFacade.class);
	
	public BrickDirectRuleFacade(){
	}
	
	/**
	 * Builds one data object per stored row; an empty table yields an empty list, a failed query
	 * throws.
	 */
	public List<BrickDirectRuleDataObject> findAllBrickDirectRules(){
		logger.info("--> BrickDirectRuleFacade.findAllBrickDirectRules()");
		List<BrickDirectRuleDataObject> retVal = new ArrayList<BrickDirectRuleDataObject>();
		List<BrickDirectRulet> local = this.findAllBrickDirectRulesImpl();
		Iterator<BrickDirectRulet> local_it = local.iterator();
		while(local_it.hasNext()){
			BrickDirectRulet next = local_it.next();
			BrickDirectRuleDataObject cfd = this.mapBrickDirectRuletToDataObject(next);
			retVal.add(cfd);
		}
		logger.info("<-- BrickDirectRuleFacade.findAllBrickDirectRules()");
		return retVal;
	}
	
	/**
	 * Starts from a count of 0, so an empty procedure result still returns an object. When several
	 * rows come back, each mapping replaces the previous one, so for rows [A, B] the result is the
	 * mapping of B.
	 */
	public ValueCountOfBrickDataObject callGetValueCountOfRules(){
		logger.info("--> BrickDirectRuleFacade.callGetValueCountOfRules()");
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0L);
		List<Dummyvaluecountofbrickst> local = this.callProcedureImpl("getValueCountOfRules");
		if(!local.isEmpty()){
			Iterator<Dummyvaluecountofbrickst> local_it = local.iterator();
			while(local_it.hasNext()){
				Dummyvaluecountofbrickst next = local_it.next();
				retVal = this.mapDummyValueCountOfBrickstToDataObject(next);
			}
		}
		logger.info("<-- BrickDirectRuleFacade.callGetValueCountOfRules()");
		return retVal;
	}
	
	/**
	 * Saves a new rule and returns it as re-read from the table. A failed save is rolled back,
	 * printed and rethrown.
	 */
	public BrickDirectRuleDataObject createRule(BrickDirectRuleUpdateObject ruo){
		logger.info("--> BrickDirectRuleFacade.createRule()");
		BrickDirectRuleDataObject retVal = null;
		BrickDirectRulet writetoDb = this.mapUpdateObjectToBrickDirectRulet(ruo);
		String uniqueId = "";
		// A null or empty unique id gets a freshly generated one, and a supplied id is kept. In
		// both branches uniqueId ends up holding the id actually saved, which the re-read below
		// depends on, and a creation timestamp is set to the current time only when none was
		// given.
		if( (writetoDb.getUniqueId() == null) || (writetoDb.getUniqueId().isEmpty()) ){
			uniqueId = new IDGenerator().getNewID();
			writetoDb.setUniqueId(uniqueId);
			if(writetoDb.getCreatedtimestamp() == null){
				writetoDb.setCreatedtimestamp(new Timestamp( System.currentTimeMillis() ) );
			}
		} else {
			uniqueId = writetoDb.getUniqueId();
			if(writetoDb.getCreatedtimestamp() == null){
				writetoDb.setCreatedtimestamp(new Timestamp( System.currentTimeMillis() ) );
			}
		}
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try{
			trns = session.beginTransaction();
			// The save is committed before the finally block runs, so the re-read below, in its
			// own session, can see the new row.
			session.save(writetoDb);
			trns.commit();
		} catch(RuntimeException e){
			if(trns != null){
				trns.rollback();
			}
			e.printStackTrace();
			throw e;
		}finally{
			// Runs whether the save succeeded or failed, so the session is closed before the
			// exception reaches the caller.
			session.flush();
			session.close();
		}	
		// May return null, with a warning logged, when the saved row cannot be found again by this
		// id.
		retVal = this.findBrickDirectRuleByUniqueId(uniqueId);
		logger.info("<-- BrickDirectRuleFacade.createRule()");
		return retVal;
	}
	
	/**
	 * The rule to delete is rebuilt from the update object rather than loaded first; the id check
	 * below rejects it before any session is opened.
	 */
	public void deleteBrickDirectRule(BrickDirectRuleUpdateObject ruo){
		logger.info("--> BrickDirectRuleFacade.deleteBrickDirectRule("+ruo+")");
		BrickDirectRulet delfromDB = this.mapUpdateObjectToBrickDirectRulet(ruo);
		if( (delfromDB.getUniqueId() == null) || (delfromDB.getUniqueId().isEmpty()) ){
			throw new RuntimeException("ERROR: UniqueID is empty but it should not, as we want to delete this obj from the rulet db table");
		}
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try{
			trns = session.beginTransaction();
			session.delete(delfromDB);
			trns.commit();
		} catch(RuntimeException e){
			if(trns != null){
				trns.rollback();
			}
			e.printStackTrace();
			throw e;
		}finally{
			session.flush();
			session.close();
		}	
		logger.info("<-- BrickDirectRuleFacade.deleteBrickDirectRule("+ruo+")");
	}
	
	public BrickDirectRuleDataObject updateBrickDirectRule(BrickDirectRuleUpdateObject bdo){
		logger.info("--> BrickDirectRuleFacade.updateBrickDirectRule()");
		BrickDirectRuleDataObject retVal = null;
		BrickDirectRulet writetoDb = this.mapUpdateObjectToBrickDirectRulet(bdo);
		// Read from bdo, but the check below tests writetoDb; both hold the same value because the
		// mapper copies the unique id unchanged.
		String uniqueId = bdo.getUniqueId();
		if( (writetoDb.getUniqueId() == null) || (writetoDb.getUniqueId().isEmpty()) ){
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try{
			trns = session.beginTransaction();
			// Every field of the rule comes from bdo as mapped, so this write uses the caller's
			// values, including any that are null.
			session.update(writetoDb);
			trns.commit();
		} catch(RuntimeException e){
			if(trns != null){
				trns.rollback();
			}
			e.printStackTrace();
			throw e;
		}finally{
			session.flush();
			session.close();
		}	
		retVal = findBrickDirectRuleByUniqueId(uniqueId);
		logger.info("<-- BrickDirectRuleFacade.updateBrickDirectRule()");
		return retVal;
	}
	
	/**
	 * Returns null instead of throwing when no row has this id, and logs a warning that the table
	 * may be inconsistent.
	 */
	public BrickDirectRuleDataObject findBrickDirectRuleByUniqueId(String buid){
		logger.info("--> BrickDirectRuleFacade.findAllBrickByUniqueId("+ buid+")");
		BrickDirectRuleDataObject retVal = null;
		BrickDirectRulet local =this.findBrickDirectRuleByUniqueIdImpl(buid);
		if(local == null){
			retVal = null;
			logger.warn("NO DIRECT RULE DB ENTRY FOUND WITH ID ["+buid+"] - CHECK DB CONSISTENCY IN TABLE brickdirectrulet!");
		}else{
			retVal = this.mapBrickDirectRuletToDataObject(local);
		}
		logger.info("<-- BrickDirectRuleFacade.findAllBrickByUniqueId("+ buid+")");
		return retVal;
		
	}
	
	/**
	 * Gives null for no match and the single row for one match. More than one match is treated as
	 * a broken table: it is logged and thrown as an error.
	 */
	private BrickDirectRulet findBrickDirectRuleByUniqueIdImpl(String uid){
		BrickDirectRulet retVal = null;
		List<BrickDirectRulet> sqlres = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try{
			trns = session.beginTransaction();
			sqlstat = "from BrickDirectRulet where uniqueId = :uid";
			sqlres = session.createQuery( sqlstat ).setParameter("uid", uid).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BrickDirectRuleFacade size = "+sqlres.size());
			trns.commit();
		} catch(RuntimeException e){
			if(trns != null){
				trns.rollback();
			}
			e.printStackTrace();
			throw e;
		}finally{
			session.flush();
			session.close();
		}
		// The size check runs after the session is closed, so a duplicate-id error is raised with
		// no transaction left open. The list is non-null here because a failed query has already
		// rethrown.
		if(sqlres.size() > 1){
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+sqlres.size()+"] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
		    throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+sqlres.size()+"] - ITS SEARChING BY UNIQUEID ST....D!!! 0 or 1 expected");
		} else if(sqlres.size() == 1){
		   retVal = sqlres.get(0);
		}
		return retVal;
	}
	
	public List<BrickDirectRuleDataObject> findBrickDirectRulesByBrickUniqueId(String buid){
		logger.info("--> BrickDirectRuleFacade.findBrickDirectRulesByBrickUniqueId("+ buid+")");
		List<BrickDirectRuleDataObject> retVal = new ArrayList<BrickDirectRuleDataObject>();
		// buid must not be null, since toUpperCase would throw. For "ab12Cd" the lookup tries
		// "AB12CD" and then "ab12cd", so a stored id in mixed case matches neither form.
		String buidUp = buid.toUpperCase();
		List<BrickDirectRulet> local =this.findBrickDirectRuleByBrickUniqueIdImpl(buidUp);
		// no match for the upper-case id, retry with the lower-case id
		if(local.size() == 0 ){
			String buidLo = buid.toLowerCase();
			// The lower-case result is used even when it is empty, so no match at all gives an
			// empty list rather than null.
			local = this.findBrickDirectRuleByBrickUniqueIdImpl(buidLo);
		}
		Iterator<BrickDirectRulet> local_it = local.iterator();
		while(local_it.hasNext()){
			retVal.add( this.mapBrickDirectRuletToDataObject(local_it.next()) );
		}
		logger.info("<-- BrickDirectRuleFacade.findBrickDirectRulesByBrickUniqueId("+ buid+")");
		return retVal;
	}
	
	/**
	 * Returns the rows whose bricksuniqueId equals uid exactly. When the query throws, the error
	 * is rethrown.
	 */
	private List<BrickDirectRulet> findBrickDirectRuleByBrickUniqueIdImpl(String uid){
		List<BrickDirectRulet> sqlres = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try{
			trns = session.beginTransaction();
			sqlstat = "from BrickDirectRulet where bricksuniqueId = :uid";
			sqlres = session.createQuery( sqlstat ).setParameter("uid", uid).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BrickDirectRuleFacade size = "+sqlres.size());
			trns.commit();
		} catch(RuntimeException e){
			if(trns != null){
				trns.rollback();
			}
			e.printStackTrace();
			throw e;
		}finally{
			session.flush();
			session.close();
		}
		return sqlres;
	}
	
	/**
	 * Runs without a transaction. On failure the error is logged and rethrown.
	 */
	private List<BrickDirectRulet> findAllBrickDirectRulesImpl(){
		List<BrickDirectRulet> retVal = new ArrayList<BrickDirectRulet>();
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try{
			sqlstat = "from BrickDirectRulet";
			// The raw list from the query is assigned to a typed list, relying on the query naming
			// only BrickDirectRulet.
			retVal = session.createQuery( sqlstat ).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BrickDirectRuleFacade size = "+ retVal.size());
		} catch(RuntimeException e){
			logger.error("ERROR: findAllBrickDirectRulesImpl catched the following exception: ", e);
			e.printStackTrace();
			throw e;
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * Copies each field one to one into a new data object; a field added to the rule must be added
	 * here and in the mapper below, or it is silently dropped.
	 */
	private BrickDirectRuleDataObject mapBrickDirectRuletToDataObject(BrickDirectRulet rule){
		BrickDirectRuleDataObject retVal = new BrickDirectRuleDataObject();
		retVal.setUniqueId(rule.getUniqueId());
		retVal.setBricksuniqueId(rule.getBricksuniqueId());
		retVal.setOperation(rule.getOperation());
		retVal.setRuledescription(rule.getRuledescription());
		retVal.setAction(rule.getAction());
		retVal.setActionvalue(rule.getActionvalue());
		retVal.setCompvaluea(rule.getCompvaluea());
		retVal.setCompvalueow(rule.getCompvalueow());
		retVal.setEvent(rule.getEvent());
		retVal.setRuleId(rule.getRuleId());
		retVal.setStatus(rule.getStatus());
		retVal.setCreatedtimestamp(rule.getCreatedtimestamp());
		return retVal;
	}
	
	/**
	 * Builds a new, unsaved entity from the caller's object; create, update and delete all pass
	 * this entity to the session.
	 */
	private BrickDirectRulet mapUpdateObjectToBrickDirectRulet(BrickDirectRuleUpdateObject bdruo){
		BrickDirectRulet retVal = new BrickDirectRulet();
		retVal.setUniqueId(bdruo.getUniqueId());
		retVal.setBricksuniqueId(bdruo.getBricksuniqueId());
		retVal.setOperation(bdruo.getOperation());
		retVal.setRuledescription(bdruo.getRuledescription());
		retVal.setAction(bdruo.getAction());
		retVal.setActionvalue(bdruo.getActionvalue());
		retVal.setCompvaluea(bdruo.getCompvaluea());
		retVal.setCompvalueow(bdruo.getCompvalueow());
		retVal.setEvent(bdruo.getEvent());
		retVal.setRuleId(bdruo.getRuleId());
		retVal.setStatus(bdruo.getStatus());
		retVal.setCreatedtimestamp(bdruo.getCreatedtimestamp());
		return retVal;
	}
}
