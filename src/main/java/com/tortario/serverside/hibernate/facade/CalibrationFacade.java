/*
 * Reads and writes three linked tables and maps each Hibernate entity to a DTO and back. The
 * tables hold calibrations, NM link rows (one brick id plus one calibration id) and calibration
 * values keyed by an NM row's id. Read paths build CalibrationDataBag objects in three passes:
 * calibrations first, then each calibration's NM rows, then one brick per NM row looked up through
 * BricksFacade. Create paths generate a fresh id with IDGenerator, save, and reread by that id, so
 * callers get the row as the database holds it. A value can only be stored under an NM row of a
 * running calibration (status above 9), so the calibration and its NM rows must be created before
 * any value. findAllCalibrations also deletes calibrations whose NM rows name a brick that no
 * longer exists.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.hibernate.implementation.Brickst;
import com.jalmefen.sensors.hibernate.implementation.Calibrationt;
import com.jalmefen.sensors.hibernate.implementation.Calibrationvaluet;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Nmbrickscalibrationt;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationDataObject;
import com.jalmefen.util.global.dto.CalibrationUpdateBag;
import com.jalmefen.util.global.dto.CalibrationUpdateObject;
import com.jalmefen.util.global.dto.CalibrationValueDataBagByBrick;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationDataObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationUpdateObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Hibernate facade for calibrations, the NM entries that link one brick to one calibration, and
 * the calibration values attached to an NM entry. Every database method opens its own session and
 * transaction, so a sequence of calls here is never atomic: an earlier step stays committed when a
 * later one fails. A RuntimeException inside a query or write is rolled back and logged.
 * createNmBrickCalibration, createCalibration, findAllCalibrationsImpl and
 * findCalibrationByUniqueIdImpl rethrow it; the other finders then return null and the other
 * writers return normally.
 */
public class CalibrationFacade extends AbstractFacade {

	/**
	 * Static, so every instance logs to one category named after this class; trace level carries
	 * the query texts and result sizes of every Impl method.
	 */
	private static Logger logger = Logger.getLogger(CalibrationFacade.class);

	// only statuses >= 9 are looked up - lower ones always give an empty list
	public ArrayList<CalibrationDataObject> findCalibrationWithStatus(int status) {
		// Created up front and returned even when the lookup is skipped, so a status below 9
		// yields an empty list, never null.
		ArrayList<CalibrationDataObject> retval = new ArrayList<CalibrationDataObject>();

		if (status >= 9) {
			// Each entity from the query is copied into a new CalibrationDataObject below, so the
			// caller receives DTOs rather than Hibernate entities.
			List<Calibrationt> local = findCalibrationWithStatusImpl(status);

			Iterator<Calibrationt> local_it = local.iterator();
			while (local_it.hasNext()) {
				Calibrationt c = local_it.next();
				CalibrationDataObject cfd = mapCalibrationtToDataObject(c);
				retval.add(cfd);
			}

		}
		return retval;

	}

