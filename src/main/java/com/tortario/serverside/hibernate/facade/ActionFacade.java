/*
 * Persists, reads and deletes Actiont rows through Hibernate and hands callers ActionDataObject
 * copies instead of the entities themselves. Every public operation opens its own session, does
 * its work in a transaction, closes the session in a finally block, and logs and rethrows any
 * RuntimeException after rolling back. Writes come in as an ActionUpdateObject and are mapped to a
 * new Actiont, and reads are mapped back field by field. createAction and updateAction reread the
 * stored row through findActionByUniqueId, so their result is what a fresh query returns. Which
 * method applies is chosen by whether uniqueId is empty: create requires it empty, while update
 * and delete require it set.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Actiont;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Keeps no per-instance state, so one instance can serve any number of calls; each call gets a
 * fresh session from HibernateUtil's factory.
 */
public class ActionFacade extends AbstractFacade implements Serializable {

	private static final long serialVersionUID = -3362849877314593958L;
	/**
	 * Static and shared by all instances; it logs entry and exit at debug or info and the query
	 * text and result sizes at trace.
	 */
	private static Logger logger = Logger.getLogger(ActionFacade.class);

	// CRUD CREATE INSERT
	public ActionDataObject createAction(ActionUpdateObject auo) {
		logger.debug("--> ActionFacade.createAction()");
		ActionDataObject retVal = null;

		// Mapping comes first so the uniqueId check below sees exactly what the caller sent.
		Actiont writetoDb = mapUpdateObjectToActiont(auo);
		String uniqueId = "";

		// A null or "" id takes this branch and gets a generated one; any other value, such as
		// "abc", goes to the else branch and throws before any session is opened.
		if (writetoDb.getUniqueId() == null || writetoDb.getUniqueId().isEmpty()) {
			// execute only on empty uniqueIds - all other cases throw
			// - use update instead in this case!!!!
			uniqueId = new IDGenerator().getNewID();
			// The generated id is kept in the local uniqueId so it can be read back once this
			// session is closed.
			writetoDb.setUniqueId(uniqueId);

			// write writetoDb to the database
			Transaction trns = null;
			// Opened per call and never shared; the finally block below closes it on success and
			// on failure.
			Session session = HibernateUtil.getSessionFactory().openSession();
			try {
				trns = session.beginTransaction();
				session.save(writetoDb);
				trns.commit();
			} catch (RuntimeException e) {
				// trns is null only when beginTransaction itself threw, so there is nothing to
				// roll back then.
				if (trns != null) {
					trns.rollback();
				}
				logger.error(e);
				// Rethrowing skips the reread below, so a failed insert never produces a return
				// value.
				throw e;
			} finally {
				session.flush();
				// Once the session is closed, the row is reread through findActionByUniqueId in a
				// separate session, so the result reflects what the database holds.
				session.close();
			}

			// builds the retVal
			retVal = findActionByUniqueId(uniqueId);
		} else {
			throw new RuntimeException(
					"ERROR: UniqueID is not empty but [" + writetoDb.getUniqueId() + "] - use update instead of create");
		}

		logger.debug("<-- ActionFacade.createAction()");
		return retVal;
	}

	// CRUD UPDATE
	public ActionDataObject updateAction(ActionUpdateObject auo) {
		logger.debug("--> ActionFacade.updateAction()");
		ActionDataObject retVal = null;

		// writetoDb with all given data state
		Actiont writetoDb = mapUpdateObjectToActiont(auo);
		// now we read the unique id
		String uniqueId = auo.getUniqueId();

		// Checks the mapped id, which the mapper copies straight from auo, so it is the same value
		// as the uniqueId used for the reread.
		if (writetoDb.getUniqueId() != null && !writetoDb.getUniqueId().isEmpty()) {
			// write writetoDb to the database
			Transaction trns = null;
			Session session = HibernateUtil.getSessionFactory().openSession();
			try {
				trns = session.beginTransaction();
				// update attaches the newly built, detached object by its id without loading the
				// row first.
				session.update(writetoDb);
				trns.commit();
			} catch (RuntimeException e) {
				if (trns != null) {
					trns.rollback();
				}
				logger.error(e);
				logger.error("EXCEPTION OCCURRED: ", e);
				throw e;
			} finally {
				session.flush();
				session.close();
			}

			// builds the return element
			retVal = findActionByUniqueId(uniqueId);
		} else {
			// Thrown for a null or "" id before any session is opened.
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}

		logger.debug("<-- ActionFacade.updateAction()");
		return retVal;
	}

