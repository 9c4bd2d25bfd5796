package com.tortario.serverside.hibernate.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueUpdateObject;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationUpdateBag;
import com.jalmefen.util.global.dto.CalibrationUpdateObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;
import com.jalmefen.util.global.dto.DeleteBrickDataTreeResultDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;

public class TMORFacadeTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	private CalibrationDataBag calibrate(int status, BricksDataObject... bricks) {
		CalibrationUpdateObject cuo = new CalibrationUpdateObject("calibration", "2026-03-01 10:00:00");
		cuo.setReference("median");
		cuo.setStatus(status);
		CalibrationUpdateBag bag = new CalibrationUpdateBag(cuo);
		for (BricksDataObject b : bricks) {
			bag.addBrick(b);
		}
		return new CalibrationFacade().createCalibration(bag);
	}

	/** A rule of the brick with a silent action, and one log entry of that action. */
	private static ActionLogDataObject ruleWithActionAndLog(String brickId, String operation, String valueId) {
		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setBricksuniqueId(brickId);
		ruo.setOperation(operation);
		ruo.setValuea(new BigDecimal("2"));
		RuleDataObject rule = new RuleFacade().createRule(ruo);
		ActionUpdateObject auo = new ActionUpdateObject();
		auo.setRuleuniqueId(rule.getUniqueId());
		auo.setAction(ActionDataObject.ACTION_CODE_SILENT);
		ActionDataObject action = new ActionFacade().createAction(auo);
		ActionLogUpdateObject aluo = new ActionLogUpdateObject();
		aluo.setRuleuniqueId(rule.getUniqueId());
		aluo.setActionuniqueId(action.getUniqueId());
		aluo.setValueuniqueId(valueId);
		aluo.setActionsuccess(1);
		return new ActionLogFacade().createActionLog(aluo);
	}

	/**
	 * The brick's values, history, two rules, their actions and log rows are all gone, the counts
	 * report what was there, summed over the rules, and the calibration that holds the brick is counted with all its entries and
	 * values, whichever of its bricks comes first. A calibration of another brick alone neither
	 * stops the delete nor is counted.
	 */
	@Test
	public void deleteBrickDataTreeRemovesEverythingOfTheBrickAndCountsItsCalibration() {
		BricksDataObject brick = TestEnvironment.storeBrick("0013a20040a09940_A0", 1, "A0");
		BricksDataObject other = TestEnvironment.storeBrick("0013a20040a09940_A1", 1, "A1");
		String id = brick.getUniqueId();
		String valueId = TestEnvironment.storeValue(id, "AD", "1.5", Timestamp.valueOf("2026-03-01 10:00:00"));
		TestEnvironment.storeValue(id, "AD", "2.5", Timestamp.valueOf("2026-03-01 11:00:00"));
		TestEnvironment.storeValue(other.getUniqueId(), "AD", "3.5", Timestamp.valueOf("2026-03-01 11:00:00"));

		BricksHistoValueUpdateObject histo = new BricksHistoValueUpdateObject();
		histo.setBricksuniqueId(id);
		histo.setReadingday(Date.valueOf("2026-03-01"));
		new BricksHistoValueFacade().createHistoryDataRecord(histo);

		ActionLogDataObject log = ruleWithActionAndLog(id, ">", valueId);
		ruleWithActionAndLog(id, "<", valueId);

		CalibrationFacade cf = new CalibrationFacade();
		CalibrationDataBag ofBoth = calibrate(10, other, brick);
		CalibrationValueUpdateObject cvuo = new CalibrationValueUpdateObject();
		cvuo.setReadingvalue(new BigDecimal("1.5"));
		cvuo.setCreatedtimestamp(Timestamp.valueOf("2026-03-01 10:00:00"));
		assertNotNull(cf.createCalibrationValue(cvuo, id, ofBoth.getCalibration().getUniqueId()));
		CalibrationDataBag ofOther = calibrate(0, other);

		DeleteBrickDataTreeResultDataObject res = new TMORFacade().deleteBrickDataTree(id);

		assertEquals(2, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_BRICKVALUET));
		assertEquals(1, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_BRICKHISTOVALUET));
		assertEquals(2, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_RULES));
		assertEquals(2, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_ACTIONS));
		assertEquals(2, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_ACTIONLOGENTIRES));
		assertEquals(1, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_CALIBRATIONT));
		assertEquals(2, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_CALIBMNT));
		assertEquals(1, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_CALIBRATIONVALT));
		assertEquals(1, res.getCount(DeleteBrickDataTreeResultDataObject.KEY_BRICKT));

		assertNull(new BricksFacade().findBrickByUniqueId(id));
		assertEquals(0L, new BricksValueFacade().countBrickValueByBrickUniqueID(id).longValue());
		assertEquals(0, new BricksHistoValueFacade().findHistoryDataByBrickUniqueId(id).size());
		assertNull(new RuleFacade().findRuleByUniqueId(log.getRuleuniqueId()));
		assertNull(new ActionFacade().findActionByUniqueId(log.getActionuniqueId()));
		assertNull(new ActionLogFacade().findActionLogByUniqueId(log.getUniqueId()));
		// the other brick and its data stay; calibrations are only counted, not deleted
		assertNotNull(new BricksFacade().findBrickByUniqueId(other.getUniqueId()));
		assertEquals(1L, new BricksValueFacade().countBrickValueByBrickUniqueID(other.getUniqueId()).longValue());
		assertNotNull(cf.findCalibrationByUniqueId(ofOther.getCalibration().getUniqueId()));
	}
}
