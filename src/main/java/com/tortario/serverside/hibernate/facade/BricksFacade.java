package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Brickst;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Facade for Brickst rows. uniqueId is the tech id that values, rules and NM entries point to;
 * brickuniqueid is the business key xbeeaddress_port. Every method opens and closes its own
 * Hibernate session. The lists returned are ArrayLists that callers may cast and change.
 */
public class BricksFacade extends AbstractFacade {

	private static Logger logger = Logger.getLogger(BricksFacade.class);

	public BricksFacade() {
	}

	public List<BricksDataObject> findAllBricks() {
		logger.debug("--> BricksFacade.findAllBricks()");
		List<BricksDataObject> retVal = mapBrickstList(findBrickstImpl("from Brickst order by brickuniqueid, brickportid", null, null));
		logger.debug("<-- BricksFacade.findAllBricks()");
		return retVal;
	}

	/**
	 * Status 1 is active, 0 inactive and -1 deleted.
	 */
	public List<BricksDataObject> findAllBricksWithStatus(int status) {
		logger.debug("--> BricksFacade.findAllBricksWithStatus(" + status + ")");
		List<BricksDataObject> retVal = mapBrickstList(findBrickstImpl("from Brickst where status = :p", "p", status));
		logger.debug("<-- BricksFacade.findAllBricksWithStatus(" + status + ")");
		return retVal;
	}

	/**
	 * Returns 0 when no brick has the status or when the query fails.
	 */
	public int countAllBricksWithStatus(int status) {
		logger.debug("--> BricksFacade.countAllBricksWithStatus(" + status + ")");
		Long count = 0L;
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "select count(*) from Brickst where status = :status";
			count = (Long) session.createQuery(sqlstat).setParameter("status", status).uniqueResult();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade count = " + count);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
		} finally {
			session.flush();
			session.close();
		}

