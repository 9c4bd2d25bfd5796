package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.BricksValuet;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.BricksValueStdDevDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.HistoGramSimpleDataObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Facade for BricksValuet rows, the readings of the bricks. brickid always means the brick tech id
 * (bricksvaluet.bricksuniqueId). "Newest first" is createdtimestamp descending, then uniqueId
 * descending. Every method opens and closes its own Hibernate session; the lists returned are
 * ArrayLists that callers may cast and change. Day windows are calendar days of the JVM time zone.
 */
public class BricksValueFacade extends AbstractFacade {

	private static Logger logger = Logger.getLogger(BricksValueFacade.class);

	private static final String NEWEST_FIRST = " order by createdtimestamp desc, uniqueId desc";

	public BricksValueFacade() {
	}

	/**
	 * All values of the brick, newest first.
	 */
	public List<BricksValueDataObject> findBrickValueByBrickUniqueID(String brickid) {
		logger.debug("--> BricksValueFacade.findBrickValueByBrickUniqueID(" + brickid + ")");
		List<BricksValueDataObject> retVal = mapBricksValuetList(
				findBricksValuetImpl("from BricksValuet where bricksuniqueId = :p" + NEWEST_FIRST, brickid, null, -1));
		logger.debug("<-- BricksValueFacade.findBrickValueByBrickUniqueID(" + brickid + ")");
		return retVal;
	}

	/**
	 * The newest maxResults values of the brick, newest first (index 0). maxResults must be
	 * positive.
	 */
	public List<BricksValueDataObject> findBrickValueByBrickUniqueID(String brickid, int maxResults) {
		logger.debug("--> BricksValueFacade.findBrickValueByBrickUniqueID(" + brickid + ", " + maxResults + ")");
		if (maxResults < 1) {
			throw new RuntimeException("ERROR: CONFIGURATION ERROR - maxResults must be positive integer but is [" + maxResults + "]");
		}
		List<BricksValueDataObject> retVal = mapBricksValuetList(
				findBricksValuetImpl("from BricksValuet where bricksuniqueId = :p" + NEWEST_FIRST, brickid, null, maxResults));
		logger.debug("<-- BricksValueFacade.findBrickValueByBrickUniqueID(" + brickid + ", " + maxResults + ")");
		return retVal;
	}

