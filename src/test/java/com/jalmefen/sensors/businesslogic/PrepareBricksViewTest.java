/*
 * Exercises PrepareBricksView through one shared instance on a reset TestEnvironment. The tests
 * cover expanding a module address into one brick per port, writing its sixteen direct rules,
 * updating a brick's description, status and cron schedule, and mapping a UI selector to a cron
 * expression. The last test checks that direct rules the database refuses throw.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BrickDirectRuleDataObject;
import com.jalmefen.util.global.dto.BrickDirectRuleUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.tortario.serverside.hibernate.facade.BrickDirectRuleFacade;

public class PrepareBricksViewTest {

	/**
	 * Sixteen characters long. A test further down expects the same address cut to fifteen
	 * characters to be refused.
	 */
	private static final String MODULE = "0013a20040a098f3";
	private final PrepareBricksView view = new PrepareBricksView();

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	@Test
	public void addBrickToDBStoresOneBrickPerConfiguredPort() {
		List<BricksDataObject> created = view.addBrickToDB(MODULE);
		assertEquals(10, created.size());
		assertEquals(10, view.listAllSensors().size());
		assertEquals(MODULE + "_D0", created.get(0).getBrickuniqueid());
		// analog ports ADCn become port Fn, outputs B0..B2 are the settable ports
		List<BricksDataObject> analog = view.listAllSensorsOfType("AD");
		assertEquals(3, analog.size());
		assertTrue(analog.stream().anyMatch(b -> b.getBrickportid().equals("F1") && b.getBrickuniqueid().equals(MODULE + "_ADC1")));
		assertEquals(3, view.listAllOutputPorts().size());
		// the ports that give back values: D0, D1, E6, E7 (push) and ADC1..3 (pull)
		List<BricksDataObject> valuePorts = view.readBrickPortValues();
		// Seven value ports plus the three outputs make up the ten bricks created.
		assertEquals(7, valuePorts.size());
		assertTrue(valuePorts.stream().noneMatch(b -> b.getPushpull().equals("out")));
	}

	@Test
	public void addBrickDirectRulesToDBWritesSixteenRulesAndReplacesEarlierOnes() {
		view.addBrickDirectRulesToDB(MODULE);
		// The repeat call is expected to return 0 and leave 16 rules rather than 32, so the
		// module's earlier rules are replaced.
		assertEquals(0, view.addBrickDirectRulesToDB(MODULE));
		List<BrickDirectRuleDataObject> rules = new BrickDirectRuleFacade().findBrickDirectRulesByBrickUniqueId(MODULE);
		assertEquals(16, rules.size());
		assertEquals(16, new BrickDirectRuleFacade().findAllBrickDirectRules().size());
		try {
			view.addBrickDirectRulesToDB("0013a20040a098f");
			fail("address of 15 characters accepted");
		} catch (RuntimeException expected) {
		}
		// A plain BASESTATION address is expected to return 0 and add no rules.
		assertEquals(0, view.addBrickDirectRulesToDB("BASESTATION"));
		assertEquals(16, new BrickDirectRuleFacade().findAllBrickDirectRules().size());
	}

	@Test
	public void updateBrickDataChangesDescriptionStatusAndCron() {
		BricksDataObject brick = TestEnvironment.storeBrick(MODULE + "_A0", 0, "old");
		// The description is expected to be trimmed, with % and * each replaced by X, so " ab%c* "
		// becomes "abXcX". Status text "true" gives status 1.
		BricksDataObject changed = view.updateBrickData(MODULE + "_A0", " ab%c* ", "true");
		assertEquals("abXcX", changed.getUserdescription());
		assertEquals(1, changed.getStatus());
		assertEquals(1, view.listAllActiveSensors().size());

		String cron = view.obtainCronExpressionFromUIInput("3");
		// The four-argument form also sets the cron schedule, and status "0" makes the brick
		// inactive again.
		changed = view.updateBrickData(MODULE + "_A0", "garden", "0", cron);
		// Selector 3 yields a cron text with a leading seconds field that fires every 15 minutes.
		assertEquals("0 0/15 * * * ?", changed.getCronschedule());
		assertEquals("garden", changed.getUserdescription());
		assertEquals(0, view.listAllActiveSensors().size());

		TestEnvironment.storeValue(brick.getUniqueId(), "01", "1", new Timestamp(System.currentTimeMillis()));
		List<SensorValueDataObject> withValues = view.listAllSensorsWithLastValues();
		assertEquals(1, withValues.size());
		// compareTo is used because the stored value may come back with a different scale than
		// BigDecimal.ONE.
		assertEquals(0, withValues.get(0).getVal().compareTo(java.math.BigDecimal.ONE));
	}

	@Test
	public void obtainCronExpressionFromUIInputMapsSelectorsAndRefusesOutOfRange() {
		assertEquals("0 0 0/2 1/1 * ? *", view.obtainCronExpressionFromUIInput("7"));
		// Only the values 0 and 9 and a non-number are probed, and each must throw
		// BadDataInputRuntimeException.
		for (String bad : new String[] { "0", "9", "x" }) {
			try {
				view.obtainCronExpressionFromUIInput(bad);
				fail("selector " + bad + " accepted");
			} catch (BadDataInputRuntimeException expected) {
			}
		}
	}

	/** A direct rule the database refuses (stored again under its id, update of a rule not stored) throws its error. */
	@Test
	public void aDirectRuleTheDatabaseRefusesThrowsTheDatabaseError() {
		view.addBrickDirectRulesToDB(MODULE);
		BrickDirectRuleFacade f = new BrickDirectRuleFacade();
		BrickDirectRuleUpdateObject stored = new BrickDirectRuleUpdateObject(f.findBrickDirectRulesByBrickUniqueId(MODULE).get(0));
		// A copy of a stored rule keeps its unique id, so creating it again is a duplicate the
		// database refuses.
		assertThrows(PersistenceException.class, () -> f.createRule(stored));
		stored.setUniqueId("no-such-rule");
		assertThrows(OptimisticLockException.class, () -> f.updateBrickDirectRule(stored));
		// Neither refused write changes the sixteen stored rules.
		assertEquals(16, f.findAllBrickDirectRules().size());
	}
}