		logger.debug("<-- BricksFacade.countAllBricksWithStatus(" + status + ")");
		return count.intValue();
	}

	public List<BricksDataObject> findAllBricksWithType(String type) {
		logger.debug("--> BricksFacade.findAllBricksWithType(" + type + ")");
		List<BricksDataObject> retVal = mapBrickstList(findBrickstImpl("from Brickst where bricktype = :p", "p", type));
		logger.debug("<-- BricksFacade.findAllBricksWithType(" + type + ")");
		return retVal;
	}

	/**
	 * The ports a user can set, i.e. the bricks with pushpull "out".
	 */
	public List<BricksDataObject> findAllOutputPorts() {
		logger.debug("--> BricksFacade.findAllOutputPorts()");
		List<BricksDataObject> retVal = mapBrickstList(findBrickstImpl("from Brickst where pushpull = :p", "p", "out"));
		logger.debug("<-- BricksFacade.findAllOutputPorts()");
		return retVal;
	}

	/**
	 * Bricks whose brickuniqueid contains part, e.g. "BASESTATION" or a 16-char radio address.
	 */
	public List<BricksDataObject> findAllBricksWithBricksUniqueIdLike(String part) {
		logger.debug("--> BricksFacade.findAllBricksWithBricksUniqueIdLike(" + part + ")");
		List<BricksDataObject> retVal = mapBrickstList(findBrickstImpl("from Brickst where brickuniqueid like :p", "p", "%" + part + "%"));
		logger.debug("<-- BricksFacade.findAllBricksWithBricksUniqueIdLike(" + part + ")");
		return retVal;
	}

	/**
	 * Exact match on the business key brickuniqueid; gives 0..n rows.
	 */
	public List<BricksDataObject> findBrickByBrickUniqueId(String brickuniqueid) {
		logger.debug("--> BricksFacade.findBrickByBrickUniqueId(" + brickuniqueid + ")");
		List<BricksDataObject> retVal = mapBrickstList(findBrickstImpl("from Brickst where brickuniqueid = :p", "p", brickuniqueid));
		logger.debug("<-- BricksFacade.findBrickByBrickUniqueId(" + brickuniqueid + ")");
		return retVal;
	}

	/**
	 * Finds by tech id. Returns null when no row has this id and throws when more than one has.
	 */
	public BricksDataObject findBrickByUniqueId(String uniqueId) {
		logger.debug("--> BricksFacade.findBrickByUniqueId(" + uniqueId + ")");
		BricksDataObject retVal = null;

		List<Brickst> sqlres = findBrickstImpl("from Brickst where uniqueId = :p", "p", uniqueId);
		if (sqlres.size() > 1) {
			logger.warn("WARN: MORE THAN ONE ELEMENT - WE THROW EXCEPTION");
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + sqlres.size() + "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
		} else if (sqlres.size() == 1) {
			retVal = mapBrickstToDataObject(sqlres.get(0));
		}

		logger.debug("<-- BricksFacade.findBrickByUniqueId(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * Same as findBrickByUniqueId (tech id, null when not found).
	 */
	public BricksDataObject findBrick(String uniqueId) {
		return findBrickByUniqueId(uniqueId);
	}

	/**
	 * Every brick with its newest value; a brick without values gets null as its value.
	 */
	public List<SensorValueDataObject> findAllSensorsWithLastValues() {
		logger.debug("--> BricksFacade.findAllSensorsWithLastValues()");
		List<SensorValueDataObject> retVal = new ArrayList<SensorValueDataObject>();

		BricksValueFacade bvf = new BricksValueFacade();
		List<BricksDataObject> bricks = findAllBricks();
		Iterator<BricksDataObject> bricks_it = bricks.iterator();
		while (bricks_it.hasNext()) {
			BricksDataObject bdo = bricks_it.next();
			retVal.add(new SensorValueDataObject(bdo, bvf.findLastBrickValueForBrick(bdo.getUniqueId())));
		}

		logger.debug("<-- BricksFacade.findAllSensorsWithLastValues()");
		return retVal;
	}

	// CRUD CREATE INSERT
	public BricksDataObject createBrick(BricksUpdateObject buo) {
		logger.debug("--> BricksFacade.createBrick(" + buo + ")");
		BricksDataObject retVal = null;

		Brickst writetoDb = mapUpdateObjectToBrickst(buo);
		String uniqueId = "";

		// Create accepts only an empty or null uniqueId and generates the id here.
		if (writetoDb.getUniqueId() == null || writetoDb.getUniqueId().isEmpty()) {
			uniqueId = new IDGenerator().getNewID();
			writetoDb.setUniqueId(uniqueId);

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
				logger.error("EXCEPTION OCCURRED: ", e);
			} finally {
				session.flush();
				session.close();
			}

			// re-read, so the caller gets what the table holds (null if the save failed)
			retVal = findBrickByUniqueId(uniqueId);
		} else {
			throw new RuntimeException(
					"ERROR: UniqueID is not empty but [" + writetoDb.getUniqueId() + "] - use update instead of create");
		}

		logger.debug("<-- BricksFacade.createBrick(" + buo + ")");
		return retVal;
	}

	// CRUD UPDATE
	public BricksDataObject updateBrick(BricksUpdateObject buo) {
		logger.debug("--> BricksFacade.updateBrick(" + buo + ")");
		BricksDataObject retVal = null;

		Brickst writetoDb = mapUpdateObjectToBrickst(buo);
		String uniqueId = buo.getUniqueId();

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
				logger.error("EXCEPTION OCCURRED: ", e);
			} finally {
				session.flush();
				session.close();
			}

			retVal = findBrickByUniqueId(uniqueId);
		} else {
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}

		logger.debug("<-- BricksFacade.updateBrick(" + buo + ")");
		return retVal;
	}

	/**
	 * Deletes the brick row only; values, rules and NM entries of the brick are not touched. The
	 * key must be non-empty and free of % and *.
	 */
	public void deleteBrickByUniqueID(String uniqueId) {
		logger.info("--> deleteBrickByUniqueID(" + uniqueId + ")");

		if (uniqueId != null && !uniqueId.isEmpty()) {
			if (!uniqueId.contains("%") && !uniqueId.contains("*")) {

				Transaction trns = null;
				Session session = HibernateUtil.getSessionFactory().openSession();
				try {
					trns = session.beginTransaction();

					String sqlstat = "delete Brickst where uniqueId = :uid";
					Query query = session.createQuery(sqlstat);
					query.setParameter("uid", uniqueId);
					logger.trace("EXECUTING SQL: " + sqlstat);
					int rowCount = query.executeUpdate();
					logger.trace("SQL RESULT: " + rowCount);
					trns.commit();
				} catch (RuntimeException e) {
					logger.error("SQL EXECUTION ERROR: ", e);
					if (trns != null) {
						trns.rollback();
					}
				} finally {
					session.flush();
					session.close();
				}

			} else {
				logger.fatal("ERROR: DELETING FROM Brickst WITH KEY [" + uniqueId + "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException("ERROR: DELETING FROM Brickst WITH KEY [" + uniqueId + "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: DELETING FROM Brickst WITH KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM Brickst WITH KEY null or EMPTY IS NOT POSSIBLE");
		}

		logger.info("<-- deleteBrickByUniqueID(" + uniqueId + ")");
	}

	///////
	//
	// stored procedures
	//
	///////

	/**
	 * One element per brick tech id found in bricksvaluet, including ids whose brick is gone.
	 */
	public List<ValueCountOfBrickDataObject> callGetValueCountOfBricks() {
		logger.info("--> BricksFacade.callGetValueCountOfBricks()");
		List<ValueCountOfBrickDataObject> retVal = new ArrayList<ValueCountOfBrickDataObject>();

		List<Dummyvaluecountofbrickst> valueCounts = callProcedureImpl("getValueCountOfBricks");
		Iterator<Dummyvaluecountofbrickst> iterator = valueCounts.iterator();
		while (iterator.hasNext()) {
			retVal.add(mapDummyValueCountOfBrickstToDataObject(iterator.next()));
		}

		logger.info("<-- BricksFacade.callGetValueCountOfBricks()");
		return retVal;
	}

	/**
	 * Count 0 when the procedure returns no row; with several rows the last one wins.
	 */
	public ValueCountOfBrickDataObject callGetValueCountOfDataPointsCurrentWeek() {
		logger.info("--> BricksFacade.callGetValueCountOfDataPointsCurrentWeek()");
		ValueCountOfBrickDataObject retVal = callSingleValueCount("getValueCountOfDataPointsCurrentWeek");
		logger.info("<-- BricksFacade.callGetValueCountOfDataPointsCurrentWeek()");
		return retVal;
	}

	/**
	 * Count 0 when the procedure returns no row; with several rows the last one wins.
	 */
	public ValueCountOfBrickDataObject callGetValueCountOfDataPointsTotal() {
		logger.info("--> BricksFacade.callGetValueCountOfDataPointsTotal()");
		ValueCountOfBrickDataObject retVal = callSingleValueCount("getValueCountOfDataPointsTotal");
		logger.info("<-- BricksFacade.callGetValueCountOfDataPointsTotal()");
		return retVal;
	}

	private ValueCountOfBrickDataObject callSingleValueCount(String procedureName) {
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0L);
		List<Dummyvaluecountofbrickst> valueCounts = callProcedureImpl(procedureName);
		Iterator<Dummyvaluecountofbrickst> iterator = valueCounts.iterator();
		while (iterator.hasNext()) {
			retVal = mapDummyValueCountOfBrickstToDataObject(iterator.next());
		}
		return retVal;
	}

	// Implementations

	/**
	 * Runs the HQL with at most one bound parameter (none when paramName is null). A failed query
	 * is rolled back and logged, and the empty list is returned.
	 */
	private List<Brickst> findBrickstImpl(String sqlstat, String paramName, Object param) {
		List<Brickst> sqlres = new ArrayList<Brickst>();

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.createQuery(sqlstat);
			if (paramName != null) {
				query.setParameter(paramName, param);
			}
			sqlres = query.list();
			logger.trace("    SQL " + sqlstat + " " + paramName + "=" + param);
			logger.trace("    SQL RESULT BricksFacade size = " + sqlres.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
		} finally {
			session.flush();
			session.close();
		}

		return sqlres;
	}

	private List<BricksDataObject> mapBrickstList(List<Brickst> bricks) {
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		Iterator<Brickst> bricks_it = bricks.iterator();
		while (bricks_it.hasNext()) {
			retVal.add(mapBrickstToDataObject(bricks_it.next()));
		}
		return retVal;
	}

	private BricksDataObject mapBrickstToDataObject(Brickst b) {
		BricksDataObject retVal = new BricksDataObject();
		retVal.setUniqueId(b.getUniqueId());
		retVal.setBrickuniqueid(b.getBrickuniqueid());
		retVal.setBrickportid(b.getBrickportid());
		retVal.setPushpull(b.getPushpull());
		retVal.setBricktype(b.getBricktype());
		retVal.setCronschedule(b.getCronschedule());
		retVal.setActionrule(b.getActionrule());
		retVal.setUserdescription(b.getUserdescription());
		retVal.setStatus(b.getStatus());
		retVal.setPicturename(b.getPicturename());
		return retVal;
	}

	/**
	 * Copies all fields, nulls included, so the placeholder defaults of Brickst never reach the
	 * table.
	 */
	private Brickst mapUpdateObjectToBrickst(BricksUpdateObject buo) {
		Brickst retVal = new Brickst();
		retVal.setUniqueId(buo.getUniqueId());
		retVal.setBrickuniqueid(buo.getBrickuniqueid());
		retVal.setBrickportid(buo.getBrickportid());
		retVal.setPushpull(buo.getPushpull());
		retVal.setBricktype(buo.getBricktype());
		retVal.setCronschedule(buo.getCronschedule());
		retVal.setActionrule(buo.getActionrule());
		retVal.setUserdescription(buo.getUserdescription());
		retVal.setStatus(buo.getStatus());
		retVal.setPicturename(buo.getPicturename());
		return retVal;
	}
}
