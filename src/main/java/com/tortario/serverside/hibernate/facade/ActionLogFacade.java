/*
 * Reads and writes action-log records through Hibernate and hands them to callers as
 * ActionLogDataObject values. Public methods log entry and exit and delegate to a private helper
 * that runs one HQL query. They then convert each Actionlogt entity with
 * mapActionlogtToDataObject, while writes go the other way through mapUpdateObjectToActionlogt.
 * Each query and write shown here opens its own session and runs in its own transaction, rolls
 * back and rethrows on a RuntimeException, and flushes and closes the session in finally, so no
 * session or entity state is shared between calls. Create and update re-read the stored row by
 * unique id after commit, and two further methods pass a procedure name and a status to
 * callProcedureValueCountImpl.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Actionlogt;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ActionLogFacade extends AbstractFacade 
{
	private static Logger logger = Logger.getLogger(ActionLogFacade.class);
	
	/**
	 * Gives information back about all ActionLogs in the system.
	 * 
	 * @return
	 */
	public List<ActionLogDataObject> findAllActionLogs()
	{
		logger.info("--> ActionLogFacade.findAllActionLogs()");
		
		List<ActionLogDataObject> retVal = new ArrayList<ActionLogDataObject>();

		//hole ActionLogs aus der DB
		List<Actionlogt> actionLogs = findAllActionLogsImpl();
		
		//mappe nun FachObjekte
		Iterator<Actionlogt> iterator = actionLogs.iterator();
		// Entities are mapped one by one in query order, so the result keeps the newest-first
		// order set by findAllActionLogsImpl; an empty table gives an empty list, never null.
		while (iterator.hasNext())
		{
			Actionlogt actionLog      = iterator.next();
			ActionLogDataObject     cfd = mapActionlogtToDataObject(actionLog);
			retVal.add(cfd);		
		}

		logger.info("<-- ActionLogFacade.findAllActionLogs()");
		return retVal;
	}

	public List<ActionLogDataObject> findLastActionLogs(int amount)
	{
		logger.info("--> ActionLogFacade.findLastActionLogs("+amount+")");

		List<ActionLogDataObject> retVal = new ArrayList<ActionLogDataObject>();

        // amount becomes the query's maximum row count, so zero or a negative value is refused
        // here before any session is opened.
        if (amount < 1) 
        {
            throw new RuntimeException("ERROR: CONFIGURATION ERROR - amount must be positive integer but is ["+amount+"]");
        }
		
		
		//hole ActionLogs aus der DB
		List<Actionlogt> actionLogs = findLastActionLogsImpl(amount);
		
		//mappe nun FachObjekte
		Iterator<Actionlogt> iterator = actionLogs.iterator();
		while (iterator.hasNext())
		{
			Actionlogt actionLog      = iterator.next();
			ActionLogDataObject     cfd = mapActionlogtToDataObject(actionLog);
			retVal.add(cfd);		
		}
	
		logger.info("<-- ActionLogFacade.findLastActionLogs("+amount+")");
		return retVal;
	}
	
	
	/**
	 * 
	 * @return the number of ActionLogs in the DB
	 */
	public long countAllActionLogs()
	{
		logger.info("--> ActionLogFacade.countAllActionLogs()");
		
		// The -1 start value is always overwritten by the count(*) result, which is 0 for an empty
		// table rather than null.
		long retVal = -1l;
		//hole Anzahl der ActionLogs aus der DB
		Long count = countAllActionLogsImpl();
		retVal = count.longValue();
		
		logger.info("<-- ActionLogFacade.countAllActionLogs() = " + retVal);
		return retVal;
	}

	
	/**
	 * creates a new ActionLog
	 * @param aluo
	 * @return
	 */
	public ActionLogDataObject createActionLog(ActionLogUpdateObject aluo)
	{
		logger.info("--> ActionLogFacade.createActionLog()");
		ActionLogDataObject retVal = null;
		
		//orar map to dataobject
		Actionlogt writetoDb = mapUpdateObjectToActionlogt(aluo);
		
		String uniqueId = "";
		// Create only accepts records without an id: a null or empty uniqueId gets a fresh id from
		// IDGenerator, while an id already set leads to the exception in the else branch.
		if (writetoDb.getUniqueId() == null || writetoDb.getUniqueId().isEmpty())
		{
			//erzeuge nun eine neue UUID
			uniqueId = new IDGenerator().getNewID();						
			writetoDb.setUniqueId(uniqueId);            

			//speichere das neue Objekt ab
			Transaction trns = null;
            Session session = HibernateUtil.getSessionFactory().openSession();
            try 
            {
                trns = session.beginTransaction();
                session.save(writetoDb);
                trns.commit();
            } 
            catch (RuntimeException e) 
            {
                // Rollback only runs when beginTransaction got as far as returning a transaction.
                // The exception is printed and rethrown, so a failed insert never reaches the
                // re-load below.
                if (trns != null) trns.rollback();
                e.printStackTrace();
                throw e;
            } 
            finally 
            {
            	session.flush();
                session.close();
            }
            
            
            //nun wollen wir dieses gespeicherte Objekt nun wieder laden
            retVal = findActionLogByUniqueId(uniqueId);
		}
		else
			throw new RuntimeException("ERROR: UniqueID is not empty but ["+writetoDb.getUniqueId()+"] - use update instead of create");
		

		// Reaching this line means the insert committed and retVal holds the row re-read under the
		// generated id, or null if that lookup found nothing.
		logger.info("<-- ActionLogFacade.createActionLog()");
		return retVal;
	}
	


	/**
	 * deletes an existing ActionLog
	 * @param aluo
	 */
	public void deleteActionLog(ActionLogUpdateObject aluo)
	{
		logger.info("--> ActionLogFacade.deleteActionLog()");		
		
		//orar map to dataobject
		Actionlogt todel = mapUpdateObjectToActionlogt(aluo);
		

		// The entity passed to session.delete is built from aluo, not loaded from the database, so
		// the caller must supply the unique id of a stored record; null or empty ids are refused
		// before any session opens.
		if (todel.getUniqueId() != null && !todel.getUniqueId().isEmpty())
		{
			
			//lösche das Objekt
			Transaction trns = null;
            Session session = HibernateUtil.getSessionFactory().openSession();
            try 
            {
                trns = session.beginTransaction();
                session.delete(todel);
                trns.commit();
            } 
            catch (RuntimeException e) 
            {
                if (trns != null) trns.rollback();
                e.printStackTrace();
                throw e;
            } 
            finally 
            {
            	session.flush();
                session.close();
            }
            
		}
		else
			throw new RuntimeException("ERROR: UniqueID is empty! WE NEED A REAL OBJ FROM tHE DB TO DELETE RECORD");
		

		logger.info("<-- ActionLogFacade.deleteActionLog()");
		
	}

	
	/**
	 * deletes all ActionLog Records having the given RULEID
	 * @param ruleId
	 */
	public void deleteAllActionLogByRuleID(String ruleId)
	{
		logger.info("--> deleteAllActionLogByRuleID("+ruleId+")");
		if (ruleId != null && !ruleId.isEmpty())
		{
			
			// The rule id is matched with = in the HQL below; values holding % or * are refused
			// outright, and null or empty values are refused by the outer else.
			if (ruleId.contains("%") || ruleId.contains("*"))
			{
				logger.fatal("ERROR: DELETING FROM Actionlogt WITH RULE KEY ["+ruleId+"] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException("ERROR: DELETING FROM Actionlogt WITH RULE KEY ["+ruleId+"] CONTAINING * OR % IS NOT POSSIBLE");
			}

			
			//lösche die Objekte
			Transaction trns = null;
            Session session = HibernateUtil.getSessionFactory().openSession();
            try 
            {
                trns = session.beginTransaction();
                // A bulk HQL delete removes every row with this rule id in one statement;
                // executeUpdate returns the number removed, for example 3 when three log rows
                // belonged to the rule, or 0 when none did.
                String sqlstat = "delete Actionlogt where ruleuniqueId = :ruleId"; 
                Query query =  session.createQuery(sqlstat);
                query.setParameter("ruleId", ruleId);
                logger.trace("EXECUTING SQL: "+ query);
                int updated = query.executeUpdate();
                logger.trace("SQL RESULT: "+ updated);
                trns.commit();                
            } 
            catch (RuntimeException e)
            {
                logger.error("SQL EXECUTION ERROR: ",e);
                if (trns != null) trns.rollback();
                e.printStackTrace();
                throw e;
            } 
            finally 
            {
            	session.flush();
                session.close();
            }
            
		}
		else
		{
			logger.fatal("ERROR: DELETING FROM Actionlogt WITH RULE KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM Actionlogt WITH  RULE KEY null or EMPTY IS NOT POSSIBLE");
		}
		
		logger.info("<-- deleteAllActionLogByRuleID("+ruleId+")");
		
	}

	
	/**
	 * Updates an existing ActionLog
	 * @param aluo
	 * @return
	 */
	public ActionLogDataObject updateActionLog(ActionLogUpdateObject aluo)
	{
		logger.info("--> ActionLogFacade.updateActionLog()");
		ActionLogDataObject retVal = null;
		
		//orar map to dataobject
		Actionlogt writetoDb = mapUpdateObjectToActionlogt(aluo);
		
		String uniqueId = "";
        // The id used to re-load comes from aluo. The guard below checks the id on the mapped
        // entity.
        uniqueId = aluo.getUniqueId();
		// Update is the mirror of createActionLog: it requires an id, and session.update is given
		// the entity rebuilt from aluo rather than one loaded from the database.
		if (writetoDb.getUniqueId() != null && !writetoDb.getUniqueId().isEmpty())
		{
			
			//aktualisiere das Objekt
			Transaction trns = null;
            Session session = HibernateUtil.getSessionFactory().openSession();
            try 
            {
                trns = session.beginTransaction();
                session.update(writetoDb);       
                trns.commit();
            } 
            catch (RuntimeException e) 
            {
                if (trns != null) trns.rollback();
                e.printStackTrace();
                throw e;
            } 
            finally 
            {
            	session.flush();
                session.close();
            }
            
            
            //nun wollen wir dieses gespeicherte Objekt nun wieder laden
            retVal = findActionLogByUniqueId(uniqueId);
		}
		else
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		

		// retVal is the record re-read after commit, or null if no row carries that id.
		logger.info("<-- ActionLogFacade.updateActionLog()");
		return retVal;
	}
	
	
	
	/** 
	 * Findet Nach ID
	 * 
	 * @param buid die ID
	 * @return gefundenes dataobject oder null
	 */
	public ActionLogDataObject findActionLogByUniqueId(String buid)
	{
		logger.info("--> ActionLogFacade.findAllBrickByUniqueId("+buid+")");
		
		// More than one row with the id makes findActionLogByUniqueIdImpl throw, so callers only
		// ever see null or a single record.
		ActionLogDataObject retVal = null;
		
		//hole ActionLogs aus der DB
		Actionlogt actionLog = findActionLogByUniqueIdImpl(buid);
		//konvertiere die ActionLog  
		retVal = mapActionlogtToDataObject(actionLog);
		
	
		logger.info("<-- ActionLogFacade.findAllBrickByUniqueId("+buid+")");
		return retVal;		
	}
	
	
	
	private Actionlogt findActionLogByUniqueIdImpl(String uid) 
	{
        Actionlogt retVal = null;
        List<Actionlogt> sqlres = null;
        String  sqlstat = "";

        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        try 
        {
            trns = session.beginTransaction();
            
            sqlstat = "from Actionlogt where uniqueId = :uid"; 
            sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
            logger.trace("    SQL "+ sqlstat);
            logger.trace("    SQL RESULT ActionLogFacade size = " + sqlres.size());          
            
            trns.commit();
        } 
        catch (RuntimeException e) 
        {
            if (trns != null) trns.rollback();
            e.printStackTrace();
            throw e;
        } 
        finally 
        {
        	session.flush();
            session.close();
        }
        
        // These checks run on the list already fetched, after the session is closed: 0 rows give
        // null, 1 row gives that entity, and 2 or more throw because a unique id must match at
        // most one record.
        if (sqlres.size() > 1)
        {
        	logger.warn("WARN: MORE THAN ONE ELEMENT - WE THROW EXCEPTION");
        	throw new RuntimeException ("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+sqlres.size()+"] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
        	
        }
        
        if (sqlres.size() == 1)
        	retVal = sqlres.get(0);
        
        
        return retVal;
	}	
	
	/**
	 * 
	 * 
	 * @param buid die Bezugs_id um alle Actionlogs zu finden
	 * @return enthält die gefundene Liste an ActionLogs
	 */
	public List<ActionLogDataObject> findActionLogByRuleUniqueId(String buid)
	{
		logger.info("--> ActionLogFacade.findRulesByBrickUniqueId("+buid+")");
		
		// The result is an empty list, not null, when no action log refers to this rule id, since
		// list() returns an empty list for no matches.
		List<ActionLogDataObject> retVal = new ArrayList<ActionLogDataObject>();
		
		//hole ActionLogs aus der DB
		List<Actionlogt> actionLogs = findActionLogByRuleUniqueIdImpl(buid);
		//konvertiere die ActionLogs 
		Iterator<Actionlogt> iterator = actionLogs.iterator();
		while (iterator.hasNext())
		{
			Actionlogt actionLog = iterator.next();
			ActionLogDataObject cfd = mapActionlogtToDataObject(actionLog);
			retVal.add(cfd);		
		}
		
		logger.info("<-- ActionLogFacade.findRulesByBrickUniqueId("+buid+")");
		return retVal;		
	}
	
	
	private List<Actionlogt> findActionLogByRuleUniqueIdImpl(String uid) 
	{
        List<Actionlogt> sqlres = null;
        String  sqlstat = "";
        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        
        try 
        {
            trns = session.beginTransaction();
            
            // This matches on ruleuniqueId, the same property deleteAllActionLogByRuleID deletes
            // by.
            sqlstat = "from Actionlogt where ruleuniqueId = :uid"; 
            sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
            logger.trace("    SQL "+ sqlstat);
            logger.trace("    SQL RESULT ActionLogFacade size = " + sqlres.size());          

            trns.commit();
        } 
        catch (RuntimeException e) 
        {
            if (trns != null) trns.rollback();
            e.printStackTrace();
            throw e;
        } 
        finally 
        {
        	session.flush();
            session.close();
        }
        

        return sqlres;
	}	

	
	
	private List<Actionlogt> findAllActionLogsImpl()
	{
        List<Actionlogt> retVal = null;
        String  sqlstat = "";
        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        
        try 
        {
            trns = session.beginTransaction();
            // Rows come newest first by createdtimestamp, and findAllActionLogs keeps this order.
            sqlstat = "from Actionlogt order by createdtimestamp desc"; 
            retVal = session.createQuery(sqlstat).list();
            logger.trace("    SQL "+ sqlstat);
            logger.trace("    SQL RESULT ActionLogFacade size = " + retVal.size());          
      
            trns.commit();
        } 
        catch (RuntimeException e) 
        {
            if (trns != null) trns.rollback();
            e.printStackTrace();
            throw e;
        } 
        finally 
        {
        	session.flush();
            session.close();
        }
        

        return retVal;
		
	}
	
	private Long countAllActionLogsImpl()
	{
        Long retVal = null;
        String  sqlstat = "";
        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        
        try 
        {
            trns = session.beginTransaction();
            sqlstat = "select count(*) from Actionlogt"; 
            // HQL count(*) comes back as a Long, hence the cast; countAllActionLogs unboxes it to
            // a long.
            retVal = (Long) session.createQuery(sqlstat).uniqueResult();
            logger.trace("    SQL "+ sqlstat);
            logger.trace("    SQL RESULT select count(*) from Actionlogt  = " + retVal);          
                  
            trns.commit();
        } 
        catch (RuntimeException e) 
        {
            if (trns != null) trns.rollback();
            e.printStackTrace();
            throw e;
        } 
        finally 
        {
        	session.flush();
            session.close();
        }
        

        return retVal;
		
	}
	
	
	private List<Actionlogt> findLastActionLogsImpl(int number)
	{
        List<Actionlogt> retVal = null;
        String  sqlstat = "";
        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        
        try 
        {
            trns = session.beginTransaction();
            
            // Rows use the same ordering as findAllActionLogsImpl, cut to the first number rows:
            // with number = 5 the five most recent logs come back, or fewer if the table holds
            // fewer.
            sqlstat = "from Actionlogt order by createdtimestamp desc"; 
            Query query = session.createQuery(sqlstat);
            query.setFirstResult(0);
            query.setMaxResults(number);
                        
            retVal = query.list();
            logger.trace("    SQL "+ sqlstat);
            logger.trace("    SQL RESULT ActionLogFacade size = " + retVal.size());          
      
            trns.commit();
        } 
        catch (RuntimeException e) 
        {
            if (trns != null) trns.rollback();
            e.printStackTrace();
            throw e;
        } 
        finally 
        {
        	session.flush();
            session.close();
        }
        

        return retVal;
	}
	
	
	
	///////
	//
	// ###BEGIN SpeichrProzedurenAnsteuerungsRegion###
	//
	///////
	
	public ValueCountOfBrickDataObject callGetValueCountOfActionsWithStatus(int status)
	{
		logger.info("--> ActionLogFacade.callGetValueCountOfActionsWithStatus()");

		// retVal starts as an object built with 0l, so an empty procedure result still returns an
		// object rather than null.
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0l);

		List<Dummyvaluecountofbrickst> valueCounts = callProcedureValueCountImpl("getValueCountOfActionsWithStatus", status);

		if (valueCounts.isEmpty() == false)		
		{
			Iterator<Dummyvaluecountofbrickst> iterator = valueCounts.iterator();
			// Each row overwrites retVal, so when several rows come back only the last one mapped
			// is returned.
			while (iterator.hasNext())
			{
				Dummyvaluecountofbrickst valueCount = iterator.next();
				retVal = mapDummyValueCountOfBrickstToDataObject(valueCount);
			}
			
			logger.info("<-- ActionLogFacade.callGetValueCountOfActionsWithStatus()");
			
		}
		return retVal;
	}
	
	
	public ValueCountOfBrickDataObject callGetValueCountOfActionsWithStatusThisWeek(int status)
	{
		logger.info("--> ActionLogFacade.callGetValueCountOfActionsWithStatusThisWeek()");

		// Same pattern as callGetValueCountOfActionsWithStatus; only the procedure name passed on
		// differs.
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0l);

		List<Dummyvaluecountofbrickst> valueCounts = callProcedureValueCountImpl("getValueCountOfActionsWithStatusThisWeek", status);
		
		if (valueCounts.isEmpty() == false)		
		{
			Iterator<Dummyvaluecountofbrickst> iterator = valueCounts.iterator();
			while (iterator.hasNext())
			{
				Dummyvaluecountofbrickst valueCount = iterator.next();
				retVal = mapDummyValueCountOfBrickstToDataObject(valueCount);
			}
			
			logger.info("<-- ActionLogFacade.callGetValueCountOfActionsWithStatusThisWeek()");
			
		}
		return retVal;
	}
	

	
	
	//////
	//
	// ###END SpeichrProzedurenAnsteuerungsRegion###
	//
	/////

	/**
	 * null gives null, which findActionLogByUniqueId relies on for an unknown id.
	 */
	private ActionLogDataObject mapActionlogtToDataObject(Actionlogt a)
	{
		ActionLogDataObject retVal = null;
		if (a != null)
		{
			retVal = new ActionLogDataObject();
			retVal.setUniqueId(a.getUniqueId());
			retVal.setRuleuniqueId(a.getRuleuniqueId());
			retVal.setActionuniqueId(a.getActionuniqueId());
			retVal.setValueuniqueId(a.getValueuniqueId());
			retVal.setActionsuccess(a.getActionsuccess());
			retVal.setCreatedtimestamp(a.getCreatedtimestamp());
		}
		return retVal;
	}
	
	private Actionlogt mapUpdateObjectToActionlogt(ActionLogUpdateObject a)
	{
		// aluo must not be null, since its getters are called directly; uniqueId is copied as
		// given, and create, update and delete test it to pick their branch.
		Actionlogt retVal = new Actionlogt();
		retVal.setUniqueId(a.getUniqueId());
		retVal.setRuleuniqueId(a.getRuleuniqueId());
		retVal.setActionuniqueId(a.getActionuniqueId());
		retVal.setValueuniqueId(a.getValueuniqueId());
		retVal.setActionsuccess(a.getActionsuccess());
		retVal.setCreatedtimestamp(a.getCreatedtimestamp());
		return retVal;
	}
	
}
