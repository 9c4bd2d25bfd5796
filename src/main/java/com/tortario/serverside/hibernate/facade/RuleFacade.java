/*
 * Maps stored rule rows, held as Hibernate Rulet entities, to and from the RuleDataObject and
 * RuleUpdateObject transfer objects, and offers create, read, update and delete by unique id plus
 * lookup by brick unique id. Each public write method converts the incoming update object with
 * mapUpdateObjectToRulet, checks the unique id, and runs the save, update or delete in a fresh
 * session and transaction. Create and update then read the row back through findRuleByUniqueId, so
 * the caller gets the stored state. Read methods query in their own sessions and convert each
 * entity with mapRuletToDataObject. No session or entity is kept between calls; the static logger
 * is the only shared state.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Rulet;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class RuleFacade extends AbstractFacade {
    private static Logger logger                           = Logger.getLogger(RuleFacade.class);

    /**
     * Returns an empty list when no rule exists; a failed query throws.
     */
    public List<RuleDataObject> findAllRules() {
        logger.info("--> RuleFacade.findAllRules()");
        List<RuleDataObject> retVal = new ArrayList<RuleDataObject>();

        // Each entity is converted field by field, and the returned list keeps the order in which
        // the query returned the rows.
        List<Rulet> rulets = findAllRulesImpl();

        Iterator<Rulet> rulesIt = rulets.iterator();
        while (rulesIt.hasNext()) {
            Rulet rule = rulesIt.next();
            RuleDataObject cfd = mapRuletToDataObject(rule);
            retVal.add(cfd);
        }

        logger.info("<-- RuleFacade.findAllRules()");
        return retVal;
    }

    public ValueCountOfBrickDataObject callGetValueCountOfRules() {
        logger.info("--> RuleFacade.callGetValueCountOfRules()");
        // Starting from a count of zero means a procedure call that returns no rows yields zero
        // rather than null.
        ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0L);

        List<Dummyvaluecountofbrickst> dumies = callProcedureImpl("getValueCountOfRules");
        if (!dumies.isEmpty()) {
            Iterator<Dummyvaluecountofbrickst> dummiesIt = dumies.iterator();
            // When several rows come back, each one overwrites retVal, so the count from the last
            // row is the one returned.
            while (dummiesIt.hasNext()) {
                Dummyvaluecountofbrickst dumValueCount = dummiesIt.next();
                retVal = mapDummyValueCountOfBrickstToDataObject(dumValueCount);
            }
        }

        logger.info("<-- RuleFacade.callGetValueCountOfRules()");
        return retVal;
    }

    public RuleDataObject createRule(RuleUpdateObject ruo) {
        logger.info("--> RuleFacade.createRule()");

        RuleDataObject retVal = null;
        Rulet writetoDb = mapUpdateObjectToRulet(ruo);
        String uniqueId = "";

        // Create only accepts a rule without an id. A non-empty id is refused before any session
        // opens, so nothing is written. A null or empty id falls through to id generation.
        if (writetoDb.getUniqueId() != null && !writetoDb.getUniqueId().isEmpty()) {
            throw new RuntimeException("ERROR: UniqueID is not empty but [" + writetoDb.getUniqueId()
                    + "] - use update instead of create");
        }
        else {
            // The generated id is kept in uniqueId so the rule can be read back after the session
            // below is closed.
            uniqueId = new IDGenerator().getNewID();
            writetoDb.setUniqueId(uniqueId);
        }

        // A creation time supplied by the caller is kept; only a missing one is set to the current
        // time.
        if (writetoDb.getCreatedtimestamp() == null) {
            writetoDb.setCreatedtimestamp(new Timestamp(System.currentTimeMillis()));
        }

        // Every write here follows this pattern: begin, write, commit. On a runtime failure it
        // rolls back if a transaction was opened, prints the trace and rethrows. The session is
        // always flushed and closed in finally.
        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            trns = session.beginTransaction();
            session.save(writetoDb);
            trns.commit();
        } catch (RuntimeException e) {
            if (trns != null) {
                trns.rollback();
            }
            e.printStackTrace();
            throw e;
        } finally {
            session.flush();
            session.close();
        }

        // The read-back runs in a new session and returns null if no row with the generated id is
        // found.
        retVal = findRuleByUniqueId(uniqueId);

        logger.info("<-- RuleFacade.createRule()");
        return retVal;
    }

    public void deleteRule(RuleUpdateObject ruo) {
        logger.info("--> RuleFacade.deleteRule(" + ruo + ")");

        // The entity handed to delete is built from ruo rather than loaded from the database. A
        // null or empty id is refused before a session is opened.
        Rulet delfromDB = mapUpdateObjectToRulet(ruo);

        if (delfromDB.getUniqueId() == null || delfromDB.getUniqueId().isEmpty()) {
            throw new RuntimeException(
                    "ERROR: UniqueID is empty but it should not, as we want to delete this obj from the rulet db table");
        }
        else {
            Transaction trns = null;
            Session session = HibernateUtil.getSessionFactory().openSession();
            try {
                trns = session.beginTransaction();
                session.delete(delfromDB);
                trns.commit();
            } catch (RuntimeException e) {
                if (trns != null) {
                    trns.rollback();
                }
                e.printStackTrace();
                throw e;
            } finally {
                session.flush();
                session.close();
            }
        }

        logger.info("<-- RuleFacade.deleteRule(" + ruo + ")");
    }

    /**
     * The entity is built only from ruo, without reading the stored row, so stored values are not
     * merged into fields the caller left out.
     */
    public RuleDataObject updateRule(RuleUpdateObject ruo) {
        logger.info("--> RuleFacade.updateRule()");

        RuleDataObject retVal = null;
        Rulet writetoDb = mapUpdateObjectToRulet(ruo);
        // Taken from ruo directly; mapUpdateObjectToRulet copies the same value, so it matches the
        // id used for the update and for the read-back.
        String uniqueId = ruo.getUniqueId();

        // Unlike create, update requires an id. A null or empty one throws in the else branch
        // without opening a session.
        if (writetoDb.getUniqueId() != null && !writetoDb.getUniqueId().isEmpty()) {
            Transaction trns = null;
            Session session = HibernateUtil.getSessionFactory().openSession();
            try {
                trns = session.beginTransaction();
                session.update(writetoDb);
                trns.commit();
            } catch (RuntimeException e) {
                if (trns != null) {
                    trns.rollback();
                }
                e.printStackTrace();
                throw e;
            } finally {
                session.flush();
                session.close();
            }
        }
        else {
            throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
        }

        // Re-reading after the commit returns the row as stored, or null if no row carries this
        // id.
        retVal = findRuleByUniqueId(uniqueId);

        logger.info("<-- RuleFacade.updateRule()");
        return retVal;
    }

    /**
     * Delegates to findRuleByUniqueIdImpl, which throws if more than one row shares the id.
     */
    public RuleDataObject findRuleByUniqueId(String buid) {
        logger.info("--> RuleFacade.findAllBrickByUniqueId(" + buid + ")");
        RuleDataObject retVal = null;

        // A null entity, meaning no rule has this id, is passed on as a null result instead of
        // being mapped.
        Rulet rulet = findRuleByUniqueIdImpl(buid);
        if (rulet != null) {
            retVal = mapRuletToDataObject(rulet);
        }

        logger.info("<-- RuleFacade.findAllBrickByUniqueId(" + buid + ")");
        return retVal;
    }

    /**
     * Returns null when no row matches and throws when more than one matches. Query failures are
     * rolled back, printed and rethrown.
     */
    private Rulet findRuleByUniqueIdImpl(String uid) {
        Rulet retVal = null;
        List<Rulet> sqlres = null;
        String sqlstat = "";

        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            trns = session.beginTransaction();
            // The id is bound as a named parameter instead of being concatenated into the HQL
            // string.
            sqlstat = "from Rulet where uniqueId = :uid";
            sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
            logger.trace("    SQL " + sqlstat);
            logger.trace("    SQL RESULT RuleFacade size = " + sqlres.size());

            trns.commit();
        } catch (RuntimeException e) {
            if (trns != null) {
                trns.rollback();
            }
            e.printStackTrace();
            throw e;
        } finally {
            session.flush();
            session.close();
        }

        // list() has already loaded the results, so their size can still be checked after the
        // session is closed. Example: two rows sharing one id give a size of 2 and throw, while
        // zero rows leave retVal null.
        if (sqlres.size() > 1) {
            logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + sqlres.size()
                    + "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
            throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + sqlres.size()
                    + "] - ITS SEARChING BY UNIQUEID ST....D!!! 0 or 1 expected");
        }

        if (sqlres.size() == 1) {
            retVal = sqlres.get(0);
        }

        return retVal;
    }

    /**
     * Returns every rule whose bricksuniqueId equals buid, in query order, or an empty list when
     * the brick has none.
     */
    public List<RuleDataObject> findRulesByBrickUniqueId(String buid) {
        logger.info("--> RuleFacade.findRulesByBrickUniqueId(" + buid + ")");
        List<RuleDataObject> retVal = new ArrayList<RuleDataObject>();

        List<Rulet> rulets = findRuleByBrickUniqueIdImpl(buid);

        Iterator<Rulet> rulesIt = rulets.iterator();
        while (rulesIt.hasNext()) {
            Rulet rule = rulesIt.next();
            retVal.add(mapRuletToDataObject(rule));
        }

        logger.info("<-- RuleFacade.findRulesByBrickUniqueId(" + buid + ")");
        return retVal;
    }

    /**
     * Query failures are rolled back, printed and rethrown, so callers get either the query's list
     * or an exception.
     */
    private List<Rulet> findRuleByBrickUniqueIdImpl(String uid) {
        List<Rulet> sqlres = null;
        String sqlstat = "";

        Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            trns = session.beginTransaction();
            sqlstat = "from Rulet where bricksuniqueId = :uid";
            sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
            logger.trace("    SQL " + sqlstat);
            logger.trace("    SQL RESULT RuleFacade size = " + sqlres.size());

            trns.commit();
        } catch (RuntimeException e) {
            if (trns != null) {
                trns.rollback();
            }
            e.printStackTrace();
            throw e;
        } finally {
            session.flush();
            session.close();
        }

        return sqlres;
    }

    /**
     * Runs the query without opening a transaction. Failures are logged with their stack trace and
     * rethrown, and the initial empty list is replaced by the query result.
     */
    private List<Rulet> findAllRulesImpl() {
        List<Rulet> retVal = new ArrayList<Rulet>();
        String sqlstat = "";

        Session session = HibernateUtil.getSessionFactory().openSession();
        try {
            sqlstat = "from Rulet";
            retVal = session.createQuery(sqlstat).list();
            logger.trace("    SQL " + sqlstat);
            logger.trace("    SQL RESULT RuleFacade size = " + retVal.size());
        } catch (RuntimeException e) {
            logger.error("ERROR: findAllRulesImpl catched the following exception: ", e);
            e.printStackTrace();
            throw e;
        } finally {
            session.flush();
            session.close();
        }

        return retVal;
    }

    /**
     * Copies nine fields from the entity. Any field added to Rulet must also be added here and in
     * mapUpdateObjectToRulet to pass through.
     */
    private RuleDataObject mapRuletToDataObject(Rulet rule) {
        RuleDataObject retVal = new RuleDataObject();

        retVal.setUniqueId(rule.getUniqueId());
        retVal.setBricksuniqueId(rule.getBricksuniqueId());
        retVal.setOperation(rule.getOperation());
        retVal.setRuledescription(rule.getRuledescription());
        retVal.setValuea(rule.getValuea());
        retVal.setValueb(rule.getValueb());
        retVal.setRulelevel(rule.getRulelevel());
        retVal.setCreatedtimestamp(rule.getCreatedtimestamp());
        retVal.setTriggermethod(rule.getTriggermethod());

        return retVal;
    }

    /**
     * Builds a new, unsaved entity from all nine fields of the update object, including its id and
     * creation time. Create, update and delete all use it.
     */
    private Rulet mapUpdateObjectToRulet(RuleUpdateObject ruo) {
        Rulet retVal = new Rulet();

        retVal.setUniqueId(ruo.getUniqueId());
        retVal.setBricksuniqueId(ruo.getBricksuniqueId());
        retVal.setOperation(ruo.getOperation());
        retVal.setRuledescription(ruo.getRuledescription());
        retVal.setValuea(ruo.getValuea());
        retVal.setValueb(ruo.getValueb());
        retVal.setRulelevel(ruo.getRulelevel());
        retVal.setCreatedtimestamp(ruo.getCreatedtimestamp());
        retVal.setTriggermethod(ruo.getTriggermethod());

        return retVal;
    }
}