	/**
	 * Returns null when no value has this id and throws when more than one has.
	 */
	public BricksValueDataObject findBrickValueByUniqueID(String uniqueId) {
		logger.debug("--> BricksValueFacade.findBrickValueByUniqueID(" + uniqueId + ")");
		BricksValueDataObject retVal = null;

		List<BricksValuet> sqlres = findBricksValuetImpl("from BricksValuet where uniqueId = :p", uniqueId, null, -1);
		if (sqlres.size() > 1) {
			logger.warn("WARN: MORE THAN ONE ELEMENT - WE THROW EXCEPTION");
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + sqlres.size() + "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
		} else if (sqlres.size() == 1) {
			retVal = mapBricksValuetToDataObject(sqlres.get(0));
		}

		logger.debug("<-- BricksValueFacade.findBrickValueByUniqueID(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * The newest value of the brick, or null when it has none.
	 */
	public BricksValueDataObject findLastBrickValueForBrick(String brickid) {
		logger.debug("--> BricksValueFacade.findLastBrickValueForBrick(" + brickid + ")");
		BricksValueDataObject retVal = null;

		List<BricksValuet> sqlres = findBricksValuetImpl("from BricksValuet where bricksuniqueId = :p" + NEWEST_FIRST, brickid, null, 1);
		if (sqlres.size() == 1) {
			retVal = mapBricksValuetToDataObject(sqlres.get(0));
		}

		logger.debug("<-- BricksValueFacade.findLastBrickValueForBrick(" + brickid + ")");
		return retVal;
	}

	/**
	 * The newest two values of the brick (fewer if it has fewer), newest first.
	 */
	public List<BricksValueDataObject> findLastTwoBrickValueForBrick(String brickid) {
		logger.debug("--> BricksValueFacade.findLastTwoBrickValueForBrick(" + brickid + ")");
		List<BricksValueDataObject> retVal = mapBricksValuetList(
				findBricksValuetImpl("from BricksValuet where bricksuniqueId = :p" + NEWEST_FIRST, brickid, null, 2));
		logger.debug("<-- BricksValueFacade.findLastTwoBrickValueForBrick(" + brickid + ")");
		return retVal;
	}

	/**
	 * Values of the brick created after the given time, newest first.
	 */
	public List<BricksValueDataObject> findBrickValueForBrickUniqueIDAfterTimestamp(String brickid, Timestamp after) {
		logger.debug("--> BricksValueFacade.findBrickValueForBrickUniqueIDAfterTimestamp(" + brickid + ", " + after + ")");
		List<BricksValueDataObject> retVal = mapBricksValuetList(findBricksValuetImpl(
				"from BricksValuet where bricksuniqueId = :p and createdtimestamp > :after" + NEWEST_FIRST, brickid, after, -1));
		logger.debug("<-- BricksValueFacade.findBrickValueForBrickUniqueIDAfterTimestamp(" + brickid + ", " + after + ")");
		return retVal;
	}

	/**
	 * Number of values of the brick; 0 when it has none or the query fails, never null.
	 */
	public Long countBrickValueByBrickUniqueID(String brickid) {
		logger.debug("--> BricksValueFacade.countBrickValueByBrickUniqueID(" + brickid + ")");
		Long retVal = (Long) uniqueResultImpl("select count(*) from BricksValuet where bricksuniqueId = :p", brickid, 0L);
		logger.debug("<-- BricksValueFacade.countBrickValueByBrickUniqueID(" + brickid + ") = " + retVal);
		return retVal;
	}

	/**
	 * Number of values of all bricks from the start of the day days-1 days ago on; today counts
	 * as the first day, and days = 0 gives 0.
	 */
	public long countBrickValueLastDays(int days) {
		logger.debug("--> BricksValueFacade.countBrickValueLastDays(" + days + ")");
		Timestamp from = startOfDay(new Date(), -(days - 1));
		Long retVal = (Long) uniqueResultImpl("select count(*) from BricksValuet where createdtimestamp >= :p", from, 0L);
		logger.debug("<-- BricksValueFacade.countBrickValueLastDays(" + days + ") = " + retVal);
		return retVal.longValue();
	}

	/**
	 * Deletes every value of one brick in a single bulk statement. The key must be non-empty and
	 * free of % and *.
	 */
	public void deleteAllBrickValueByBrickUniqueID(String brickid) {
		logger.info("--> deleteAllBrickValueByBrickUniqueID(" + brickid + ")");

		if (brickid != null && !brickid.isEmpty()) {
			if (!brickid.contains("%") && !brickid.contains("*")) {

				Transaction trns = null;
				Session session = HibernateUtil.getSessionFactory().openSession();
				try {
					trns = session.beginTransaction();

					String sqlstat = "delete BricksValuet where bricksuniqueId = :brickid";
					Query query = session.createQuery(sqlstat);
					query.setParameter("brickid", brickid);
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
				logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY [" + brickid + "] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH BRICK KEY [" + brickid + "] CONTAINING * OR % IS NOT POSSIBLE");
			}
		} else {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}

		logger.info("<-- deleteAllBrickValueByBrickUniqueID(" + brickid + ")");
	}

	/**
	 * One entry per distinct reading value of the brick with its count, unsorted. Null readings
	 * are left out, as a histogram bin needs a label.
	 */
	public List<HistoGramSimpleDataObject> findBrickValueByBrickUniqueIDGroupByReadingValue(String brickid) {
		logger.debug("--> BricksValueFacade.findBrickValueByBrickUniqueIDGroupByReadingValue(" + brickid + ")");
		List<HistoGramSimpleDataObject> retVal = new ArrayList<HistoGramSimpleDataObject>();

		List<Object[]> rows = findRowsImpl("select v.readingvalue, count(v) from BricksValuet v "
				+ "where v.bricksuniqueId = :b and v.readingvalue is not null group by v.readingvalue", brickid, null, null);
		Iterator<Object[]> rows_it = rows.iterator();
		while (rows_it.hasNext()) {
			Object[] row = rows_it.next();
			retVal.add(new HistoGramSimpleDataObject((BigDecimal) row[0], ((Long) row[1]).intValue()));
		}

		logger.debug("<-- BricksValueFacade.findBrickValueByBrickUniqueIDGroupByReadingValue(" + brickid + ")");
		return retVal;
	}

	/**
	 * Mean of the readings of the brick; 0 when it has none (as the standard deviation) or the
	 * query fails.
	 */
	public Double calcAvgBrickValueByBrickUniqueIDImpl(String brickid) {
		return (Double) uniqueResultImpl("select avg(v.readingvalue) from BricksValuet v where v.bricksuniqueId = :p", brickid, 0.0d);
	}

	/**
	 * Population standard deviation of the readings of the brick. Never null; stddev is 0 when
	 * there is no data.
	 */
	public BricksValueStdDevDataObject calculateStdDevOfBrickValuesForBrick(String brickid) {
		logger.debug("--> BricksValueFacade.calculateStdDevOfBrickValuesForBrick(" + brickid + ")");
		BricksValueStdDevDataObject retVal = new BricksValueStdDevDataObject();
		retVal.setBricksuniqueId(brickid);
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "SELECT STDDEV_POP(readingvalue) FROM bricksvaluet WHERE bricksuniqueId = :b";
			Number res = (Number) session.createSQLQuery(sqlstat).setParameter("b", brickid).uniqueResult();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade stddev = " + res);
			if (res != null) {
				retVal.setStddev(res.doubleValue());
			}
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

		logger.debug("<-- BricksValueFacade.calculateStdDevOfBrickValuesForBrick(" + brickid + ")");
		return retVal;
	}

	/**
	 * Number of values per brick and calendar day, for the days calendar days that end with the
	 * day of enddate ("yyyy-MM-dd HH:mm:ss..."). Days without values give no row. Oldest day
	 * first, then by brick tech id.
	 */
	public List<BricksValueSumDataObject> calculateDailyDataPointsGenerated(String enddate, int days) throws ParseException {
		logger.debug("--> BricksValueFacade.calculateDailyDataPointsGenerated(" + enddate + ", " + days + ")");
		List<BricksValueSumDataObject> retVal = new ArrayList<BricksValueSumDataObject>();

		Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(enddate);
		Timestamp from = startOfDay(end, -(days - 1));
		Timestamp to = startOfDay(end, 1);

		List<Object[]> rows = findRowsImpl("select v.bricksuniqueId, b.brickuniqueid, b.userdescription, date(v.createdtimestamp), count(v) "
				+ "from BricksValuet v, Brickst b "
				+ "where v.bricksuniqueId = b.uniqueId and v.createdtimestamp >= :fromts and v.createdtimestamp < :tots "
				+ "group by v.bricksuniqueId, b.brickuniqueid, b.userdescription, date(v.createdtimestamp) "
				+ "order by date(v.createdtimestamp), v.bricksuniqueId", null, from, to);
		Iterator<Object[]> rows_it = rows.iterator();
		while (rows_it.hasNext()) {
			Object[] row = rows_it.next();
			BricksValueSumDataObject sum = new BricksValueSumDataObject();
			sum.setBricktechid((String) row[0]);
			sum.setBrickid((String) row[1]);
			sum.setDescription((String) row[2]);
			sum.setDateofvalue((java.sql.Date) row[3]);
			sum.setCounted(((Long) row[4]).longValue());
			retVal.add(sum);
		}

		logger.debug("<-- BricksValueFacade.calculateDailyDataPointsGenerated(" + enddate + ", " + days + ") size = " + retVal.size());
		return retVal;
	}

	/**
	 * Same rows as calculateDailyDataPointsGenerated, oldest first; a window without data gives
	 * an empty list.
	 */
	public List<BricksValueSumDataObject> calculateDailyDataPointsGeneratedCall(String enddate, int days) throws ParseException {
		return calculateDailyDataPointsGenerated(enddate, days);
	}

	/**
	 * Min, max, average and count of the readings of one brick per calendar day, in the same
	 * window as calculateDailyDataPointsGenerated, oldest day first. enddate is
	 * "yyyy-mm-dd hh:mm:ss[.f...]".
	 */
	public List<BricksValueStatisiticDataObject> calculateXDailyStatistics(String brickid, String enddate, int days) {
		logger.debug("--> BricksValueFacade.calculateXDailyStatistics(" + brickid + ", " + enddate + ", " + days + ")");
		List<BricksValueStatisiticDataObject> retVal = new ArrayList<BricksValueStatisiticDataObject>();

		Date end = Timestamp.valueOf(enddate);
		Timestamp from = startOfDay(end, -(days - 1));
		Timestamp to = startOfDay(end, 1);

		List<Object[]> rows = findRowsImpl("select date(v.createdtimestamp), min(v.readingvalue), max(v.readingvalue), avg(v.readingvalue), count(v) "
				+ "from BricksValuet v "
				+ "where v.bricksuniqueId = :b and v.createdtimestamp >= :fromts and v.createdtimestamp < :tots "
				+ "group by date(v.createdtimestamp) order by date(v.createdtimestamp)", brickid, from, to);
		Iterator<Object[]> rows_it = rows.iterator();
		while (rows_it.hasNext()) {
			Object[] row = rows_it.next();
			BricksValueStatisiticDataObject stat = new BricksValueStatisiticDataObject();
			stat.setBricksuniqueId(brickid);
			stat.setReadingday((java.sql.Date) row[0]);
			stat.setMin((BigDecimal) row[1]);
			stat.setMax((BigDecimal) row[2]);
			if (row[3] != null) {
				stat.setAverage(BigDecimal.valueOf(((Double) row[3]).doubleValue()));
			}
			stat.setReadingcount(((Long) row[4]).intValue());
			retVal.add(stat);
		}

		logger.debug("<-- BricksValueFacade.calculateXDailyStatistics(" + brickid + ", " + enddate + ", " + days + ") size = " + retVal.size());
		return retVal;
	}

	// Implementations

	/**
	 * 00:00 of the calendar day offsetDays days after the day of d.
	 */
	private Timestamp startOfDay(Date d, int offsetDays) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_MONTH, offsetDays);
		return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * Runs an HQL over BricksValuet bound to :p (and :after when after is not null), limited to
	 * maxResults rows when maxResults > 0. A failed query is rolled back and logged, and the
	 * empty list is returned.
	 */
	private List<BricksValuet> findBricksValuetImpl(String sqlstat, String p, Timestamp after, int maxResults) {
		List<BricksValuet> sqlres = new ArrayList<BricksValuet>();

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.createQuery(sqlstat);
			query.setParameter("p", p);
			if (after != null) {
				query.setParameter("after", after);
			}
			if (maxResults > 0) {
				query.setMaxResults(maxResults);
			}
			sqlres = query.list();
			logger.trace("    SQL " + sqlstat + " p=" + p);
			logger.trace("    SQL RESULT BricksValueFacade size = " + sqlres.size());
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

	/**
	 * Runs a select HQL returning rows of several columns. :b, :fromts and :tots are bound when the
	 * matching argument is not null. A failed query gives the empty list.
	 */
	private List<Object[]> findRowsImpl(String sqlstat, String b, Timestamp from, Timestamp to) {
		List<Object[]> sqlres = new ArrayList<Object[]>();

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.createQuery(sqlstat);
			if (b != null) {
				query.setParameter("b", b);
			}
			if (from != null) {
				query.setParameter("fromts", from);
				query.setParameter("tots", to);
			}
			sqlres = query.list();
			logger.trace("    SQL " + sqlstat + " b=" + b + " from=" + from + " to=" + to);
			logger.trace("    SQL RESULT BricksValueFacade size = " + sqlres.size());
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

	/**
	 * Runs an HQL with one value, bound to :p, that gives a single result: a count or an average.
	 * whenEmpty when the result is null or the query fails.
	 */
	private Object uniqueResultImpl(String sqlstat, Object p, Object whenEmpty) {
		Object retVal = null;

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			retVal = session.createQuery(sqlstat).setParameter("p", p).uniqueResult();
			logger.trace("    SQL " + sqlstat + " p=" + p);
			logger.trace("    SQL RESULT BricksValueFacade = " + retVal);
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

		return retVal == null ? whenEmpty : retVal;
	}

	private List<BricksValueDataObject> mapBricksValuetList(List<BricksValuet> values) {
		List<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Iterator<BricksValuet> values_it = values.iterator();
		while (values_it.hasNext()) {
			retVal.add(mapBricksValuetToDataObject(values_it.next()));
		}
		return retVal;
	}

	private BricksValueDataObject mapBricksValuetToDataObject(BricksValuet v) {
		BricksValueDataObject retVal = new BricksValueDataObject();
		retVal.setUniqueId(v.getUniqueId());
		retVal.setBrickstuniqueId(v.getBricksuniqueId());
		retVal.setReadingtype(v.getReadingtype());
		retVal.setReadingvalue(v.getReadingvalue());
		retVal.setInputtype(v.getInputtype());
		retVal.setCreatedtimestamp(v.getCreatedtimestamp());
		return retVal;
	}
}