	/**
	 * Removes every row whose ruleuniqueId equals ruleId in one bulk HQL delete, refusing null,
	 * empty and wildcard keys before touching the database.
	 */
	public void deleteAllActionByRuleID(String ruleId) {
		logger.info("--> deleteAllActionByRuleID(" + ruleId + ")");

		if (ruleId != null && !ruleId.isEmpty()) {
			// For example, "rule-7" passes, while "rule%" or "rule*" falls through to the fatal
			// log and throws.
			if (!ruleId.contains("%") && !ruleId.contains("*")) {

				// execute delete
				Transaction trns = null;
				Session session = HibernateUtil.getSessionFactory().openSession();
				try {
					trns = session.beginTransaction();

					String sqlstat = "delete Actiont where ruleuniqueId = :ruleId";
					Query query = session.createQuery(sqlstat);
					query.setParameter("ruleId", ruleId);
					logger.trace("EXECUTING SQL: " + query);
					// Returns the number of rows deleted, which is only traced; zero matches is
					// not an error.
					int rowCount = query.executeUpdate();
					logger.trace("SQL RESULT: " + rowCount);
					trns.commit();
				} catch (RuntimeException e) {
					logger.error("SQL EXECUTION ERROR: ", e);
					if (trns != null) {
						trns.rollback();
					}
					e.printStackTrace();
					// Logged, printed and rethrown after rollback, so the caller still sees the
					// failure.
					throw e;
				} finally {
					session.flush();
					session.close();
				}

			} else {
				logger.fatal("ERROR: DELETING FROM Actiont WITH RULE KEY [" + ruleId + "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException("ERROR: DELETING FROM Actiont WITH RULE KEY [" + ruleId + "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: DELETING FROM Actiont WITH RULE KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM Actiont WITH  RULE KEY null or EMPTY IS NOT POSSIBLE");
		}

		logger.info("<-- deleteAllActionByRuleID(" + ruleId + ")");
	}

	// CRUD DELETE
	public void deleteAction(ActionUpdateObject auo) {
		logger.debug("--> ActionFacade.deleteAction()");

		// deletefromdb with all given data state
		Actiont deletefromdb = mapUpdateObjectToActiont(auo);

		// delete needs only the identifier of the transient object; a null or "" id throws below.
		if (deletefromdb.getUniqueId() != null && !deletefromdb.getUniqueId().isEmpty()) {
			// executes the deletion
			Transaction trns = null;
			Session session = HibernateUtil.getSessionFactory().openSession();
			try {
				trns = session.beginTransaction();
				session.delete(deletefromdb);
				trns.commit();
			} catch (RuntimeException e) {
				if (trns != null) {
					trns.rollback();
				}
				logger.error(e);
				throw e;
			} finally {
				session.flush();
				session.close();
			}
		} else {
			throw new RuntimeException("ERROR: UniqueID is empty - cant delete this element from actiont");
		}

		logger.debug("<-- ActionFacade.deleteAction()");
	}

	// CRUD SEARCH
	public ActionDataObject findActionByUniqueId(String buid) {
		logger.debug("--> ActionFacade.findActionByUniqueId(" + buid + ")");
		ActionDataObject retVal = null;

		// Returns null when no row matches, and the mapper then passes that null through to the
		// caller.
		Actiont local = findActionByUniqueIdImpl(buid);
		retVal = mapActiontToDataObject(local);

		logger.debug("<-- ActionFacade.findActionByUniqueId(" + buid + ")");
		return retVal;
	}

	// Implementations
	// find the searched item
	private Actiont findActionByUniqueIdImpl(String uid) {
		Actiont retVal = null;

		List<Actiont> sqlres = null;
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Actiont where uniqueId = :uid";
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
			logger.trace("    SQL " + sqlstat);
			// sqlres is non-null past this block, because list() returns a list and every
			// exception is rethrown.
			logger.trace("    SQL RESULT ActionFacade size = " + sqlres.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error(e);
			throw e;
		} finally {
			session.flush();
			session.close();
		}

		// For example, 0 matches returns null, 1 returns that entity, and 2 or more throws with
		// the count.
		if (sqlres.size() > 1) {
			logger.warn("WARN: MORE THAN ONE ELEMENT - WE THROW EXCEPTION");
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + sqlres.size() + "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		} else if (sqlres.size() == 1) {
			retVal = sqlres.get(0);
		}

		return retVal;
	}

	public List<ActionDataObject> findAllAction() {
		logger.debug("--> ActionFacade.findAllAction()");

		// An empty table yields an empty list, not null.
		List<ActionDataObject> retVal = new ArrayList<ActionDataObject>();
		List<Actiont> local = findAllActionImpl();
		Iterator<Actiont> local_it = local.iterator();
		while (local_it.hasNext()) {
			retVal.add(mapActiontToDataObject(local_it.next()));
		}

		logger.debug("<-- ActionFacade.findAllAction()");
		return retVal;
	}

	public List<ActionDataObject> findActionByRuleUniqueId(String buid) {
		logger.debug("--> ActionFacade.findActionByRuleUniqueId(" + buid + ")");

		// Unknown rule ids yield an empty list.
		List<ActionDataObject> retVal = new ArrayList<ActionDataObject>();
		List<Actiont> local = findActionByRuleUniqueIdImpl(buid);
		Iterator<Actiont> local_it = local.iterator();
		while (local_it.hasNext()) {
			retVal.add(mapActiontToDataObject(local_it.next()));
		}

		logger.debug("<-- ActionFacade.findActionByRuleUniqueId(" + buid + ")");
		return retVal;
	}

	private List<Actiont> findActionByRuleUniqueIdImpl(String uid) {
		List<Actiont> sqlres = null;
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Actiont where ruleuniqueId = :uid";
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT ActionFacade size = " + sqlres.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error(e);
			throw e;
		} finally {
			session.flush();
			session.close();
		}

		return sqlres;
	}

	public List<ActionDataObject> findActionByRuleUniqueIdStatus(String buid, String status) {
		logger.debug("--> ActionFacade.findActionByRuleUniqueIdStatus(" + buid + ")");

		// Only "0" and "1" are accepted. "2" throws a RuntimeException, and a null status throws a
		// NullPointerException from equals, so this method never returns null.
		List<ActionDataObject> retVal = null;
		// check for not valid params
		if (status.equals("0") || status.equals("1")) {
			// 0 and 1 is ok
			retVal = new ArrayList<ActionDataObject>();
			// Receives only a status that has passed the check above.
			List<Actiont> local = findActionByRuleUniqueIdStatusImpl(buid, status);
			Iterator<Actiont> local_it = local.iterator();
			while (local_it.hasNext()) {
				retVal.add(mapActiontToDataObject(local_it.next()));
			}
		} else {
			// all other cases are wrong
			throw new RuntimeException("ERROR: PARAMETER STATUS [" + status + "] IS NOT VALID");
		}

		logger.debug("<-- ActionFacade.findActionByRuleUniqueIdStatus(" + buid + ")");
		return retVal;
	}

	private List<Actiont> findActionByRuleUniqueIdStatusImpl(String uid, String status) {
		List<Actiont> sqlres = null;
		String sqlstat = "";

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// status is already restricted to "0" or "1" by the caller
			sqlstat = "from Actiont where ruleuniqueId = :uid and active = '" + status + "'";
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT ActionFacade size = " + sqlres.size());
		} catch (RuntimeException e) {
			logger.error(e);
			logger.error(e);
			throw e;
		} finally {
			session.flush();
			session.close();
		}

		return sqlres;
	}

	private List<Actiont> findAllActionImpl() {
		List<Actiont> sqlres = null;
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Actiont";
			// No where clause, so every row is loaded in one list.
			sqlres = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT ActionFacade size = " + sqlres.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error(e);
			throw e;
		} finally {
			session.flush();
			session.close();
		}

		return sqlres;
	}