	/**
	 * Returns every calibration whose status equals the given one, in the order the database
	 * returns them; on a failed query the error is rolled back, logged and null is returned.
	 */
	private List<Calibrationt> findCalibrationWithStatusImpl(int status) {
		List<Calibrationt> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// Unlike the other finders here, the status is written into the query text inside
			// quotes instead of being bound as a parameter; an int renders only as digits with an
			// optional minus sign.
			sqlstat = "from Calibrationt where status ='" + status + "' ";
			retVal = session.createQuery(sqlstat).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = " + retVal.size());

			// The transaction only wraps a read, so commit writes nothing; it ends the transaction
			// before the session is closed in finally.
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			// Runs on every path, after commit or rollback has already happened; each method in
			// this class opens and closes its own session, so no entity stays attached after
			// return.
			session.flush();
			session.close();
		}
		return retVal;

	}

	/**
	 * Builds one bag per running calibration in three passes: calibrations, their NM rows, then
	 * one brick per NM row. Example: two running calibrations with three bricks each cost one
	 * calibration query, two NM queries and six brick lookups, each in its own session.
	 */
	public ArrayList<CalibrationDataBag> findAllRunningCalibrations() {
		logger.info("--> CalibrationFacade.findAllRunningCalibrations()");
		ArrayList<CalibrationDataBag> retVal = new ArrayList<CalibrationDataBag>();

		// ---------------------------
		// BUILD CALIBRATION-DATABAG LIST
		// ---------------------------
		List<Calibrationt> local = findAllCalibrationsImpl();

		logger.trace("2)  findAllBricksImpl()= " + local.size());

		Iterator<Calibrationt> local_it = local.iterator();
		while (local_it.hasNext()) {
			Calibrationt oneelement = local_it.next();

			// Running means a status above 9, so a calibration at exactly 9 is left out here
			// although findCalibrationWithStatus does look it up; the bags keep the newest-first
			// order of findAllCalibrationsImpl.
			if (oneelement.getStatus() > 9) {
				CalibrationDataObject cfd = mapCalibrationtToDataObject(oneelement);
				CalibrationDataBag cdb = new CalibrationDataBag(cfd);
				retVal.add(cdb);
			}
		}

		// ---------------------------
		// NOW WE HAVE ALL THE BAGS -
		// ADD THE NM ENTRIES OF EVERY CALIBRATION BAG
		// ---------------------------

		for (int i = 0; i < retVal.size(); i++) {
			// Bags are read back by index so the NM rows are added to the same bag objects already
			// held in retVal.
			CalibrationDataBag cdb = retVal.get(i);
			// findAllNMBricksCalibrationsImpl matches with like, so the calibration id is treated
			// as a pattern; for an id without '%' or '_' this is an exact match.
			List<Nmbrickscalibrationt> nmlist = findAllNMBricksCalibrationsImpl(cdb
					.getCalibration().getUniqueId());
			Iterator<Nmbrickscalibrationt> nmlist_it = nmlist.iterator();
			while (nmlist_it.hasNext()) {
				Nmbrickscalibrationt nmc = nmlist_it.next();
				NmBricksCalibrationDataObject nmObj = mapNmbrickscalibrationToDataObject(nmc);
				cdb.getNms().add(nmObj);
			}
		}

		// ------------------------------------
		// NOW LINK FOREACH NM THE BRICKSDATAOBJECT
		// ------------------------------------

		BricksFacade bf = new BricksFacade();

		// Bricks are appended in NM order, so getBricks().get(i) is the brick of getNms().get(i)
		// in every bag returned.
		for (int i = 0; i < retVal.size(); i++) {
			CalibrationDataBag cdb = retVal.get(i);

			ArrayList<NmBricksCalibrationDataObject> nmList = cdb.getNms();
			Iterator<NmBricksCalibrationDataObject> nmList_it = nmList
					.iterator();
			while (nmList_it.hasNext()) {
				NmBricksCalibrationDataObject nmObj = nmList_it.next();
				String brickId = nmObj.getBricksuniqueId();
				BricksDataObject brickRes = bf.findBrickByUniqueId(brickId);

				// A dangling brick reference aborts the whole call here and the bags built so far
				// are discarded with the exception; findAllCalibrations handles the same case by
				// deleting instead.
				if (brickRes == null) {
					throw new RuntimeException(
							"ERROR: THE Calibration Entry ["
									+ cdb.getCalibration().getUniqueId()
									+ "] POINTS TO BRICK ID [" + brickId
									+ "] WHICH DOES NOT EXIST!! --- CHECK NM OBJECT ["+nmObj+"]");
				}

				cdb.getBricks().add(brickRes);
			}

		}

		logger.info("<-- CalibrationFacade.findAllRunningCalibrations()");
		return retVal;
	}

	/**
	 * Same three passes as findAllRunningCalibrations but over calibrations of every status. A
	 * calibration whose NM row names a missing brick is deleted from the database and dropped from
	 * the result instead of failing the call.
	 */
	public ArrayList<CalibrationDataBag> findAllCalibrations() {
		logger.info("--> CalibrationFacade.findAllCalibrations()");
		ArrayList<CalibrationDataBag> retVal = new ArrayList<CalibrationDataBag>();

		// ---------------------------
		// BUILD CALIBRATION-DATABAG LIST
		// ---------------------------
		List<Calibrationt> local = findAllCalibrationsImpl();

		logger.trace("2)  findAllBricksImpl()= " + local.size());

		Iterator<Calibrationt> local_it = local.iterator();
		while (local_it.hasNext()) {
			Calibrationt oneelement = local_it.next();
			CalibrationDataObject cfd = mapCalibrationtToDataObject(oneelement);
			CalibrationDataBag cdb = new CalibrationDataBag(cfd);
			retVal.add(cdb);
		}

		// ---------------------------
		// NOW WE HAVE ALL THE BAGS -
		// ADD THE NM ENTRIES OF EVERY CALIBRATION BAG
		// ---------------------------

		for (int i = 0; i < retVal.size(); i++) {
			CalibrationDataBag cdb = retVal.get(i);
			List<Nmbrickscalibrationt> nmlist = findAllNMBricksCalibrationsImpl(cdb
					.getCalibration().getUniqueId());
			Iterator<Nmbrickscalibrationt> nmlist_it = nmlist.iterator();
			while (nmlist_it.hasNext()) {
				Nmbrickscalibrationt nmc = nmlist_it.next();
				NmBricksCalibrationDataObject nmObj = mapNmbrickscalibrationToDataObject(nmc);
				cdb.getNms().add(nmObj);
			}
		}

		// ------------------------------------
		// NOW LINK FOREACH NM THE BRICKSDATAOBJECT
		// ------------------------------------

		// THE FOLLOWING CODE CLEANS UP THE DB
		// AND DELETES REFERENCED ELEMENTS WHICH WERE FOUND TO BE ERRONEOUS
		// EG REFERENCE ID POINTS TO NON EXISTING BRICK

		ArrayList<String> deletedOnes = new ArrayList<String>();

		// One BricksFacade instance serves every brick lookup of this call.
		BricksFacade bf = new BricksFacade();

		for (int i = 0; i < retVal.size(); i++) {
			CalibrationDataBag cdb = retVal.get(i);

			ArrayList<NmBricksCalibrationDataObject> nmList = cdb.getNms();
			Iterator<NmBricksCalibrationDataObject> nmList_it = nmList
					.iterator();
			while (nmList_it.hasNext()) {
				NmBricksCalibrationDataObject nmObj = nmList_it.next();
				String brickId = nmObj.getBricksuniqueId();
				// One lookup per NM row; a null result is taken to mean the brick row is gone and
				// triggers the cleanup below.
				BricksDataObject brickRes = bf.findBrickByUniqueId(brickId);
				// BRICK ID DOES NOT EXIST
				if (brickRes == null) {

					// The id is recorded once per missing brick, so a calibration with two missing
					// bricks appears twice; the removal loop below then finds no match on the
					// second pass and moves on.
					deletedOnes.add(cdb.getCalibration().getUniqueId());
					
					logger.warn("WARN: THE CALIBRATION OBJ ["
									+ cdb.getCalibration().getUniqueId()
									+ "] POINTS TO BRICK ID [" + brickId
									+ "] WHICH DOES NOT EXIST!!. " 
									+ "WE CLEAN UP THE DB TO OBTAIN A SOLID DB STATE. "
									+ "DELETING PROCEEDS ON CALIBRATIONVALUET, NM CALIBRATION AND CALIBRATION ITSELF. ");

					// 1. delete calibrationvalues
					// 2. delete calibration nm
					// 3 delete calibration object

					ArrayList<NmBricksCalibrationDataObject> allNM = findAllNmBrickCalibrationByBrickID(brickId);
					
					// Stays -1 when the brick has no NM rows at all, in which case the loop below
					// deletes nothing.
					long calibValueCount = -1;
					
					// Every NM row of the missing brick is removed, across all calibrations and
					// not only the one in cdb. Per row the order is values, then the NM row, then
					// its calibration, so no value row is left naming a deleted NM row. Each
					// delete commits in its own transaction; a failing one is rolled back and
					// logged inside that method and the loop carries on.
					for (int d = 0 ;d < allNM.size();d++) {
						NmBricksCalibrationDataObject aNM = allNM.get(d);
						// Counted before the delete so the warning below can report how many
						// values were removed for this NM row.
						calibValueCount = countCalibrationValuesByNMIDImpl(aNM.getUniqueId());
						deleteAllCalibrationValuesByMNID(aNM.getUniqueId());
						deleteCalibrationNMByUniqueID(aNM.getUniqueId());

						logger.warn("WARN: DELETED ["+calibValueCount+"] CALIBRATION VALUES BELONGING TO CALIBARTION ["
								+ cdb.getCalibration().getUniqueId()
								+ "] WITH MISSING BRICK ID [" + brickId + "]!!");
						
						// The calibration deleted is the one this NM row names through
						// getCalibrationuniqueId, not necessarily cdb; the warning that follows
						// prints cdb's id and description.
						deleteCalibrationByuniqueID(aNM.getCalibrationuniqueId());
						
						logger.warn("WARN: DELETED CALIBRATION ["
								+ cdb.getCalibration().getUniqueId()+ "] WITH USER DESCRIPTION ["+cdb.getCalibration().getUserdescription()+"]");
						
						
					}
					
				} else {

					// Every existing brick is linked, so getBricks() lines up with getNms().
					cdb.getBricks().add(brickRes);
				}
			}		// end for all nms

		}
		
		// now remove deleted ones - from retVal
		for (int del = 0 ; del < deletedOnes.size(); del++) {
			// Walks retVal from the end so remove(l-1) shifts only bags already checked, and break
			// stops at the first bag with that id. Example: retVal [A, B, C] and deleted id B: l=3
			// checks C, l=2 matches B and removes it, leaving [A, C].
			String calibIDDeleted = deletedOnes.get(del);
			
			for ( int l = retVal.size() ; l > 0 ; l--) {
				CalibrationDataBag cdb = retVal.get(l-1);
				if (cdb.getCalibration().getUniqueId().equals(calibIDDeleted)) {
					retVal.remove(l-1);
					break; // from INNER FOR
				}
			
			}
			
		}

		logger.info("<-- CalibrationFacade.findAllCalibrations()");
		return retVal;
	}

	/**
	 * Returns null when no calibration has the id; otherwise one bag with its NM rows and, in the
	 * same order, their bricks. Status is not checked, so stopped calibrations are returned too,
	 * and a missing brick throws as in findAllRunningCalibrations.
	 */
	public CalibrationDataBag findCalibrationByUniqueIdReturnBag(
			String calibrationID) {
		logger.info("--> CalibrationFacade.findCalibrationByUniqueIdReturnBag("
				+ calibrationID + ")");
		CalibrationDataBag retVal = null;

		// ---------------------------
		// BUILD CALIBRATION-DATABAG
		// ---------------------------
		Calibrationt local = findCalibrationByUniqueIdImpl(calibrationID);

		// findCalibrationByUniqueIdImpl yields null for zero rows and throws for more than one, so
		// a non-null local is the single match.
		if (local != null) {

			CalibrationDataObject cfd = mapCalibrationtToDataObject(local);
			retVal = new CalibrationDataBag(cfd);
			List<Nmbrickscalibrationt> nmlist = findAllNMBricksCalibrationsImpl(retVal
					.getCalibration().getUniqueId());
			Iterator<Nmbrickscalibrationt> nmlist_it = nmlist.iterator();
			while (nmlist_it.hasNext()) {
				Nmbrickscalibrationt nmc = nmlist_it.next();
				NmBricksCalibrationDataObject nmObj = mapNmbrickscalibrationToDataObject(nmc);
				retVal.getNms().add(nmObj);
			}

			// ------------------------------------
			// NOW LINK FOREACH NM THE BRICKSDATAOBJECT
			// ------------------------------------

			BricksFacade bf = new BricksFacade();

			ArrayList<NmBricksCalibrationDataObject> nmList = retVal.getNms();
			Iterator<NmBricksCalibrationDataObject> nmList_it = nmList
					.iterator();
			while (nmList_it.hasNext()) {
				NmBricksCalibrationDataObject nmObj = nmList_it.next();
				String brickId = nmObj.getBricksuniqueId();
				BricksDataObject brickRes = bf.findBrickByUniqueId(brickId);

				if (brickRes == null) {
					throw new RuntimeException("ERROR:"
							+ " THE Calibration Entry ["
							+ retVal.getCalibration().getUniqueId()
							+ "] POINTS TO BRICK ID [" + brickId
							+ "] WHICH DOES NOT EXIST!!"
							+ " --- CHECK NM OBJECT [" + nmObj + "]");
				}

				retVal.getBricks().add(brickRes);
			}

		}

		logger.info("<-- CalibrationFacade.findCalibrationByUniqueIdReturnBag()");
		return retVal;
	}

	// --------------------------------
	// CREATE WHOLE CALIBRATION-DATABAG
	// FROM GIVEN CALIBRATION AND BRICKS
	// --------------------------------
	public CalibrationDataBag createCalibration(CalibrationUpdateBag cubag) {
		// Either returns true or throws, so its result is not needed; it stops a bag without
		// bricks or without a calibration before anything is written.
		isCalibrationUpdateBagValid(cubag);

		CalibrationDataBag retVal = new CalibrationDataBag();
		// The duplicate check only applies to statuses of 9 and above. Example: with a calibration
		// at status 10 stored, a new one at 10 throws, while a new one at 5 passes because
		// findCalibrationWithStatus returns an empty list for it.
		ArrayList<CalibrationDataObject> calibList = findCalibrationWithStatus(cubag
				.getCalibration().getStatus());
		if (!calibList.isEmpty()) {
			throw new RuntimeException(
					"ERROR: A Calibration with status ["
							+ cubag.getCalibration().getStatus()
							+ "] IS ALREADY RUNNUNG - CAN NOT HAVE TWO CALIBRATION WITH SAME STATUS RUNNING ATY THE SAME TIME!!!");
		}

		// 1.) CREATE CALIBRATION
		CalibrationDataObject cdo = createCalibration(cubag.getCalibration());
		// retVal.getCalibration() now carries the generated id that every NM row below points to,
		// which is why the calibration is created first.
		retVal.setCalibration(cdo);

		// 2.) CREATE ONE NM ENTRY PER BRICK - it can be found by
		// cdo.getUniqueId AND the given brickDataObject

		for (int bCounter = 0; bCounter < cubag.getBricks().size(); bCounter++) {
			// Only the brick's uniqueId is stored; the returned bag gets NM rows but its brick
			// list is left as the no-arg CalibrationDataBag constructor made it.
			String brickUniqueId = cubag.getBricks().get(bCounter)
					.getUniqueId();
			String calibUniqueId = retVal.getCalibration().getUniqueId();
			NmBricksCalibrationUpdateObject nmUo = new NmBricksCalibrationUpdateObject(
					brickUniqueId, calibUniqueId);
			// Each NM row commits in its own transaction. Example: if the third of five saves
			// fails, the calibration and the first two NM rows stay in the database and the
			// exception reaches the caller.
			NmBricksCalibrationDataObject nmBdo = createNmBrickCalibration(nmUo);
			retVal.getNms().add(nmBdo);
		}

		return retVal;
	}

	/**
	 * Bricks are checked before the calibration, so a bag missing both reports the missing bricks;
	 * false is never returned because each failing branch throws.
	 */
	private boolean isCalibrationUpdateBagValid(CalibrationUpdateBag cubag) {
		boolean retval = true;
		if (cubag.getBricks() == null || cubag.getBricks().size() == 0) {
			retval = false;
			throw new RuntimeException(
					"ERROR: THERE MUST BE BRICKS INVOLVED IN A CALIBRATION!!! NO BRICKS EXIST THOUGH - CHECK YOUR ["
							+ cubag + "] CalibrationUpdateBag !!");
		} else if (cubag.getCalibration() == null) {
			retval = false;
			throw new RuntimeException("ERROR: Calibration IS NULL - CHECK YOUR ["
					+ cubag	+ "] CalibrationUpdateBag !!");
		}

		return retval;
	}




	/**
	 * Stores one link row between a brick and a calibration under a newly generated id and returns
	 * it as reread from the database; a failed save is rolled back, logged and rethrown.
	 */
	public NmBricksCalibrationDataObject createNmBrickCalibration(
			NmBricksCalibrationUpdateObject nmUo) {
		logger.info("--> CalibrationFacade.createNmBrickCalibration(" + nmUo
				+ ")");
		NmBricksCalibrationDataObject retVal = null;

		String bui = nmUo.getUniqueId();
		List<Calibrationt> searchresult = findAllCalibrationsWithUniqueIDLikeImpl(bui);
		if (searchresult.size() > 0) {
			throw new RuntimeException(
					"ERROR: NmBricksCalibrationUpdateObject ["
							+ nmUo
							+ "] is already in the db. can not have two NmBricksCalibration Objs with same uniqueId");
		}

		// The mapped entity copies the update object's own id, which must be empty because ids are
		// only handed out below.
		Nmbrickscalibrationt writetoDb = mapUpdateObjectToNmbrickscalibrationT(nmUo);

		String uniqueId = "";

		// Both null and "" count as empty; any other value means the row is meant to exist already
		// and update is the route to take.
		if (writetoDb.getUniqueId() != null
				&& !writetoDb.getUniqueId().isEmpty()) {
			throw new RuntimeException("ERROR: UniqueID is not empty but ["
					+ writetoDb.getUniqueId() + "] - use update instead of create");
		}

		// generate uniqueid
		uniqueId = new IDGenerator().getNewID();
		// The id is set before save so the reread after the session closes can find the row by it.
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
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
			// Rethrown after rollback and logging so createCalibration(bag) stops before linking
			// further bricks to the calibration.
			throw e;
		} finally {
			session.flush();
			session.close();
		}
		// Reread by the generated id; a failed save was rethrown above.
		retVal = findNmBricksCalibrationByUniqueId(uniqueId);

		logger.info("<-- CalibrationFacade.createNmBrickCalibration(" + nmUo
				+ ")");
		return retVal;
	}

	// --------------------------------
	// CREATE CALIBRATION-DATAOBJECT
	// FROM GIVEN CALIBRATION UPDATE OBJECT
	// --------------------------------
	public CalibrationDataObject createCalibration(CalibrationUpdateObject cuo) {
		// Stores one calibration under a generated id and returns the reread row. It neither
		// checks running statuses nor creates NM rows; createCalibration(bag) does both around
		// this call.
		logger.info("--> CalibrationFacade.createCalibration(" + cuo + ")");
		CalibrationDataObject retVal = null;

		// REF_MEDIAN and REF_AVERAGE are stored as given. Any other reference must match exactly one
		// brick through findAllBricksWithBricksUniqueIdLike. It is then replaced, on the caller's
		// cuo, by that brick's uniqueId before mapping. A null reference fails on equals.
		if (!cuo.getReference().equals(CalibrationDataObject.REF_MEDIAN)
				&& !cuo.getReference().equals(CalibrationDataObject.REF_AVERAGE)) {
			// THE REFERENCE IS A BRICK - FIND IT BY ITS BRICKUNIQUEID
			// AND STORE ITS uniqueId AS REFERENCE
			BricksFacade bf = new BricksFacade();
			List<BricksDataObject> bList = bf
					.findAllBricksWithBricksUniqueIdLike(cuo.getReference());
			// The three size checks cover zero, more than one and exactly one, so for any list the
			// final else branch is not reached.
			if (bList.size() == 0) {
				throw new RuntimeException("ERROR: NO BRICK WITh BRICKUNIQUEID ["
						+ cuo.getReference()
						+ "] FOUND !!! CHECK THE REFERENCE BRICK ID!!!");
			} else if (bList.size() > 1) {
				throw new RuntimeException("ERROR: [" + bList.size()
						+ "]  BRICKS WITh BRICKUNIQUEID ["
						+ cuo.getReference()
						+ "] FOUND - WE EXPECTED NOLY 1 !!! CHECK THE REFERENCE BRICK ID!!!");
			} else if (bList.size() == 1) {
				BricksDataObject refBrick = bList.get(0);
				// This rewrites the caller's object, so after the call cuo.getReference() holds
				// the brick's uniqueId instead of the value passed in.
				cuo.setReference(refBrick.getUniqueId());
			} else {
				throw new RuntimeException("ERROR: unKNOWN REASON FOR THIS EXCEPTION CHECK - BRICKS WITh BRICKUNIQUEID ["
						+ cuo.getReference()
						+ "]  IT SHOULD NVER COME HERE !!!");
			}

		}
		String bui = cuo.getUniqueId();
		List<Calibrationt> searchresult = findAllCalibrationsWithUniqueIDLikeImpl(bui);
		if (searchresult.size() > 0) {
			throw new RuntimeException(
					"ERROR: Calibration ["
							+ cuo
							+ "] is already in the db. can not have two Calibration Objs with same uniqueId");
		}

		// Every field is copied from cuo, including the possibly rewritten reference and the
		// caller's createdtimestamp and status; nothing is defaulted here.
		Calibrationt writetoDb = mapCalibrationUpdateObjectToCalibrationt(cuo);

		String uniqueId = "";

		if (writetoDb.getUniqueId() != null
				&& !writetoDb.getUniqueId().isEmpty()) {
			throw new RuntimeException("ERROR: UniqueID is not empty but ["
					+ writetoDb.getUniqueId()
					+ "] - use update instead of create");
		}

		// generate uniqueid
		uniqueId = new IDGenerator().getNewID();
		// The only key used to reread the row after the session is closed.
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
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
			// Rethrowing lets createCalibration(bag) stop before any NM row is written for a
			// calibration that was never stored.
			throw e;
		} finally {
			session.flush();
			session.close();
		}
		// Reread by the new id; a failed save was rethrown above.
		retVal = findCalibrationByUniqueId(uniqueId);

		logger.info("<-- CalibrationFacade.createCalibration(" + cuo + ")");

		return retVal;

	}



	// --------------------------------
	// CREATE CALIBRATIONVALUE-DATAOBJECT
	// FOR THE GIVEN BRICK IN THE GIVEN RUNNING CALIBRATION
	// --------------------------------
	public CalibrationValueDataObject createCalibrationValue(CalibrationValueUpdateObject cVuo, String bricksUniqueID,String calibrationUID) {
		// Stores one value for a brick in the named calibration. That calibration must be running
		// (status above 9) and hold an NM row for the brick; that row's id is written into the
		// caller's cVuo and becomes the value's foreign key.
		logger.info("--> CalibrationFacade.createCalibrationValue(" + cVuo
				+ ")");
		CalibrationValueDataObject retVal = null;

		// Loads every running calibration with its NM rows and bricks just to find one of them; a
		// running calibration pointing at a missing brick makes this call throw before any check
		// here.
		ArrayList<CalibrationDataBag> cdbList = findAllRunningCalibrations();
		Iterator<CalibrationDataBag> cdbList_it = cdbList.iterator();

		if (cdbList_it.hasNext() == false) {
			throw new DataInconsistentRuntimeException(
					"ERROR: TRY TO STORE SOME CALIBRATION VALUES BUT NO CALIBRATION PROCESS IS STARTED - CHECK FOR CALIBRATION WHICH INVOLVES BRICKID ["
							+ bricksUniqueID + "]");
		} else {
			boolean foundCali = false;
			while (cdbList_it.hasNext()) {
				CalibrationDataBag cBag = cdbList_it.next();

				// The loop does not stop at a match, so every running calibration is scanned; only
				// one with an equal id sets the NM link.
				if (cBag.getCalibration().getUniqueId().equals(calibrationUID)) {
					foundCali = true;
					// find the NM entry which links the given brick to this
					// calibration - its uniqueId is the foreign key of the
					// calibration value
					Iterator<NmBricksCalibrationDataObject> nms_it = cBag.getNms()
							.iterator();
					if (nms_it.hasNext() == false) {
						throw new DataInconsistentRuntimeException(
								"ERROR: THE CALIBRATION ["
										+ cBag.getCalibration()
										+ "] HAS NO BRICKS - WANTED TO STORE CALIBRATION DATA FROM BRICKID ["
										+ bricksUniqueID
										+ "] TO THE NM TABLE - BUT THIS ONe IS EMPTY!!!");
					} else {
						boolean nmFound = false;
						// All NM rows are checked; when more than one names the brick, the last
						// one's id is the one left in cVuo.
						while (nms_it.hasNext()) {
							NmBricksCalibrationDataObject nmBC = nms_it.next();
							if (nmBC.getBricksuniqueId().equals(bricksUniqueID)) {
								cVuo.setNmbrickscalibrationuniqueId(nmBC.getUniqueId());
								nmFound = true;
							}
						}
						if (nmFound == false) {
							throw new DataInconsistentRuntimeException(
									"ERROR: THE CALIBRATION ["
											+ cBag.getCalibration()
											+ "] HAS NO NMOBJECT POINTING TO BRICKID ["
											+ bricksUniqueID
											+ "] - IT SHOULD EXIST AS WE HAVE CALIBRATION DATA FROM BRICK  ["
											+ bricksUniqueID + "]");
						}
					}
				}

			}
			// Covers both an id that names no calibration and one whose calibration has a status
			// of 9 or below, since only running calibrations were loaded.
			if (foundCali == false) {
				throw new DataInconsistentRuntimeException(
						"ERROR: NO CALIBRATION ENTRY WITH UniqueID ["
								+ calibrationUID + "] FOUND");
			}
		}


		// cVuo now carries the NM id set above; its own uniqueId must still be empty for the
		// create to go on.
		Calibrationvaluet writetoDb = mapUpdateObjectToCalibrationvaluet(cVuo);

		String uniqueId = "";

		if (writetoDb.getUniqueId() != null
				&& !writetoDb.getUniqueId().isEmpty()) {
			throw new RuntimeException("ERROR: UniqueID is not empty but ["
					+ writetoDb.getUniqueId()
					+ "] - use update instead of create");
		}

		// generate uniqueid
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
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		// A failed save is rolled back and logged but not rethrown, so this reread then finds no
		// row for the new id and the method returns null.
		retVal = findCalibrationValueByUniqueId(uniqueId);

		logger.info("<-- CalibrationFacade.createCalibrationValue(" + cVuo
				+ ")");
		return retVal;
	}

	// --------------------------------
	// CREATE CALIBRATIONVALUE-DATAOBJECT
	// FOR THE GIVEN BRICK - EVERY RUNNING CALIBRATION MUST HAVE AN
	// NM ENTRY FOR THE BRICK, THE LAST ONE FOUND IS LINKED
	// --------------------------------
	public CalibrationValueDataObject createCalibrationValue(CalibrationValueUpdateObject cVuo, String bricksUniqueID) {
		// Every running calibration must hold an NM row for this brick, or the call throws; the
		// value is then stored under one of those rows.
		logger.info("--> CalibrationFacade.createCalibrationValue(" + cVuo
				+ ")");
		CalibrationValueDataObject retVal = null;

		ArrayList<CalibrationDataBag> cdbList = findAllRunningCalibrations();
		Iterator<CalibrationDataBag> cdbList_it = cdbList.iterator();

		if (cdbList_it.hasNext() == false) {
			throw new DataInconsistentRuntimeException(
					"ERROR: TRY TO STORE SOME CALIBRATION VALUES BUT NO CALIBRATION PROCESS IS STARTED - CHECK FOR CALIBRATION WHICH INVOLVES BRICKID ["
							+ bricksUniqueID + "]");
		} else {
			// Example: running calibrations come newest first, so if calibrations created at t2
			// and earlier at t1 both link the brick, the t2 row is seen first and the t1 row last,
			// and the value is stored under the older calibration's NM row.
			while (cdbList_it.hasNext()) {
				CalibrationDataBag cBag = cdbList_it.next();

				Iterator<NmBricksCalibrationDataObject> nms_it = cBag.getNms()
						.iterator();
				// A running calibration with no NM rows at all throws even when another running
				// calibration does link the brick.
				if (nms_it.hasNext() == false) {
					throw new DataInconsistentRuntimeException(
							"ERROR: THE CALIBRATION ["
									+ cBag.getCalibration()
									+ "] HAS NO BRICKS - WANTED TO STORE CALIBRATION DATA FROM BRICKID ["
									+ bricksUniqueID
									+ "] TO THE NM TABLE - BUT THIS ONe IS EMPTY!!!");
				} else {
					boolean nmFound = false;
					while (nms_it.hasNext()) {
						NmBricksCalibrationDataObject nmBC = nms_it.next();
						if (nmBC.getBricksuniqueId().equals(bricksUniqueID)) {
							cVuo.setNmbrickscalibrationuniqueId(nmBC.getUniqueId());
							nmFound = true;
						}
					}
					if (nmFound == false) {
						throw new DataInconsistentRuntimeException(
								"ERROR: THE CALIBRATION ["
										+ cBag.getCalibration()
										+ "] HAS NO NMOBJECT POINTING TO BRICKID ["
										+ bricksUniqueID
										+ "] - IT SHOULD EXIST AS WE HAVE CALIBRATION DATA FROM BRICK  ["
										+ bricksUniqueID + "]");
					}
				}

			}
		}


		// From here on the flow matches the three-argument overload: empty id required, new id
		// generated, saved in its own transaction.
		Calibrationvaluet writetoDb = mapUpdateObjectToCalibrationvaluet(cVuo);

		String uniqueId = "";

		if (writetoDb.getUniqueId() != null
				&& !writetoDb.getUniqueId().isEmpty()) {
			throw new RuntimeException("ERROR: UniqueID is not empty but ["
					+ writetoDb.getUniqueId()
					+ "] - use update instead of create");
		}

		// generate uniqueid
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
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		// As in the other overload, a swallowed save failure leaves nothing to reread and the
		// method returns null.
		retVal = findCalibrationValueByUniqueId(uniqueId);

		logger.info("<-- CalibrationFacade.createCalibrationValue(" + cVuo
				+ ")");
		return retVal;
	}

	// --------------------------------
	// UPDATE CALIBRATION DATAOBJECT BY CALIBRATION UPDATE OBJECT
	// --------------------------------
	public CalibrationDataObject updateCalibration(CalibrationUpdateObject cuo) {
		// Overwrites the stored calibration row whose id equals cuo's id with the fields of cuo
		// and returns the reread row.
		logger.info("--> CalibrationFacade.updateCalibration()");
		CalibrationDataObject retVal = null;

		Calibrationt writetoDb = mapCalibrationUpdateObjectToCalibrationt(cuo);
		String uniqueId = cuo.getUniqueId();

		// A null or empty id throws before any session is opened, pointing the caller to create.
		if (writetoDb.getUniqueId() != null
				&& !writetoDb.getUniqueId().isEmpty()) {

			Transaction trns = null;

			Session session = HibernateUtil.getSessionFactory().openSession();

			try {
				trns = session.beginTransaction();

				// update attaches the new entity under the existing id and writes it at commit; a
				// failure is rolled back and logged, and the reread then returns the stored row
				// unchanged, or null if no row has that id.
				session.update(writetoDb);

				trns.commit();
			} catch (RuntimeException e) {
				if (trns != null) {
					trns.rollback();
				}
				e.printStackTrace();
				logger.error("EXCEPTION OCCURRED: ", e);
			} finally {
				session.flush();
				session.close();
			}
			retVal = findCalibrationByUniqueId(uniqueId);

			logger.info("<-- CalibrationFacade.updateCalibration()");
			return retVal;
		} else {
			throw new RuntimeException(
					"ERROR: UniqueID is empty - use create instead of update");
		}
	}

	// --------------------------------
	// UPDATE CALIBRATIONVALUE DATAOBJECT BY CALIBRATIONVALUE UPDATE OBJECT
	// --------------------------------
	public CalibrationValueDataObject updateCalibrationValue(
			CalibrationValueUpdateObject cvuo) {
		// Same contract as updateCalibration for a single value row: id required, one transaction,
		// reread by id afterwards.
		logger.info("--> CalibrationFacade.updateCalibrationValue()");
		CalibrationValueDataObject retVal = null;

		Calibrationvaluet writetoDb = mapUpdateObjectToCalibrationvaluet(cvuo);
		String uniqueId = cvuo.getUniqueId();

		if (writetoDb.getUniqueId() != null
				&& !writetoDb.getUniqueId().isEmpty()) {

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
				logger.error("EXCEPTION OCCURRED: ", e);
			} finally {
				session.flush();
				session.close();
			}
			retVal = findCalibrationValueByUniqueId(uniqueId);

			logger.info("<-- CalibrationFacade.updateCalibrationValue()");
			return retVal;
		} else {
			throw new RuntimeException(
					"ERROR: UniqueID is empty - use create instead of update");
		}
	}

	/**
	 * Null when no row has the id, the mapped DTO when one does; more than one match throws from
	 * the Impl method.
	 */
	public CalibrationDataObject findCalibrationByUniqueId(String cuid) {
		logger.info("--> CalibrationFacade.findCalibrationByUniqueId(" + cuid
				+ ")");
		CalibrationDataObject retVal = null;

		Calibrationt local = findCalibrationByUniqueIdImpl(cuid);
		if (local != null) {
			retVal = mapCalibrationtToDataObject(local);
		}

		logger.info("<-- CalibrationFacade.findCalibrationByUniqueId(" + cuid
				+ ")");
		return retVal;
	}

	/**
	 * Returns every value of one NM row, newest first; a null from the Impl is skipped, so the
	 * result is an empty list both when there are no values and when the query failed.
	 */
	public ArrayList<CalibrationValueDataObject> findAllCalibrationValueByNMId(
			String nmID) {
		logger.info("--> CalibrationFacade.findAllCalibrationValueByNMId("
				+ nmID + ")");
		ArrayList<CalibrationValueDataObject> retVal = new ArrayList<CalibrationValueDataObject>();

		List<Calibrationvaluet> local = findAllCalibrationValueByNMIdImpl(nmID);
		if (local != null) {
			Iterator<Calibrationvaluet> local_it = local.iterator();
			while (local_it.hasNext()) {
				Calibrationvaluet cv = local_it.next();
				CalibrationValueDataObject cvdoo = mapCalibrationvaluetToDataObject(cv);
				retVal.add(cvdoo);
			}
		}

		logger.info("<-- CalibrationFacade.findAllCalibrationValueByNMId("
				+ nmID + ")");
		return retVal;
	}

	/**
	 * Reads without a transaction, unlike most finders here; the NM id is bound as a parameter and
	 * compared exactly.
	 */
	private List<Calibrationvaluet> findAllCalibrationValueByNMIdImpl(
			String nmID) {
		logger.trace("--> CalibrationFacade.findAllCalibrationValueByNMIdImpl("
				+ nmID + ")");
		List<Calibrationvaluet> retVal = null;

		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			sqlstat = "from Calibrationvaluet " + " where "
					+ "nmbrickscalibrationuniqueId = :nmID"
					+ " order by createdtimestamp desc";
			retVal = session.createQuery(sqlstat).setParameter("nmID", nmID).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

		} catch (RuntimeException e) {

			logger.error("ERROR: Catched RuntimeException e " + e);

			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		logger.trace("<-- CalibrationFacade.findAllCalibrationsImpl(" + nmID
				+ ")");
		return retVal;
	}

	
	/**
	 * Same as findAllCalibrationValueByNMId except that rows whose calibrationvalue is null are
	 * left out, so only values already filled in are returned.
	 */
	public ArrayList<CalibrationValueDataObject> findAllCalibrationValueByNMIdCalibrationValueNotNull(
			String nmID) {
		logger.info("--> CalibrationFacade.findAllCalibrationValueByNMIdCalibrationValueNotNull("
				+ nmID + ")");
		ArrayList<CalibrationValueDataObject> retVal = new ArrayList<CalibrationValueDataObject>();

		List<Calibrationvaluet> local = findAllCalibrationValueByNMIdCalibrationValueNotNullImpl(nmID);
		if (local != null) {
			Iterator<Calibrationvaluet> local_it = local.iterator();
			while (local_it.hasNext()) {
				Calibrationvaluet cv = local_it.next();
				CalibrationValueDataObject cvdoo = mapCalibrationvaluetToDataObject(cv);
				retVal.add(cvdoo);
			}
		}

		logger.info("<-- CalibrationFacade.findAllCalibrationValueByNMIdCalibrationValueNotNull("
				+ nmID + ")");
		return retVal;
	}
	
	/**
	 * The null filter runs in the database query, whereas
	 * findAllValidCalibrationValuesByCalibrationAndBrick filters the same way in Java.
	 */
	private List<Calibrationvaluet> findAllCalibrationValueByNMIdCalibrationValueNotNullImpl(
			String nmID) {
		logger.trace("--> CalibrationFacade.findAllCalibrationValueByNMIdCalibrationValueNotNull("
				+ nmID + ")");
		List<Calibrationvaluet> retVal = null;

		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			sqlstat = "from Calibrationvaluet " + " where "
					+ "nmbrickscalibrationuniqueId = :nmID"
					+ " and calibrationvalue is not null"
					+ " order by createdtimestamp desc";
			retVal = session.createQuery(sqlstat).setParameter("nmID", nmID).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

		} catch (RuntimeException e) {

			logger.error("ERROR: Catched RuntimeException e " + e);

			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		logger.trace("<-- CalibrationFacade.findAllCalibrationValueByNMIdCalibrationValueNotNull("
				+ nmID + ")");
		
		return retVal;
	}
	
	
	
	/**
	 * The create and update methods call this to reread the row they just wrote; null means no row
	 * has the id.
	 */
	public CalibrationValueDataObject findCalibrationValueByUniqueId(
			String cVuid) {
		logger.info("--> CalibrationFacade.findCalibrationValueByUniqueId("
				+ cVuid + ")");
		CalibrationValueDataObject retVal = null;

		Calibrationvaluet local = findCalibrationValueByUniqueIdImpl(cVuid);
		if (local != null) {
			retVal = mapCalibrationvaluetToDataObject(local);
		}

		logger.info("<-- CalibrationFacade.findCalibrationValueByUniqueId("
				+ cVuid + ")");
		return retVal;
	}

	// --------------------------------
	// FIND NM BY UNIQUE ID
	// --------------------------------
	public NmBricksCalibrationDataObject findNmBricksCalibrationByUniqueId(
			String uniqueId) {
		logger.info("--> CalibrationFacade.findNmBricksCalibrationByUniqueId("
				+ uniqueId + ")");
		NmBricksCalibrationDataObject retVal = null;

		// Null when no NM row has the id; createNmBrickCalibration returns exactly what this finds
		// after its save.
		Nmbrickscalibrationt local = findNmBricksCalibrationByUniqueIdImpl(uniqueId);

		if (local != null) {
			retVal = mapNmbrickscalibrationToDataObject(local);
		}

		logger.info("<-- CalibrationFacade.findNmBricksCalibrationByUniqueId("
				+ uniqueId + ")");
		return retVal;
	}

	// --------------------------------
	// USE THIS ONE TO FIND THE NM ENTRY
	// FOR ONE BRICK AND A CALIBRATION
	// --------------------------------
	public ArrayList<NmBricksCalibrationDataObject> findNmByBrickAndCalibration(
			String brickId, String calibId) {
		// Every row matching both ids exactly is mapped, so an empty list means the brick is not
		// part of that calibration.
		logger.info("--> CalibrationFacade.findNmByBrickAndCalibration("
				+ brickId + ", " + calibId + ")");
		ArrayList<NmBricksCalibrationDataObject> retVal = new ArrayList<NmBricksCalibrationDataObject>();

		List<Nmbrickscalibrationt> local = findNmByBricksAndCalibrationImpl(
				brickId, calibId);
		if (local != null) {
			for (int i = 0; i < local.size(); i++) {
				Nmbrickscalibrationt anElementRaw = local.get(i);
				NmBricksCalibrationDataObject anElement = mapNmbrickscalibrationToDataObject(anElementRaw);
				retVal.add(anElement);
			}
		}

		logger.info("<-- CalibrationFacade.findNmByBrickAndCalibration("
				+ brickId + ", " + calibId + ")");
		return retVal;
	}

	// --------------------------------
	// FIND __ALL__ NM-OBJECTS BY BRICKID
	// --------------------------------
	public ArrayList<NmBricksCalibrationDataObject> findAllNmBrickCalibrationByBrickID(
			String brickId) {
		// All link rows of one brick across every calibration; the cleanup in findAllCalibrations
		// uses this to find what to delete when the brick is gone.
		logger.info("--> CalibrationFacade.findNmByBrickAndCalibration("
				+ brickId + ")");
		ArrayList<NmBricksCalibrationDataObject> retVal = new ArrayList<NmBricksCalibrationDataObject>();

		List<Nmbrickscalibrationt> local = findAllNmBrickCalibrationByBrickIDImpl(brickId);
		if (local != null) {
			for (int i = 0; i < local.size(); i++) {
				Nmbrickscalibrationt anElementRaw = local.get(i);
				NmBricksCalibrationDataObject anElement = mapNmbrickscalibrationToDataObject(anElementRaw);
				retVal.add(anElement);
			}
		}

		logger.info("<-- CalibrationFacade.findNmByBrickAndCalibration("
				+ brickId + ")");
		return retVal;
	}

	// ------------------------------------------------------------------------
	// INTERNAL IMPLEMENTAION OF BRIDGE METHODS
	// ------------------------------------------------------------------------

	private List<Calibrationt> findAllCalibrationsImpl() {
		// All calibrations, newest first by createdtimestamp; the bag builders keep that order. A
		// query failure is rethrown, so callers that iterate the result never receive null from
		// here.
		logger.trace("--> CalibrationFacade.findAllCalibrationsImpl()");
		List<Calibrationt> retVal = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			trns = session.beginTransaction();
			sqlstat = "from Calibrationt order by createdtimestamp desc";
			retVal = session.createQuery(sqlstat).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

			trns.commit();
		} catch (RuntimeException e) {

			logger.trace("ERROR: Catched RuntimeException e " + e);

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
		logger.trace("<-- CalibrationFacade.findAllCalibrationsImpl()");
		return retVal;
	}
	
	/**
	 * Lists every value row, across all calibrations and bricks, whose calibrationvalue is still
	 * null, newest first.
	 */
	public ArrayList<CalibrationValueDataObject> findAllCalibrationValuesWithCalibrationValueNull() {
		logger.info("---> CalibrationFacade.findAllCalibrationValuesWithCalibrationValueNullImpl()");
		ArrayList<CalibrationValueDataObject> retVal = new ArrayList<CalibrationValueDataObject>();
		List<Calibrationvaluet> local = findAllCalibrationValuesWithCalibrationValueNullImpl();
		Iterator<Calibrationvaluet> local_it = local.iterator();
		while (local_it.hasNext()) {
			Calibrationvaluet cvt = local_it.next();
			CalibrationValueDataObject cvdo = mapCalibrationvaluetToDataObject(cvt);
			retVal.add(cvdo);
		}
		
		logger.info("<--- CalibrationFacade.findAllCalibrationValuesWithCalibrationValueNullImpl()");
		return retVal;
	}
			
	
	private List<Calibrationvaluet> findAllCalibrationValuesWithCalibrationValueNullImpl() {
		logger.trace("----> CalibrationFacade.findAllCalibrationValuesWithCalibrationValueNullImpl()");
		List<Calibrationvaluet> retVal = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			trns = session.beginTransaction();
			sqlstat = "from Calibrationvaluet where calibrationvalue is null order by createdtimestamp desc";
			retVal = session.createQuery(sqlstat).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

			trns.commit();
		} catch (RuntimeException e) {

			logger.trace("ERROR: Catched RuntimeException e " + e);

			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		logger.trace("<---- CalibrationFacade.findAllCalibrationValuesWithCalibrationValueNullImpl()");
		return retVal;
	}

	// ---------------------------------------------
	// next method only returns calibrationvalues
	// which actually have a value yet
	// for the given calibration and brick
	// ---------------------------------------------
	public  ArrayList<CalibrationValueDataObject>  findAllValidCalibrationValuesByCalibrationAndBrick(CalibrationDataObject cali, BricksDataObject bdo) {
		
		// The empty list made here is replaced by the String overload's result; the two DTOs only
		// supply their uniqueIds.
		ArrayList<CalibrationValueDataObject> retVal = new  ArrayList<CalibrationValueDataObject>();
		
		retVal = findAllValidCalibrationValuesByCalibrationAndBrick(cali.getUniqueId(), bdo.getUniqueId());
				
		return retVal;
	}
	
	
	/**
	 * Resolves exactly one calibration for caliID, finds its NM row for bdoID, and returns that
	 * row's values that already have a calibrationvalue, newest first.
	 */
	public  ArrayList<CalibrationValueDataObject>  findAllValidCalibrationValuesByCalibrationAndBrick(String caliID,String bdoID) {
		logger.info("---> CalibrationFacade.findAllValidCalibrationValuesByCalibrationAndBrick("+caliID+", "+bdoID+")");
		ArrayList<CalibrationValueDataObject> retVal = new  ArrayList<CalibrationValueDataObject>();
		
		List<Calibrationt> calisFound = findAllCalibrationsWithUniqueIDLikeImpl(caliID);
		
		// The lookup uses like, so an id containing '%' or '_' can match several calibrations;
		// more than one throws here and none throws below.
		if (calisFound.size() > 1) {
			throw new RuntimeException("ERROR: MORE THAN ONE CALIBRATION OBJECT FOUND WITH ID LIKE ["+caliID+"]");
		}
		if (calisFound.size() == 0) {
			throw new RuntimeException("ERROR: NO CALIBRATION OBJECT FOUND WITH ID LIKE ["+caliID+"] - EXPECTED ONE");
		}

		// now iterate over the NM entries of the calibration AND just collect the ones which have "our" Brick and our Calibration
		List<Nmbrickscalibrationt> nmList = findAllNMBricksCalibrationsImpl(caliID);
		Iterator<Nmbrickscalibrationt>  nmList_it = nmList.iterator();
		
		boolean foundnm = false;
		
		while ( nmList_it.hasNext() ) {
			Nmbrickscalibrationt nmt = nmList_it.next();
			// Besides the brick, the calibration id is compared exactly, which drops NM rows that
			// the like query matched only through a wildcard.
			if (nmt.getBricksuniqueId().equals(bdoID) && nmt.getCalibrationuniqueId().equals(caliID)) {
				// means as much as we found the nm entry we are searching for
				foundnm = true;
				
				// FIND ALL ITS VALUES
				List<Calibrationvaluet> valuesList = findCalibrationValueByNMIdImpl(nmt.getUniqueId());
				Iterator<Calibrationvaluet>  valuesList_it = valuesList.iterator();
				
				while ( valuesList_it.hasNext() ) {
					Calibrationvaluet caliVal = valuesList_it.next();
					// Rows with a null calibrationvalue are loaded and then skipped here in Java.
					if (caliVal.getCalibrationvalue() != null) {
						CalibrationValueDataObject cvdo = mapCalibrationvaluetToDataObject(caliVal);
						retVal.add(cvdo);
					}
				}
				
				
			}
			
		}
		// Reached when the calibration exists but none of its NM rows names this brick.
		if (foundnm == false) {
			throw new RuntimeException("ERROR: NO NM ENTRY WAS FOUND THAT POINTS TO THE CALIBRATION WITH ID ["+caliID+"] - CHECK DATA CONSISTENCY OF CaLIBRATIONT NMCALIBRATIONT AND CALIBRATIONVALUEt");
		}
			
		logger.info("<--- CalibrationFacade.findAllValidCalibrationValuesByCalibrationAndBrick("+caliID+", "+bdoID+")");
		return retVal;
	}
	
	
	/**
	 * Matches uniqueId with like, the value bound as a parameter, so without wildcards in it this
	 * acts as an exact match. A failure is rolled back, logged and null returned.
	 */
	private List<Calibrationt> findAllCalibrationsWithUniqueIDLikeImpl(String uniqueId) {
		logger.trace("--> CalibrationFacade.findAllCalibrationsWithUniqueIDLikeImpl("+uniqueId+")");
		List<Calibrationt> retVal = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			trns = session.beginTransaction();
			sqlstat = "from Calibrationt where uniqueId like :uniqueId";
			retVal = session.createQuery(sqlstat).setParameter("uniqueId", uniqueId).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

			trns.commit();
		} catch (RuntimeException e) {

			logger.trace("ERROR: Catched RuntimeException e " + e);

			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		logger.trace("<-- CalibrationFacade.findAllCalibrationsWithUniqueIDLikeImpl("+uniqueId+")");
		return retVal;
	}
	

	/**
	 * Reads every NM row of every calibration with no filter and no ordering; null on a failed
	 * query.
	 */
	private List<Nmbrickscalibrationt> findAllNMBricksCalibrationsImpl() {
		logger.trace("--> CalibrationFacade.findAllCalibrationsImpl()");
		List<Nmbrickscalibrationt> retVal = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			trns = session.beginTransaction();
			sqlstat = "from Nmbrickscalibrationt";
			retVal = session.createQuery(sqlstat).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

			trns.commit();
		} catch (RuntimeException e) {

			logger.trace("ERROR: Catched RuntimeException e " + e);

			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		logger.trace("<-- CalibrationFacade.findAllCalibrationsImpl()");
		return retVal;
	}
	
	/**
	 * NM rows of one calibration, matched with like on calibrationuniqueId, in whatever order the
	 * database returns them; null on a failed query.
	 */
	private List<Nmbrickscalibrationt> findAllNMBricksCalibrationsImpl(String calibUniqueId) {
		logger.trace("--> CalibrationFacade.findAllCalibrationsImpl()");
		List<Nmbrickscalibrationt> retVal = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			trns = session.beginTransaction();
			sqlstat = "from Nmbrickscalibrationt where calibrationuniqueId like :calibUniqueId";
			retVal = session.createQuery(sqlstat).setParameter("calibUniqueId", calibUniqueId).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

			trns.commit();
		} catch (RuntimeException e) {

			logger.trace("ERROR: Catched RuntimeException e " + e);

			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		logger.trace("<-- CalibrationFacade.findAllCalibrationsImpl()");
		return retVal;

	}

	/**
	 * Bulk delete of all values under one NM id; it runs the same statement as
	 * deleteAllCalibrationValuesByMNID. The affected row count is only logged, so deleting nothing
	 * and deleting many look alike to the caller.
	 */
	public void deleteCalibrationValueByNMUniqueID(String nmUid)
	{
		logger.info("--> deleteCalibrationValueByNMUniqueID("+nmUid+")");
		Transaction trns = null;
		Session session = null;
		session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete Calibrationvaluet where nmbrickscalibrationuniqueId = :nmUid";

			Query query = null;

			query = session.createQuery(sqlstat);
			query.setParameter("nmUid", nmUid);
			
			logger.trace("EXECUTING SQL: "+query);

			// A bulk HQL delete runs straight against the database in this transaction; no
			// entities are loaded to delete them.
			int rowCount = query.executeUpdate();
			
			logger.trace("SQL RESULT: "+rowCount);
			
			trns.commit();

		} catch (RuntimeException e) {
			// A failed delete is rolled back, logged and swallowed, so the caller cannot tell it
			// from success.
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		}
		finally {
			session.flush();
			session.close();
			
		}
		logger.info("<-- deleteCalibrationValueByNMUniqueID("+nmUid+")");

	}

	/**
	 * Removes one NM row by its own id and leaves its values in place, so findAllCalibrations runs
	 * deleteAllCalibrationValuesByMNID first; otherwise the values keep an id that names no row.
	 */
	public void deleteCalibrationNMByUniqueID(String nmUid)
	{
		logger.info("--> deleteCalibrationNMByUniqueID("+nmUid+")");
		Transaction trns = null;
		Session session = null;
		session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete Nmbrickscalibrationt where uniqueId = :nmUid";

			Query query = null;

			query = session.createQuery(sqlstat);
			query.setParameter("nmUid", nmUid);
			
			logger.trace("EXECUTING SQL: "+query);

			int rowCount = query.executeUpdate();
			
			logger.trace("SQL RESULT: "+rowCount);
			
			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		}
		finally {
			session.flush();
			session.close();
			
		}
		logger.info("<-- deleteCalibrationNMByUniqueID("+nmUid+")");

	}
	
	/**
	 * Removes every NM row of one calibration in a single statement; values hanging off those rows
	 * stay.
	 */
	public void deleteCalibrationNMByCalibrationID(String caliUid)
	{
		logger.info("--> deleteCalibrationNMByCalibrationID("+caliUid+")");
		Transaction trns = null;
		Session session = null;
		session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete Nmbrickscalibrationt where calibrationuniqueId = :caliUid";

			Query query = null;

			query = session.createQuery(sqlstat);
			query.setParameter("caliUid", caliUid);
			
			logger.trace("EXECUTING SQL: "+query);

			int rowCount = query.executeUpdate();
			
			logger.trace("SQL RESULT: "+rowCount);
			
			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		}
		finally {
			session.flush();
			session.close();
			
		}
		logger.info("<-- deleteCalibrationNMByCalibrationID("+caliUid+")");

	}
	
	/**
	 * Deletes the calibration row only; NM rows and values pointing at it are left to the other
	 * delete methods.
	 */
	public void deleteCalibrationByuniqueID(String caliUid)
	{
		logger.info("--> deleteCalibrationByuniqueID("+caliUid+")");
		Transaction trns = null;
		Session session = null;
		session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete Calibrationt where uniqueId = :caliUid";

			Query query = null;

			query = session.createQuery(sqlstat);
			query.setParameter("caliUid", caliUid);
			
			logger.trace("EXECUTING SQL: "+query);

			int rowCount = query.executeUpdate();
			
			logger.trace("SQL RESULT: "+rowCount);
			
			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		}
		finally {
			session.flush();
			session.close();
			
		}
		logger.info("<-- deleteCalibrationByuniqueID("+caliUid+")");
	}

	/**
	 * Deletes one value row selected by its own uniqueId.
	 */
	public void deleteCalibrationValueByUniqueID(String caliUid)
	{
		logger.info("--> deleteCalibrationValueByUniqueID("+caliUid+")");
		Transaction trns = null;
		Session session = null;
		session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete Calibrationvaluet where uniqueId = :caliUid";

			Query query = null;

			query = session.createQuery(sqlstat);
			query.setParameter("caliUid", caliUid);
			
			logger.trace("EXECUTING SQL: "+query);

			int rowCount = query.executeUpdate();
			
			logger.trace("SQL RESULT: "+rowCount);
			
			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		}
		finally {
			session.flush();
			session.close();
			
		}
		logger.info("<-- deleteCalibrationValueByUniqueID("+caliUid+")");
	}

	/**
	 * First of the three deletes in the cleanup of findAllCalibrations, run before the NM row and
	 * the calibration are removed.
	 */
	public void deleteAllCalibrationValuesByMNID(String nmUid)
	{
		logger.info("--> deleteAllCalibrationValuesByMNID("+nmUid+")");
		Transaction trns = null;
		Session session = null;
		session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete Calibrationvaluet where nmbrickscalibrationuniqueId = :nmUid";

			Query query = null;

			query = session.createQuery(sqlstat);
			query.setParameter("nmUid", nmUid);
			
			logger.trace("EXECUTING SQL: "+query);

			int rowCount = query.executeUpdate();
			
			logger.trace("SQL RESULT: "+rowCount);
			
			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		}
		finally {
			session.flush();
			session.close();
			
		}
		logger.info("<-- deleteAllCalibrationValuesByMNID(" +nmUid+")");
	}

	
	/**
	 * Lists brick entities whose pushpull column equals the given string exactly; returns entities
	 * rather than DTOs, and null on a failed query.
	 */
	private List<Brickst> findAllBricksWherePushPullImpl(String pushorpull) {
		List<Brickst> retVal = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();

		try {
			trns = session.beginTransaction();
			sqlstat = "from Brickst where pushpull = :pushorpull ";
			retVal = session.createQuery(sqlstat).setParameter("pushorpull", pushorpull).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retVal.size());

			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		return retVal;
	}

	/**
	 * Zero rows give null, one gives the entity, more throw. A query failure is rethrown, so
	 * sqlresult is always set by the time the size checks run.
	 */
	private Calibrationt findCalibrationByUniqueIdImpl(String cuid) {
		List<Calibrationt> sqlresult = null;
		Calibrationt retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Calibrationt where uniqueId = :cuid";
			sqlresult = session.createQuery(sqlstat).setParameter("cuid", cuid).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ sqlresult.size());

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
		
		// Checked after the session is closed, since only the already loaded list is needed from
		// here on.
		if (sqlresult.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
					+ sqlresult.size()
					+ "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
							+ sqlresult.size()
							+ "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");

		} 
		if (sqlresult.size() == 1) {
			retval = sqlresult.get(0);
		}

		return retval;

	}

	/**
	 * All values of one NM row, newest first, read inside a transaction; null on a failed query.
	 */
	private List<Calibrationvaluet> findCalibrationValueByNMIdImpl(String nmID) {
		List<Calibrationvaluet> retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Calibrationvaluet "
					+ "where nmbrickscalibrationuniqueId = :nmID order by createdtimestamp desc";
			retval = session.createQuery(sqlstat).setParameter("nmID", nmID).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retval.size());

			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}

		return retval;

	}

	
	/**
	 * Same zero, one or more rule as findCalibrationByUniqueIdImpl, applied to a value row.
	 */
	private Calibrationvaluet findCalibrationValueByUniqueIdImpl(String cuid) {
		List<Calibrationvaluet> sqlresult = null;
		Calibrationvaluet retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Calibrationvaluet where uniqueId = :cuid";
			sqlresult = session.createQuery(sqlstat).setParameter("cuid", cuid).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ sqlresult.size());

			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		
		if (sqlresult.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
					+ sqlresult.size()
					+ "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
							+ sqlresult.size()
							+ "] - ITS SEARChING BY UNIQUEID S...!!! 0 or 1 expected");

		} 
		if (sqlresult.size() == 1) {
			retval = sqlresult.get(0);
		}

		return retval;

	}
	

	/**
	 * Same zero, one or more rule, applied to an NM row.
	 */
	private Nmbrickscalibrationt findNmBricksCalibrationByUniqueIdImpl(
			String cuid) {
		List<Nmbrickscalibrationt> sqlresult = null;
		Nmbrickscalibrationt retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Nmbrickscalibrationt where uniqueId = :cuid";
			sqlresult = session.createQuery(sqlstat).setParameter("cuid", cuid).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ sqlresult.size());

			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}
		
		if (sqlresult.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
					+ sqlresult.size()
					+ "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");
			throw new RuntimeException(
					"ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["
							+ sqlresult.size()
							+ "] - ITS SEARChING BY UNIQUEID !!! 0 or 1 expected");

		} 
		if (sqlresult.size() == 1) {
			retval = sqlresult.get(0);
		}

		return retval;

	}

	
	/**
	 * Both ids are compared exactly, unlike the like lookup in findAllNMBricksCalibrationsImpl.
	 */
	private List<Nmbrickscalibrationt> findNmByBricksAndCalibrationImpl(
			String brickID, String calibrationID) {
		List<Nmbrickscalibrationt> retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Nmbrickscalibrationt where bricksuniqueId = :brickID"
					+ " and calibrationuniqueId = :calibrationID";

			retval = session.createQuery(sqlstat).setParameter("brickID", brickID)
					.setParameter("calibrationID", calibrationID).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retval.size());

			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}

		return retval;
	}


	/**
	 * All NM rows of one brick, compared exactly; null on a failed query.
	 */
	private List<Nmbrickscalibrationt> findAllNmBrickCalibrationByBrickIDImpl(
			String brickID) {
		List<Nmbrickscalibrationt> retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Nmbrickscalibrationt where bricksuniqueId = :brickID";

			retval = session.createQuery(sqlstat).setParameter("brickID", brickID).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "
					+ retval.size());

			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {

			session.flush();
			session.close();
		}

		return retval;
	}
	
	// ------------------------------------------------------------
	// BUILDS INSIDE THE ARRAYLIST OF CALIBRATIONVALUEBAGBYBRICK 
	// ONE OBJECT FOR EVERY BRICK OF THE CALIBRATION 
	// EVEN IF ONE OF THE BRICKS DID NOT OBTAIN CALIBRATION VALUES 
	// ------------------------------------------------------------
	
	public ArrayList<CalibrationValueDataBagByBrick> manipulateDataBags(CalibrationDataBag calibDataBag, ArrayList<CalibrationValueDataObject> calibValuesList) {
		// One bag per brick, in the order of calibDataBag.getBricks(), each holding the values
		// whose NM id equals the id of the entry whichNM returns for that brick; a brick with no
		// values still gets a bag. Example: bricks A and B, values v1 and v2 under A's entry and
		// v3 under B's: A's bag gets v1 and v2, B's gets v3.
		ArrayList<CalibrationValueDataBagByBrick> retval = new ArrayList<CalibrationValueDataBagByBrick>();
		ArrayList<BricksDataObject> bricksList = calibDataBag.getBricks();
		for (int i = 0 ; i < bricksList.size();i++) {
			BricksDataObject bdo = bricksList.get(i);
			CalibrationValueDataBagByBrick cvdBag = new CalibrationValueDataBagByBrick(bdo,calibDataBag.getCalibration());
			
			NmBricksCalibrationDataObject nm = calibDataBag.whichNM(bdo);
			
			// now we have the nm for the bricks in the bag
			// iterate the calivalues and search for "by NM"
			// if found add to the bag
			for (int h = 0 ; h< calibValuesList.size();h++) {
				// The whole value list is scanned once per brick, so work grows as bricks times
				// values; a value under no brick's entry lands in no bag.
				CalibrationValueDataObject cvdo = calibValuesList.get(h);
				if (cvdo.getNmbrickscalibrationuniqueId().equals(nm.getUniqueId())) {
					cvdBag.addCalibrationValueToList(cvdo);
				}
			}
			retval.add(cvdBag);
		}
		
		return retval;
	}
		
	
	/**
	 * Keeps only the calibration of each bag, in the same order; null input throws, an empty list
	 * gives an empty result.
	 */
	public ArrayList<CalibrationDataObject> manipulateDataBags(ArrayList<CalibrationDataBag> bags) {
		ArrayList<CalibrationDataObject> retval = new  ArrayList<CalibrationDataObject>();
		
		if (bags == null) {
			throw new RuntimeException("ERROR: PARAMETER bags is null - should at least be empty!!!");
		}
		for (int i = 0 ; i<bags.size();i++) {
			CalibrationDataBag bag = bags.get(i);
			retval.add(bag.getCalibration());
		}
		return retval;
	}


	/**
	 * Only the first NM row of the bag is queried, so the result is the largest calibrationvalue
	 * stored under that one row; a bag with no NM rows gives null.
	 */
	public BigDecimal findMaxCalibrationValueByCalibrationBag(CalibrationDataBag bag) {
		BigDecimal max = null;
		
		Iterator<NmBricksCalibrationDataObject> nm_it = bag.getNms().iterator();
		if (nm_it.hasNext() == false) {
			logger.info("THE CALIBRATIONBAG ["+bag+"] HAS NO NMs IN IT...");
		} else {
			NmBricksCalibrationDataObject nmObj = nm_it.next(); 
			max = findMaxCalibrationValueByNMIDImpl(nmObj.getUniqueId());
		}
		
		return max;
	}
	
	/**
	 * Mirrors the max method: only the first NM row's values are considered, and no NM rows give
	 * null.
	 */
	public BigDecimal findMinCalibrationValueByCalibrationBag(CalibrationDataBag bag) {
		BigDecimal min = null;
		
		Iterator<NmBricksCalibrationDataObject> nm_it = bag.getNms().iterator();
		if (nm_it.hasNext() == false) {
			logger.info("THE CALIBRATIONBAG ["+bag+"] HAS NO NMs IN IT...");
		} else {
			NmBricksCalibrationDataObject nmObj = nm_it.next(); 
			min = findMinCalibrationValueByNMIDImpl(nmObj.getUniqueId());
		}
		
		return min;
	}
	
	
	/**
	 * Native SQL over the table names joins values to NM rows to the calibration and takes the
	 * largest readingvalue, not calibrationvalue, across all bricks of it. No matching rows give
	 * null from max; a failure is rolled back, logged and null returned.
	 */
	public BigDecimal findMaxCalibrationValueByCalibrationID(String calibUniqueId) {
		BigDecimal res = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			sqlstat = "select max(cv.readingvalue)   ";
			sqlstat += "from calibrationvaluet AS cv "; 
			sqlstat += "INNER JOIN nmbrickscalibrationt AS nm ";
			sqlstat += "ON cv.nmbrickscalibrationuniqueId = nm.uniqueId ";
			sqlstat += "INNER JOIN calibrationt as c  ";
			sqlstat += "ON c.uniqueId = nm.calibrationuniqueId  ";
			sqlstat += "WHERE  ";
			sqlstat += "c.uniqueId = :calibUniqueId ";
			
			// uniqueResult fits because an aggregate without group by returns exactly one row.
			res = (BigDecimal) session.createSQLQuery(sqlstat).setParameter("calibUniqueId", calibUniqueId).uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = " + res);

			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();

		} finally {
			session.flush();
			session.close();
		}

		return res;
	}

	/**
	 * Counterpart of the max query: smallest readingvalue over all NM rows of the calibration,
	 * null for none or on failure.
	 */
	public BigDecimal findMinCalibrationValueByCalibrationID(String calibUniqueId) {
		BigDecimal res = null;

		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			sqlstat = "select min(cv.readingvalue)   ";
			sqlstat += "from calibrationvaluet AS cv "; 
			sqlstat += "INNER JOIN nmbrickscalibrationt AS nm ";
			sqlstat += "ON cv .nmbrickscalibrationuniqueId = nm.uniqueId ";
			sqlstat += "INNER JOIN calibrationt as c  ";
			sqlstat += "ON c.uniqueId = nm.calibrationuniqueId  ";
			sqlstat += "WHERE  ";
			sqlstat += "c.uniqueId = :calibUniqueId ";
			
			res = (BigDecimal) session.createSQLQuery(sqlstat).setParameter("calibUniqueId", calibUniqueId).uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = " + res);

			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();

		} finally {
			session.flush();
			session.close();
		}

		return res;
	}

	


	/**
	 * Smallest calibrationvalue under one NM id; min skips nulls, so a row with no filled values
	 * gives null, as does a failed query.
	 */
	private BigDecimal findMinCalibrationValueByNMIDImpl(String nmUniqueId) {
		BigDecimal res = null;
		
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			sqlstat = "select min(calibrationvaluet.calibrationvalue) from Calibrationvaluet calibrationvaluet where "
					+"nmbrickscalibrationuniqueId = :nmUniqueId";
			
			res = (BigDecimal) session.createQuery(sqlstat).setParameter("nmUniqueId", nmUniqueId).uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = " + res);

			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();

		} finally {
			session.flush();
			session.close();
		}

		return res;
	}





	/**
	 * Sums the value counts of every NM row in the bag, one query per row. Example: rows with 3
	 * and 5 values give 8; a bag with no NM rows is logged and gives 0.
	 */
	public long countCalibrationValuesByCalibrationBag(CalibrationDataBag bag) {
		
		long retVal = 0;
		
		// now for every NM - count entries belonging to the NM entry
		Iterator<NmBricksCalibrationDataObject> nm_it  = bag.getNms().iterator();
		if ( nm_it.hasNext() == false) {
			logger.info("THE CALIBRATIONBAG ["+bag+"] HAS NO NMs IN IT...");
		} else {
			while ( nm_it.hasNext() ) {
				NmBricksCalibrationDataObject nmObj = nm_it.next();
				Long count = countCalibrationValuesByNMIDImpl(nmObj.getUniqueId());
				
				// count(*) always yields a number, so null here means the query failed and the
				// Impl swallowed the error; it is turned into an exception rather than counted as
				// 0.
				if (count == null) {
					throw new RuntimeException("ERROR: THIS SHOULD NOT HAPPEN - RESULT CAN NOT BE NULL!!");
				} else {
					retVal += count;
				}
				
			}
			
		}
		return retVal;
	}
	
	/**
	 * HQL count returns a Long; null comes back only when the query failed.
	 */
	private Long countCalibrationValuesByNMIDImpl(String nmUniqueId) {
		Long res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "select count(*) from Calibrationvaluet where nmbrickscalibrationuniqueId = :nmUniqueId";
			
			res = (Long) session.createQuery(sqlstat).setParameter("nmUniqueId", nmUniqueId).uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = " + res);

			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}

		return res;
	}

	/**
	 * Largest calibrationvalue under one NM id; null when the row has no filled values or the
	 * query failed.
	 */
	private BigDecimal findMaxCalibrationValueByNMIDImpl(String nmUniqueId) {
		BigDecimal res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "select max(calibrationvaluet.calibrationvalue) from Calibrationvaluet calibrationvaluet where nmbrickscalibrationuniqueId = :nmUniqueId";
			res = (BigDecimal) session.createQuery(sqlstat).setParameter("nmUniqueId", nmUniqueId).uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = " + res);

			trns.commit();

		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null)
				trns.rollback();
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}

		return res;
	}

	/**
	 * Field-by-field copy of the six calibration fields; nothing from NM or brick rows is read.
	 */
	private CalibrationDataObject mapCalibrationtToDataObject(Calibrationt c) {
		CalibrationDataObject retVal = new CalibrationDataObject();
		retVal.setUniqueId(c.getUniqueId());
		retVal.setReference(c.getReference());
		retVal.setCreatedtimestamp(c.getCreatedtimestamp());
		retVal.setStatus(c.getStatus());
		retVal.setUserdescription(c.getUserdescription());
		retVal.setPicturename(c.getPicturename());
		return retVal;
	}

	/**
	 * Builds a new, unattached entity from the update object, id included; save or update then
	 * decides whether the row is inserted or overwritten.
	 */
	private Calibrationt mapCalibrationUpdateObjectToCalibrationt(CalibrationUpdateObject c) {
		Calibrationt retVal = new Calibrationt();
		retVal.setUniqueId(c.getUniqueId());
		retVal.setReference(c.getReference());
		retVal.setCreatedtimestamp(c.getCreatedtimestamp());
		retVal.setStatus(c.getStatus());
		retVal.setUserdescription(c.getUserdescription());
		retVal.setPicturename(c.getPicturename());
		return retVal;
	}

	/**
	 * Field-by-field copy of a value row, including its NM link, into a DTO.
	 */
	private CalibrationValueDataObject mapCalibrationvaluetToDataObject(Calibrationvaluet v) {
		CalibrationValueDataObject retVal = new CalibrationValueDataObject();
		retVal.setUniqueId(v.getUniqueId());
		retVal.setNmbrickscalibrationuniqueId(v.getNmbrickscalibrationuniqueId());
		retVal.setReadingvalue(v.getReadingvalue());
		retVal.setCalibrationvalue(v.getCalibrationvalue());
		retVal.setType(v.getType());
		retVal.setCreatedtimestamp(v.getCreatedtimestamp());
		return retVal;
	}

	/**
	 * Copies the update object's uniqueId too, which the create methods require to be empty and
	 * the update method requires to be set.
	 */
	private Calibrationvaluet mapUpdateObjectToCalibrationvaluet(CalibrationValueUpdateObject v) {
		Calibrationvaluet retVal = new Calibrationvaluet();
		retVal.setUniqueId(v.getUniqueId());
		retVal.setNmbrickscalibrationuniqueId(v.getNmbrickscalibrationuniqueId());
		retVal.setReadingvalue(v.getReadingvalue());
		retVal.setCalibrationvalue(v.getCalibrationvalue());
		retVal.setType(v.getType());
		retVal.setCreatedtimestamp(v.getCreatedtimestamp());
		return retVal;
	}

	/**
	 * Copies the NM row's own id and both link ids into a DTO.
	 */
	private NmBricksCalibrationDataObject mapNmbrickscalibrationToDataObject(Nmbrickscalibrationt n) {
		NmBricksCalibrationDataObject retVal = new NmBricksCalibrationDataObject();
		retVal.setUniqueId(n.getUniqueId());
		retVal.setBricksuniqueId(n.getBricksuniqueId());
		retVal.setCalibrationuniqueId(n.getCalibrationuniqueId());
		return retVal;
	}

	/**
	 * New unattached NM entity; its id comes from the update object and is checked for emptiness
	 * by createNmBrickCalibration.
	 */
	private Nmbrickscalibrationt mapUpdateObjectToNmbrickscalibrationT(NmBricksCalibrationUpdateObject n) {
		Nmbrickscalibrationt retVal = new Nmbrickscalibrationt();
		retVal.setUniqueId(n.getUniqueId());
		retVal.setBricksuniqueId(n.getBricksuniqueId());
		retVal.setCalibrationuniqueId(n.getCalibrationuniqueId());
		return retVal;
	}

}
