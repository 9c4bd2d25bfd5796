package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Base of the facades. It runs the count procedures, whose single result set has the columns id
 * and count, and maps their rows. Like the other facades, each call opens and closes its own
 * session.
 */
public abstract class AbstractFacade {

	private static Logger logger = Logger.getLogger(AbstractFacade.class);

	public AbstractFacade() {
	}

	/**
	 * Calls the stored procedure without arguments. A failed call is rolled back and logged, and
	 * an empty list is returned, never null.
	 */
	protected List<Dummyvaluecountofbrickst> callProcedureImpl(String procedureName) {
		List<Dummyvaluecountofbrickst> retVal = new ArrayList<Dummyvaluecountofbrickst>();
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// the procedure name is an identifier and can not be bound; callers pass constants
			sqlstat = "CALL " + procedureName + "()";
			retVal = session.createSQLQuery(sqlstat).addEntity(Dummyvaluecountofbrickst.class).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT AbstractFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("ERROR: CALLING PROCEDURE [" + procedureName + "] FAILED: ", e);
		} finally {
			session.flush();
			session.close();
		}

		return retVal;
	}

	/**
	 * Same as callProcedureImpl, for a procedure with one int argument.
	 */
	protected List<Dummyvaluecountofbrickst> callProcedureValueCountImpl(String procedureName, int param) {
		List<Dummyvaluecountofbrickst> retVal = new ArrayList<Dummyvaluecountofbrickst>();
		String sqlstat = "";

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "CALL " + procedureName + "(:p)";
			retVal = session.createSQLQuery(sqlstat).addEntity(Dummyvaluecountofbrickst.class).setParameter("p", param).list();
			logger.trace("    SQL " + sqlstat + " p=" + param);
			logger.trace("    SQL RESULT AbstractFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("ERROR: CALLING PROCEDURE [" + procedureName + "(" + param + ")] FAILED: ", e);
		} finally {
			session.flush();
			session.close();
		}

		return retVal;
	}

	/**
	 * The id is kept: for getValueCountOfBricks it is the brick tech id.
	 */
	protected ValueCountOfBrickDataObject mapDummyValueCountOfBrickstToDataObject(Dummyvaluecountofbrickst dummy) {
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(dummy.getCount());
		retVal.setId(dummy.getId());
		return retVal;
	}
}
