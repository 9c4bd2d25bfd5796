/*
 * Builds bricks with a dataexists rule and a silent action, then feeds readings through
 * RulesEngine so that action log entries are written. It then checks what PrepareActionLogView
 * counts and lists, where the listing joins each log entry with its brick, rule, action and value.
 * A second test checks that entries the database refuses surface as JPA exceptions and leave no
 * log row.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.sensors.ruleengine.RulesEngine;
import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.JSPActionLogViewCompositeDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;
import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;

public class PrepareActionLogViewTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	/** A brick with a dataexists rule and a silent action; returns the rule's id. */
	private String brickWithRule(String brickuniqueid) {
		String brick = TestEnvironment.storeBrick(brickuniqueid, 1, "d").getUniqueId();
		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setBricksuniqueId(brick);
		ruo.setRulelevel(1);
		ruo.setRuledescription("log " + brickuniqueid);
		ruo.setOperation("dataexists");
		ruo.setTriggermethod(1);
		// The rule is persisted first because the action is tied to it through its unique id, and
		// persistAction's result must point back at that rule.
		String ruleId = new PrepareRulesView().persistRule(ruo).getUniqueId();
		ActionUpdateObject auo = new ActionUpdateObject();
		auo.setRuleuniqueId(ruleId);
		auo.setAction(ActionDataObject.ACTION_CODE_SILENT);
		auo.setActive(true);
		assertEquals(ruleId, new PrepareActionLogView().persistAction(auo).getRuleuniqueId());
		return ruleId;
	}

	/**
	 * Stores a TEMP reading at the given time and runs it through a RulesEngine built from the
	 * current bricks. The value is reloaded by its id, so it must be stored before processing.
	 */
	private void reading(String brick, String value, String ts) {
		String id = TestEnvironment.storeValue(brick, "TEMP", value, Timestamp.valueOf(ts));
		new RulesEngine(new BricksFacade().findAllBricks()).processRule(new BricksValueFacade().findBrickValueByUniqueID(id));
	}

	@Test
	public void listsTheLogWithRuleActionAndValueAndDropsRulesOfDeletedBricks() {
		String rule = brickWithRule("0013a20040a09940_A0");
		String brick = new RuleFacade().findRuleByUniqueId(rule).getBricksuniqueId();
		String orphan = brickWithRule("0013a20040a09940_A1");
		String orphanBrick = new RuleFacade().findRuleByUniqueId(orphan).getBricksuniqueId();
		// Four readings, two per brick, each matching its brick's dataexists rule, so four log
		// entries are expected.
		reading(brick, "1.5", "2024-01-01 10:00:00");
		reading(orphanBrick, "7", "2024-01-01 10:01:00");
		reading(orphanBrick, "8", "2024-01-01 10:02:00");
		reading(brick, "2.5", "2024-01-01 10:03:00");
		new BricksFacade().deleteBrickByUniqueID(orphanBrick);

		PrepareActionLogView view = new PrepareActionLogView();
		// The count still includes the two entries of the deleted brick, while the listing below
		// drops them.
		assertEquals(4, view.countAllActions());
		List<JSPActionLogViewCompositeDataObject> all = view.listAllActionLogsAndItsRulesAndItsActionsAndItsValues();
		assertEquals(2, all.size());
		for (JSPActionLogViewCompositeDataObject e : all) {
			assertEquals(brick, e.getBrick().getUniqueId());
			assertEquals(rule, e.getRule().getUniqueId());
			assertEquals(e.getActionlog().getActionuniqueId(), e.getAction().getUniqueId());
			assertEquals(e.getActionlog().getValueuniqueId(), e.getValue().getUniqueId());
		}
		// the rule whose brick is gone is deleted
		assertNull(new RuleFacade().findRuleByUniqueId(orphan));

		// With a limit of 1, the entry of the latest reading (2.5 at 10:03) is expected. compareTo
		// ignores scale, which BigDecimal.equals does not.
		List<JSPActionLogViewCompositeDataObject> last = new PrepareActionLogView().listAllActionLogsAndItsRulesAndItsActionsAndItsValuesLimit(1);
		assertEquals(1, last.size());
		assertEquals(0, new BigDecimal("2.5").compareTo(last.get(0).getValue().getReadingvalue()));
	}

	/** An action or log entry the database refuses (text longer than its column, update of a row not stored) throws its error. */
	@Test
	public void anActionOrLogEntryTheDatabaseRefusesThrowsTheDatabaseError() {
		ActionUpdateObject auo = new ActionUpdateObject();
		// 256 characters are expected not to fit the address column, so persisting fails before
		// any row is stored.
		auo.setAddress("x".repeat(256));
		assertThrows(PersistenceException.class, () -> new PrepareActionLogView().persistAction(auo));
		auo.setAddress("a@b");
		auo.setUniqueId("no-such-action");
		assertThrows(OptimisticLockException.class, () -> new ActionFacade().updateAction(auo));
		ActionLogUpdateObject aluo = new ActionLogUpdateObject();
		// A 65-character value id is likewise expected to be refused.
		aluo.setValueuniqueId("x".repeat(65));
		assertThrows(PersistenceException.class, () -> new ActionLogFacade().createActionLog(aluo));
		aluo.setValueuniqueId(null);
		aluo.setUniqueId("no-such-log");
		assertThrows(OptimisticLockException.class, () -> new ActionLogFacade().updateActionLog(aluo));
		// No refused write may leave a log entry behind.
		assertEquals(0, new PrepareActionLogView().countAllActions());
	}
}
