/*
 * Reads and writes brick history value rows (the BricksHistoValuet entity) through Hibernate and
 * hands callers BricksHistoValueDataObject copies instead of entities. Each database step opens
 * its own session from HibernateUtil, runs inside a transaction where one is begun, rolls back,
 * prints and rethrows any RuntimeException, and always flushes and closes the session in a finally
 * block. Create and update write the entity and then re-read it by uniqueId in a fresh session, so
 * the caller gets the stored state as a data object. Deletes and brick moves are bulk HQL
 * statements whose keys are first refused if null, empty, or containing % or *. The only shared
 * state is the static logger.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.BricksHistoValuet;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueUpdateObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BricksHistoValueFacade extends AbstractFacade {

	/**
	 * Shared by every instance; entry and exit of public methods are logged at info, query text
	 * and row counts at trace.
	 */
	private static Logger logger = Logger
			.getLogger(BricksHistoValueFacade.class);

	/**
	 * Loads the whole table in one session through findAllHistoRecordsImpl, then maps each entity
	 * in list order; an empty table gives an empty list, never null.
	 */
	public List<BricksHistoValueDataObject> findAllHistoRecords() {
		logger.info("--> BricksHistoValueFacade.findAllHistoRecords()");

		List<BricksHistoValueDataObject> retVal = new ArrayList<BricksHistoValueDataObject>();
		List<BricksHistoValuet> histoRecords = findAllHistoRecordsImpl();
		for (Iterator<BricksHistoValuet> iterator = histoRecords.iterator(); iterator
				.hasNext();) {
			BricksHistoValuet bricksHistoValuet = iterator.next();
			BricksHistoValueDataObject dataObject = mapBricksHistoValuetToDataObject(bricksHistoValuet);
			retVal.add(dataObject);
		}

		logger.info("<-- BricksHistoValueFacade.findAllHistoRecords()");
		return retVal;
	}
	
	/**
	 * Returns the distinct brick ids that have at least one history row, as produced by
	 * findBricksWithHistoRecordsImpl.
	 */
	public List<String> findBricksWithHistoRecords() {
		logger.info("--> BricksHistoValueFacade.findBricksWithHistoRecords()");

		List<String> retVal = new ArrayList<String>();

		retVal = findBricksWithHistoRecordsImpl();
	
		logger.info("<-- BricksHistoValueFacade.findBricksWithHistoRecords()");

		return retVal;
	}	

	
	/**
	 * Runs the stored procedure named getValueCountOfRules through callProcedureImpl and turns its
	 * result into a count object.
	 */
	public ValueCountOfBrickDataObject callGetValueCountOfRules() {

		logger.info("--> RuleFacade.callGetValueCountOfRules()");
		// Default result with a count of 0, returned unchanged when the procedure gives no rows.
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(
				0L);

		List<Dummyvaluecountofbrickst> valueCounts = callProcedureImpl("getValueCountOfRules");
		if (valueCounts.isEmpty()) {
			// DO NOTHING, the default count of 0 is returned
		} else {
			// Each row replaces the previous result, so with several rows the last one mapped is
			// the one returned.
			for (Iterator<Dummyvaluecountofbrickst> iterator = valueCounts
					.iterator(); iterator.hasNext();) {
				Dummyvaluecountofbrickst dummyvaluecountofbrickst = iterator
						.next();
				retVal = mapDummyValueCountOfBrickstToDataObject(dummyvaluecountofbrickst);
			}
		}

		logger.info("<-- RuleFacade.callGetValueCountOfRules()");
		return retVal;
	}

	/**
	 * Creates a new history row from an update object; the caller must not supply an id, and a
	 * fresh one is generated here.
	 */
	public BricksHistoValueDataObject createHistoryDataRecord(BricksHistoValueUpdateObject updateObject) {
		logger.info("--> BricksHistoValueFacade.createHistoryDataRecord()");
		BricksHistoValueDataObject retVal = null;
		BricksHistoValuet writetoDb = mapUpdateObjectToBricksHistoValuet(updateObject);
		String uniqueId = "";
		// A null or empty uniqueId is accepted; any other value throws before a session is opened.
		if (writetoDb.getUniqueId() == null) {
			// DO Nothing
		} else {
			if (writetoDb.getUniqueId().isEmpty()) {
				// DO noting
			} else {
				throw new RuntimeException(
						"ERROR: UniqueID is not empty but ["
								+ writetoDb.getUniqueId()
								+ "] - use update instead of create");
			}
		}
		// The generated id is kept in a local so the row can be read back after the session is
		// closed.
		uniqueId = new IDGenerator().getNewID();
		writetoDb.setUniqueId(uniqueId);
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		// On commit failure the transaction is rolled back and the exception rethrown, so no
		// re-read happens and nothing is returned.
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

		// Re-read in a new session through findHistoryRecordByUniqueId, which returns null if no
		// row has this id and throws if several do.
		retVal = findHistoryRecordByUniqueId(uniqueId);

		logger.info("<-- BricksHistoValueFacade.createHistoryDataRecord()");
		return retVal;
	}

	/**
	 * Saves an entity as given, with no check on its uniqueId; the caller must set the id, since
	 * it is used to read the row back afterwards.
	 */
	public BricksHistoValueDataObject createHistoryDataRecord(
			BricksHistoValuet writetoDb) {
		logger.info("--> BricksHistoValueFacade.createHistoryDataRecord()");
		BricksHistoValueDataObject retVal = null;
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

		retVal = findHistoryRecordByUniqueId(writetoDb.getUniqueId());

		logger.info("<-- BricksHistoValueFacade.createHistoryDataRecord()");
		return retVal;
	}

	/**
	 * Deletes the single history row whose uniqueId equals the given key.
	 */
	public void deleteHistoryDataRecordByUniqueID(String histoUniqueId) {
		logger.info("--> BricksHistoValueFacade.deleteHistoryDataRecordByUniqueID("
				+ histoUniqueId + ")");

		// Null and empty keys throw before any session is opened; the message is the same for both
		// cases.
		if (histoUniqueId != null) {
			if (histoUniqueId.isEmpty()) {
				logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH KEY null or EMPTY IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: DELETING FROM brickshistovaluet WITH KEY null or EMPTY IS NOT POSSIBLE");
			}

			// Keys containing % or * are refused outright.
			if (histoUniqueId.contains("%") || histoUniqueId.contains("*")) {
				logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH KEY ["
						+ histoUniqueId
						+ "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: DELETING FROM brickshistovaluet WITH KEY ["
								+ histoUniqueId
								+ "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException(
					"ERROR: DELETING FROM brickshistovaluet WITH KEY null or EMPTY IS NOT POSSIBLE");
		}

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// Bulk HQL delete with the key bound as a parameter, not concatenated into the
			// statement.
			String sqlstat = "delete " + BricksHistoValuet.class.getName()
					+ " where uniqueId = :uniqueId";

			Query query = session.createQuery(sqlstat);
			query.setParameter("uniqueId", histoUniqueId);
			logger.trace("EXECUTING SQL: " + query);
			// rowCount is 0 when no row matches; that is only logged, not treated as an error.
			int rowCount = query.executeUpdate();
			logger.trace("SQL RESULT: " + rowCount);
			trns.commit();
		} catch (RuntimeException ex) {
			logger.error("SQL EXECUTION ERROR: ", ex);
			if (trns != null) {
				trns.rollback();
			}
			ex.printStackTrace();
			throw ex;
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksHistoValueFacade.deleteHistoryDataRecordByUniqueID("
				+ histoUniqueId + ")");
	}

	/**
	 * Deletes every history row belonging to one brick, matched on bricksuniqueId, after the same
	 * null, empty and wildcard checks as the single-row delete.
	 */
	public void deleteAllHistoryByBrickID(String brickId) {
		logger.info("--> deleteAllHistoryByBrickID(" + brickId + ")");

		if (brickId != null) {
			if (brickId.isEmpty()) {
				logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: DELETING FROM brickshistovaluet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
			}

			if (brickId.contains("%") || brickId.contains("*")) {
				logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH BRICK KEY ["
						+ brickId
						+ "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: DELETING FROM brickshistovaluet WITH BRICK KEY ["
								+ brickId
								+ "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException(
					"ERROR: DELETING FROM brickshistovaluet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete "
					+ BricksHistoValuet.class.getName()
					+ " where bricksuniqueId = :brickId";

			Query query = session.createQuery(sqlstat);
			query.setParameter("brickId", brickId);
			logger.trace("EXECUTING SQL: " + query);
			// Any number of rows, including none, may be removed; the count is only traced.
			int rowCount = query.executeUpdate();
			logger.trace("SQL RESULT: " + rowCount);
			trns.commit();
		} catch (RuntimeException ex) {
			logger.error("SQL EXECUTION ERROR: ", ex);
			if (trns != null) {
				trns.rollback();
			}
			ex.printStackTrace();
			throw ex;
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- deleteAllHistoryByBrickID(" + brickId + ")");
	}

	/**
	 * Overwrites an existing history row with all fields of the update object and returns the row
	 * as re-read afterwards.
	 */
	public BricksHistoValueDataObject updateBricksHisto(
			BricksHistoValueUpdateObject updateObject) {

		logger.info("--> BricksHistoValueFacade.updateBricksHisto()");

		BricksHistoValueDataObject retVal = null;
		BricksHistoValuet writetoDb = mapUpdateObjectToBricksHistoValuet(updateObject);
		// Taken from the update object; the mapper copies the same value into writetoDb, so both
		// refer to the same row.
		String uniqueId = updateObject.getUniqueId();

		// An update without an id is refused before any session opens, pointing the caller to
		// create instead.
		if (writetoDb.getUniqueId() == null || writetoDb.getUniqueId().isEmpty()) {
			throw new RuntimeException(
					"ERROR: UniqueID is empty - use create instead of update");
		}

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			// Failures are rolled back, logged and rethrown, so a returned object shows the
			// updated state.
			session.update(writetoDb);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
			throw e;
		} finally {
			session.flush();
			session.close();
		}
		// Re-read through findHistoryDataByUniqueId, which returns null when no row has this id
		// and throws when more than one does.
		retVal = findHistoryDataByUniqueId(uniqueId);

		logger.info("<-- BricksHistoValueFacade.updateBricksHisto()");
		return retVal;
	}

	/**
	 * Returns the mapped row for a history uniqueId, or null when none exists, because the mapper
	 * passes null through.
	 */
	public BricksHistoValueDataObject findHistoryRecordByUniqueId(String buid) {
		logger.info("--> BricksHistoValueFacade.BricksHistoValueDataObject("
				+ buid + ")");

		BricksHistoValueDataObject retVal = null;

		BricksHistoValuet historyValue = findBrickHistoryValueByUniqueIdImpl(buid);
		retVal = mapBricksHistoValuetToDataObject(historyValue);

		logger.info("<-- BricksHistoValueFacade.BricksHistoValueDataObject("
				+ buid + ")");

		return retVal;
	}

	/**
	 * Looks up a row by its uniqueId and returns the entity, or null when no row matches.
	 */
	private BricksHistoValuet findBrickHistoryValueByUniqueIdImpl(String uid) {
		BricksHistoValuet retVal = null;
		List<BricksHistoValuet> sqlres = null;

		String sqlstat = "";
		Transaction trns = null;

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "from "
					+ BricksHistoValuet.class.getName()
					+ " where uniqueId = :uid";
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid)
					.list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "
					+ sqlres.size());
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

		// Checked after the session is closed; list() has already loaded the rows, so the size and
		// first element are still available.
		if (sqlres.size() > 1) {
			logger.warn("WARN: MORE THAN ONE ELEMENT - WE THROW EXCEPTION");
			// A uniqueId lookup must yield 0 or 1 rows; more means the table is inconsistent and
			// the call fails instead of picking one.
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
							+ sqlres.size()
							+ "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		}

		if (sqlres.size() == 1) {
			retVal = sqlres.get(0);
		}

		return retVal;
	}

	/**
	 * Returns all history rows of one brick as data objects, newest readingday first, as the impl
	 * orders them; an unknown brick gives an empty list.
	 */
	public List<BricksHistoValueDataObject> findHistoryDataByBrickUniqueId(
			String buid) {
		logger.info("--> BricksHistoValueFacade.findHistoryDataByBrickUniqueId("
				+ buid + ")");
		List<BricksHistoValueDataObject> retVal = new ArrayList<BricksHistoValueDataObject>();

		List<BricksHistoValuet> histoRecords = findHistoryDataByBrickUniqueIdImpl(buid);
		for (Iterator<BricksHistoValuet> iterator = histoRecords.iterator(); iterator
				.hasNext();) {
			BricksHistoValuet bricksHistoValuet = iterator.next();
			retVal.add(mapBricksHistoValuetToDataObject(bricksHistoValuet));
		}
		logger.info("<-- BricksHistoValueFacade.findHistoryDataByBrickUniqueId("
				+ buid + ")");

		return retVal;
	}

	/**
	 * Formats the date as yyyy-MM-dd and delegates to the String overload, which parses it back
	 * with Date.valueOf.
	 */
	public List<BricksHistoValueDataObject> findHistoryDataByBrickUniqueIdAndDate(
			String buid, Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String text = df.format(date);
		return findHistoryDataByBrickUniqueIdAndDate(buid, text);
	}

	/**
	 * @param buid
	 * @param date
	 *            format yyyy-MM-dd
	 * @return
	 */
	public List<BricksHistoValueDataObject> findHistoryDataByBrickUniqueIdAndDate(
			String buid, String date) {
		// Returns the rows of one brick for a single day, mapped in the order the query returns
		// them.
		logger.info("--> BricksHistoValueFacade.findHistoryDataByBrickUniqueIdAndDate("
				+ buid + ", " + date + ")");
		List<BricksHistoValueDataObject> retVal = new ArrayList<BricksHistoValueDataObject>();

		List<BricksHistoValuet> histoRecords = findHistoryDataByBrickUniqueIdAndDateImpl(
				buid, date);
		for (Iterator<BricksHistoValuet> iterator = histoRecords.iterator(); iterator
				.hasNext();) {
			BricksHistoValuet bricksHistoValuet = iterator.next();
			retVal.add(mapBricksHistoValuetToDataObject(bricksHistoValuet));
		}
		logger.info("<-- BricksHistoValueFacade.findHistoryDataByBrickUniqueIdAndDate("
				+ buid + ", " + date + ")");
		return retVal;
	}

	/**
	 * Same lookup as findHistoryRecordByUniqueId, but done inline and without a transaction;
	 * unlike the other readers it never begins or commits one.
	 */
	public BricksHistoValueDataObject findHistoryDataByUniqueId(String uid) {
		List<BricksHistoValuet> sqlres = null;
		BricksHistoValueDataObject retval = null;

		String sqlstat = "";

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from "
					+ BricksHistoValuet.class.getName()
					+ " where uniqueId = :uid order by readingday desc";
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid)
					.list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "
					+ sqlres.size());
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw e;
		} finally {
			session.flush();
			session.close();
		}

		// More than one match throws; exactly one is mapped; zero leaves the result null.
		if (sqlres.size() > 1) {
			throw new RuntimeException(
					"ERROR: MORE THAN ONE BricksHistoValuet OBJ FOUND WITH UNIQUEID ["
							+ uid + "] - CHECK TABLE brickshistovaluet !!!");
		}

		if (sqlres.size() == 1) {
			BricksHistoValuet bh = sqlres.get(0);
			retval = mapBricksHistoValuetToDataObject(bh);
		} else {
			retval = null;
		}
		return retval;
	}

	/**
	 * @param uid
	 * @return sorted descending according to readingday
	 */
	private List<BricksHistoValuet> findHistoryDataByBrickUniqueIdImpl(
			String uid) {
		List<BricksHistoValuet> sqlres = null;
		String sqlstat = "";

		Transaction trns = null;

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			// Ordered by readingday descending, so the newest day comes first.
			sqlstat = "from "
					+ BricksHistoValuet.class.getName()
					+ " where bricksuniqueId = :uid order by readingday desc";
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid)
					.list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "
					+ sqlres.size());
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
	 * @param uid
	 * @param date
	 *            format yyyy-MM-dd
	 * @return
	 */
	private List<BricksHistoValuet> findHistoryDataByBrickUniqueIdAndDateImpl(
			String uid, String date) {
		List<BricksHistoValuet> sqlres = null;
		String sqlstat = "";

		Transaction trns = null;

		// The day string must match the pattern Date.valueOf accepts; otherwise its
		// IllegalArgumentException is thrown inside the try and rolls the transaction back like
		// any other failure.
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			// readingday is a date property, so the day string (yyyy-MM-dd, as the Date overload
			// makes it) is bound as a java.sql.Date.
			sqlstat = "from "
					+ BricksHistoValuet.class.getName()
					+ " where bricksuniqueId = :uid and readingday = :readingday";
			// Both values are bound as parameters; readingday is compared for equality, so only
			// rows of exactly that day match.
			sqlres = session.createQuery(sqlstat).setParameter("uid", uid)
					.setParameter("readingday", Date.valueOf(date)).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "
					+ sqlres.size());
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
	 * Loads every history row with no filter and no ordering, so the order is whatever the
	 * database returns.
	 */
	private List<BricksHistoValuet> findAllHistoRecordsImpl() {
		List<BricksHistoValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from " + BricksHistoValuet.class.getName();
			// The same query is run twice; only the second result is kept and returned.
			retVal = session.createQuery(sqlstat).list();
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "
					+ retVal.size());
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
		return retVal;
	}
	
	/**
	 * Returns each brick id that appears in at least one history row, once, because of distinct.
	 */
	private List<String> findBricksWithHistoRecordsImpl() {
		List<String> retVal = null;
		String sqlstat = "";
		Transaction trns = null;

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			// Selects only the bricksuniqueId property, so the list holds strings, not entities.
			sqlstat = "select distinct bricksuniqueId from " + BricksHistoValuet.class.getName();
			retVal = session.createQuery(sqlstat).list();
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "
					+ retVal.size());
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
		return retVal;
	}

	/**
	 * Reassigns ALL HISTORY records of the brick with the from-uuid to the
	 * brick with the to-uuid. THIS IS DANGEROUS!!!
	 * 
	 * @param from
	 *            - VERIFY RESULT SETS
	 * @param to
	 */
	public void moveAllBrickHistoValueFromBrickTo(String from, String to) {
		logger.info("--> BricksHistoValueFacade.moveAllBrickHistoValueFromBrickTo("
				+ from + ", " + to + ")");

		// Both ids get the same null, empty and wildcard checks as the deletes; each failure
		// throws before any database access.
		if (from != null) {
			if (from.isEmpty()) {
				logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
			}

			if (from.contains("%") || from.contains("*")) {
				logger.fatal("ERROR: MOVING BricksValuet WITH BRICK KEY ["
						+ from + "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: MOVING FROM BricksValuet WITH BRICK KEY ["
								+ from + "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException(
					"ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}

		if (to != null) {
			if (to.isEmpty()) {
				logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
			}

			if (to.contains("%") || to.contains("*")) {
				logger.fatal("ERROR: MOVING BricksValuet WITH BRICK KEY ["
						+ to + "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException(
						"ERROR: MOVING FROM BricksValuet WITH BRICK KEY ["
								+ to + "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException(
					"ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "";

			// One bulk HQL update rewrites bricksuniqueId on every matching row in a single
			// statement inside one transaction, so either all rows move or, on failure, none do.
			sqlstat = "update "
					+ BricksHistoValuet.class.getName()
					+ " set bricksuniqueId = :to where bricksuniqueId = :from";

			Query query = session.createQuery(sqlstat);
			query.setParameter("to", to);
			query.setParameter("from", from);
			logger.trace("EXECUTING SQL: " + query);
			// The number of rows moved is only traced; zero matches is not an error.
			int rowCount = query.executeUpdate();
			logger.trace("SQL RESULT: " + rowCount);
			trns.commit();
		} catch (RuntimeException ex) {
			logger.error("SQL EXECUTION ERROR: ", ex);
			if (trns != null) {
				trns.rollback();
			}
			ex.printStackTrace();
			throw ex;
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksHistoValueFacade.moveAllBrickHistoValueFromBrickTo("
				+ from + ", " + to + ")");
	}

	/**
	 * null gives null, which findHistoryRecordByUniqueId relies on for an unknown id.
	 */
	private BricksHistoValueDataObject mapBricksHistoValuetToDataObject(BricksHistoValuet h) {
		// Copies every field one to one; the uniqueId and statistics are passed through unchanged.
		BricksHistoValueDataObject retVal = null;
		if (h != null) {
			retVal = new BricksHistoValueDataObject();
			retVal.setUniqueId(h.getUniqueId());
			retVal.setBricksuniqueId(h.getBricksuniqueId());
			retVal.setReadingtype(h.getReadingtype());
			retVal.setMax(h.getMax());
			retVal.setMin(h.getMin());
			retVal.setAverage(h.getAverage());
			retVal.setMedian(h.getMedian());
			retVal.setStddev(h.getStddev());
			retVal.setPctl20(h.getPctl20());
			retVal.setPctl40(h.getPctl40());
			retVal.setPctl60(h.getPctl60());
			retVal.setPctl80(h.getPctl80());
			retVal.setReadingcount(h.getReadingcount());
			retVal.setReadingday(h.getReadingday());
		}
		return retVal;
	}

	/**
	 * uniqueId is copied even when null, replacing the "HIB_MY_UNIQUEID" placeholder of
	 * BricksHistoValuet, so that create accepts the entity.
	 */
	private BricksHistoValuet mapUpdateObjectToBricksHistoValuet(BricksHistoValueUpdateObject u) {
		// Builds a new entity from the update object field by field; create then requires the
		// copied id to be null or empty and replaces it, while update requires it to be set.
		BricksHistoValuet retVal = new BricksHistoValuet();
		retVal.setUniqueId(u.getUniqueId());
		retVal.setBricksuniqueId(u.getBricksuniqueId());
		retVal.setReadingtype(u.getReadingtype());
		retVal.setMax(u.getMax());
		retVal.setMin(u.getMin());
		retVal.setAverage(u.getAverage());
		retVal.setMedian(u.getMedian());
		retVal.setStddev(u.getStddev());
		retVal.setPctl20(u.getPctl20());
		retVal.setPctl40(u.getPctl40());
		retVal.setPctl60(u.getPctl60());
		retVal.setPctl80(u.getPctl80());
		retVal.setReadingcount(u.getReadingcount());
		retVal.setReadingday(u.getReadingday());
		return retVal;
	}
}
