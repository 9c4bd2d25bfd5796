/*
 * Tests PrepareRulesView with rules created through its persistRule for an active and an inactive
 * brick. An action is added through PrepareActionLogView, and one RulesEngine run on a stored
 * value writes an action log. The first test then checks rule listing, grouping by active brick
 * and the delete that also removes actions and logs. The second test checks that database refusals
 * come out of the calls as exceptions and leave no rule stored.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.sensors.ruleengine.RulesEngine;
import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.JSPBrickAndItsRulesDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;
import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;

public class PrepareRulesViewTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	private String rule(PrepareRulesView view, String brick, String description) {
		// Builds a level-1 "dataexists" rule with trigger method 1 for the given brick id and
		// returns the unique id that persistRule stored.
		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setBricksuniqueId(brick);
		ruo.setRulelevel(1);
		ruo.setRuledescription(description);
		ruo.setOperation("dataexists");
		ruo.setTriggermethod(1);
		return view.persistRule(ruo).getUniqueId();
	}

	@Test
	public void listsRulesOfActiveBricksAndDeletesARuleWithItsActionsAndLog() {
		PrepareRulesView view = new PrepareRulesView();
		String active = TestEnvironment.storeBrick("0013a20040a09940_A0", 1, "active").getUniqueId();
		// Status 0 makes this brick inactive, so its rule is counted by listAllRules but left out
		// of the per-brick groupings.
		String inactive = TestEnvironment.storeBrick("0013a20040a09940_A1", 0, "inactive").getUniqueId();
		String withAction = rule(view, active, "with action");
		String without = rule(view, active, "without action");
		rule(view, inactive, "of inactive brick");
		ActionUpdateObject auo = new ActionUpdateObject();
		auo.setRuleuniqueId(withAction);
		// A silent action lets the rule run write a log entry for this rule; 385 checks that there
		// is exactly 1.
		auo.setAction(ActionDataObject.ACTION_CODE_SILENT);
		auo.setActive(true);
		new PrepareActionLogView().persistAction(auo);
		String value = TestEnvironment.storeValue(active, "TEMP", "3", Timestamp.valueOf("2024-01-01 10:00:00"));
		// The engine gets every brick and processes the one stored value, so the "dataexists"
		// rules of the active brick are checked against it.
		new RulesEngine(new BricksFacade().findAllBricks()).processRule(new BricksValueFacade().findBrickValueByUniqueID(value));

		// All three rules are listed, including the one on the inactive brick.
		assertEquals(3, view.listAllRules().size());
		List<JSPBrickAndItsRulesDataObject> bricks = view.listAllBricksandItsRules();
		// Only the active brick is grouped, holding its two rules.
		assertEquals(1, bricks.size());
		assertEquals(active, bricks.get(0).getBrick().getUniqueId());
		assertEquals(2, bricks.get(0).getRules().size());
		bricks = view.listAllBricksandItsRulesandItsActions();
		assertEquals(1, bricks.size());
		for (RuleDataObject r : bricks.get(0).getRules()) {
			// A rule without actions may carry a null list, which counts as 0 here.
			assertEquals(r.getUniqueId().equals(withAction) ? 1 : 0, r.getActions() == null ? 0 : r.getActions().size());
		}

		assertEquals(1, new ActionLogFacade().findActionLogByRuleUniqueId(withAction).size());
		// The delete removes the rule, its action and its log entry, as the three lookups below
		// confirm.
		view.deleteRuleAndItsActionsAndLog(withAction);
		assertNull(new RuleFacade().findRuleByUniqueId(withAction));
		assertEquals(0, new ActionFacade().findActionByRuleUniqueId(withAction).size());
		assertEquals(0, new ActionLogFacade().findActionLogByRuleUniqueId(withAction).size());
		assertEquals(2, view.listAllRules().size());
		// The remaining rule of the active brick is the one without an action.
		assertEquals(without, view.listAllBricksandItsRules().get(0).getRules().get(0).getUniqueId());
	}

	/** A rule the database refuses (description longer than its column, update of a rule not stored) throws its error. */
	@Test
	public void aRuleTheDatabaseRefusesThrowsTheDatabaseError() {
		PrepareRulesView view = new PrepareRulesView();
		// The database error propagates out of persistRule rather than being caught there.
		assertThrows(PersistenceException.class, () -> rule(view, "b", "x".repeat(256)));
		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setUniqueId("no-such-rule");
		// In JPA, OptimisticLockException is a subtype of PersistenceException.
		assertThrows(OptimisticLockException.class, () -> new RuleFacade().updateRule(ruo));
		// Neither failed call left a rule in the store.
		assertEquals(0, view.listAllRules().size());
	}
}