	/**
	 * Copies the 13 persistent fields. rule and value of the data object stay null; they are set
	 * at runtime only. null gives null, which findActionByUniqueId relies on for an unknown id.
	 */
	private ActionDataObject mapActiontToDataObject(Actiont a) {
		// A null argument returns null.
		ActionDataObject retVal = null;
		if (a != null) {
			retVal = new ActionDataObject();
			retVal.setUniqueId(a.getUniqueId());
			retVal.setRuleuniqueId(a.getRuleuniqueId());
			retVal.setAction(a.getAction());
			retVal.setAddress(a.getAddress());
			retVal.setActive(a.isActive());
			retVal.setLogin(a.getLogin());
			retVal.setPasswd(a.getPasswd());
			retVal.setOauthconsumerkey(a.getOauthconsumerkey());
			retVal.setOauthconsumersecret(a.getOauthconsumersecret());
			retVal.setOauthaccesstoken(a.getOauthaccesstoken());
			retVal.setOauthaccesstokensecret(a.getOauthaccesstokensecret());
			retVal.setPortbrickuniqueId(a.getPortbrickuniqueId());
			retVal.setPortbrickvalue(a.getPortbrickvalue());
		}
		return retVal;
	}

	/**
	 * Copies the 13 persistent fields, uniqueId as given (create wants it empty, update and delete
	 * want it set).
	 */
	private Actiont mapUpdateObjectToActiont(ActionUpdateObject a) {
		// Builds a new transient entity on each call; a null argument fails at the first getter.
		Actiont retVal = new Actiont();
		retVal.setUniqueId(a.getUniqueId());
		retVal.setRuleuniqueId(a.getRuleuniqueId());
		retVal.setAction(a.getAction());
		retVal.setAddress(a.getAddress());
		retVal.setActive(a.isActive());
		retVal.setLogin(a.getLogin());
		retVal.setPasswd(a.getPasswd());
		retVal.setOauthconsumerkey(a.getOauthconsumerkey());
		retVal.setOauthconsumersecret(a.getOauthconsumersecret());
		retVal.setOauthaccesstoken(a.getOauthaccesstoken());
		retVal.setOauthaccesstokensecret(a.getOauthaccesstokensecret());
		retVal.setPortbrickuniqueId(a.getPortbrickuniqueId());
		retVal.setPortbrickvalue(a.getPortbrickvalue());
		return retVal;
	}
}
