/*
 * Tests PrepareIndexView and also holds the static helpers that the other view tests import. read
 * returns the text of a docroot file, rows parses a chart JSON file into "x=y" strings, and
 * startOfToday gives local midnight in milliseconds. storeRule, storeAction and storeLog create a
 * rule, an action and action log entries through the facades. The tests cover per-day totals of
 * data points and the JS file built from them, the day window chosen for a data count, brick lists
 * and latest values by status, and last actions overall and per rule. Every test starts from a
 * reset environment.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import flexjson.JSONDeserializer;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.JSPIndexDataReturnContainer;
import com.jalmefen.util.global.dto.JSPLastActionDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;

public class PrepareIndexViewTest {

	private final PrepareIndexView view = new PrepareIndexView();

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	public static String read(String nameInDocroot) throws Exception {
		// Files.readString decodes the file as UTF-8 and throws if the file does not exist, so a
		// missing chart file fails the calling test.
		return Files.readString(TestEnvironment.folder("docroot").resolve(nameInDocroot));
	}

	/** The filled rows of series i of a chart JSON file, as "x=y" with y without trailing zeros. */
	public static List<String> rows(String nameInDocroot, int i) throws Exception {
		// Each chart file is a JSON array of series; each series is a map whose "data" key holds
		// rows of [x, y] strings.
		List<Map<String, List<List<String>>>> series = new JSONDeserializer<List<Map<String, List<List<String>>>>>().deserialize(read(nameInDocroot));
		List<String> retval = new ArrayList<String>();
		for (List<String> row : series.get(i).get("data")) {
			// Rows with a null x are skipped, so only filled rows of a table are returned.
			if (row.get(0) != null) {
				// Only y is normalised: "2.0" becomes "2" and "0.50" becomes "0.5". toPlainString
				// keeps "100" as "100" rather than the 1E+2 that stripTrailingZeros alone yields.
				// x is kept as written, such as "20.0".
				retval.add(row.get(0) + "=" + new BigDecimal(row.get(1)).stripTrailingZeros().toPlainString());
			}
		}
		return retval;
	}

	static long startOfToday() {
		// LocalDate.now() uses the JVM's default time zone, so this is local midnight of the
		// current day in epoch milliseconds.
		return Timestamp.valueOf(LocalDate.now().atStartOfDay()).getTime();
	}

	@Test
	public void dataPointsTotalCountsEachDayPerBrick() throws Exception {
		long today = startOfToday();
		long yesterday = today - 86400000L;
		String temp = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room").getUniqueId();
		String door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door").getUniqueId();
		// The Room brick gets one reading yesterday and two today, and the Door brick gets one
		// today, so 4 readings fall inside the two-day window.
		TestEnvironment.storeValue(temp, "TEMP", "20", new Timestamp(yesterday + 3600000L));
		TestEnvironment.storeValue(temp, "TEMP", "21", new Timestamp(today + 60000L));
		TestEnvironment.storeValue(temp, "TEMP", "22", new Timestamp(today + 120000L));
		TestEnvironment.storeValue(door, "D", "1", new Timestamp(today + 60000L));
		// three days back: outside a two-day window
		TestEnvironment.storeValue(door, "D", "0", new Timestamp(today - 3 * 86400000L));
		// There is one series per brick, Room first, with day rows oldest first; Door has no row
		// for yesterday, so a day without readings gets no zero row.
		String expected = "[{\"data\":[[\"" + yesterday + "\",\"1\"],[\"" + today + "\",\"2\"]],\"label\":\"Room\"},"
				+ "{\"data\":[[\"" + today + "\",\"1\"]],\"label\":\"Door\"}]";

		// The container form takes daysback and datacount as given; 4 matches the readings inside
		// the window.
		JSPIndexDataReturnContainer asked = new JSPIndexDataReturnContainer();
		asked.daysback = 2;
		asked.datacount = 4;
		JSPIndexDataReturnContainer c = view.createJsonFileDataPointsTotal(asked);
		assertEquals(expected, c.jsondata);
		assertEquals(expected, read("data-points-total.json"));
		// The JS file embeds the same JSON as the right-hand side of the allDataProducers100
		// assignment.
		view.createJSFilesForStackChartDataProducers(c);
		assertTrue(read("js/custom_stackchart_datapoints_100days.js").contains("allDataProducers100 = " + expected + ";"));

		// The file is deleted first, so its presence afterwards proves that the int overload
		// writes it again.
		Files.delete(TestEnvironment.folder("docroot").resolve("data-points-total.json"));
		c = view.createJsonFileDataPointsTotal(2);
		// Given only the day count, the view computes datacount itself: the 4 readings inside two
		// days, leaving out the reading three days back.
		assertEquals(4, c.datacount);
		assertEquals(expected, read("data-points-total.json"));

		// The same delete-then-check proves that the int overload of the JS writer produces the
		// file on its own.
		Files.delete(TestEnvironment.folder("docroot").resolve("js/custom_stackchart_datapoints_100days.js"));
		view.createJSFilesForStackChartDataProducers(2);
		assertTrue(read("js/custom_stackchart_datapoints_100days.js").contains("allDataProducers100 = " + expected + ";"));
	}

	@Test
	public void daysForDatacountShrinkToADivisorOf100() {
		String temp = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room").getUniqueId();
		for (int i = 0; i < 5; i++) {
			TestEnvironment.storeValue(temp, "TEMP", "20", new Timestamp(startOfToday() + i * 1000L));
		}
		// Five readings asked for in 5 steps gives 5 / 5 = 1, and 1 divides 100, so all 100 days
		// stay; datacount reports the 5 stored readings.
		JSPIndexDataReturnContainer c = view.findNumberOfDaysForDatacount(100, 5);
		assertEquals(100, c.daysback);
		assertEquals(5, c.datacount);
		// 5 / 2 = 2.5 rounds to 3; the next divisor of 100 is 4, so 100 / 4 days
		c = view.findNumberOfDaysForDatacount(100, 2);
		assertEquals(25, c.daysback);
		assertEquals(5, c.datacount);
	}

	@Test
	public void brickListsAndLatestValues() {
		BricksDataObject temp = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room");
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		// Status -1 marks the Old brick; it still has a reading, while "Never read" is active but
		// has none.
		BricksDataObject gone = TestEnvironment.storeBrick("BASESTATION_28-000004475b0e", -1, "Old");
		TestEnvironment.storeBrick("BASESTATION_28-000004475b0f", 1, "Never read");
		TestEnvironment.storeValue(temp.getUniqueId(), "TEMP", "20", Timestamp.valueOf("2026-12-01 10:00:00"));
		TestEnvironment.storeValue(temp.getUniqueId(), "TEMP", "21", Timestamp.valueOf("2026-12-01 11:00:00"));
		TestEnvironment.storeValue(door.getUniqueId(), "D", "1", Timestamp.valueOf("2026-12-01 10:00:00"));
		TestEnvironment.storeValue(gone.getUniqueId(), "TEMP", "5", Timestamp.valueOf("2026-12-01 10:00:00"));
		// values of a brick that no longer exists
		TestEnvironment.storeValue("no-such-brick", "TEMP", "1", Timestamp.valueOf("2026-12-01 10:00:00"));

		// All four bricks are listed whatever their status or readings, in this order.
		assertEquals("[0013a20040a09940_D0PortD0, BASESTATION_28-000004475b0dPortOW, BASESTATION_28-000004475b0ePortOW, BASESTATION_28-000004475b0fPortOW]",
				view.getAlltheBricks().toString());
		// The three base station bricks form the min/max/avg list; the door brick is left out.
		assertEquals(3, view.getMinMaxAvgDataBricks().size());
		// Limiting to active or inactive status drops the Old brick with status -1.
		assertEquals("[BASESTATION_28-000004475b0dPortOW, BASESTATION_28-000004475b0fPortOW]",
				view.getMinMaxAvgBricksAsObjectsWithStatusActiveInactive().toString());
		assertEquals(4, view.getAlltheBricksAsObjects().size());

		List<SensorValueDataObject> each = view.getLatestValuesForEachBrick();
		// Three bricks have readings (Room, Door and Old); the reading stored under the unknown id
		// does not add an entry.
		assertEquals(3, each.size());
		// After the per-brick call, no readings are counted under the unknown id.
		assertEquals(0L, new BricksValueFacade().countBrickValueByBrickUniqueID("no-such-brick").longValue());

		// Room and Door are the active bricks with readings; "Never read" has none and is not
		// listed.
		assertEquals(2, view.getLatestValuesForBrickWithStatus("Active").size());
		// The second argument narrows the list to the Room brick only, whose newest reading is 21.
		List<SensorValueDataObject> pull = view.getLatestValuesForBrickWithStatus("Active", "pull");
		assertEquals(1, pull.size());
		assertEquals(temp.getUniqueId(), pull.get(0).getTechid());
		// compareTo ignores scale, so "21" matches 21.00 where BigDecimal.equals would not.
		assertEquals(0, new BigDecimal("21").compareTo(pull.get(0).getVal()));
		// The brick with status -1 is listed under "Deleted" with the status text "Error".
		assertEquals("Error", view.getLatestValuesForBrickWithStatus("Deleted").get(0).getStatus());

		// the active brick without readings is listed too, with no value
		List<SensorValueDataObject> withEmpty = view.getLatestValuesForActiveBrick();
		assertEquals(3, withEmpty.size());
		assertEquals(1, withEmpty.stream().filter(s -> s.getVal() == null).count());
	}

	@Test
	public void lastActionsAndLatestActionPerRule() {
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		String v = TestEnvironment.storeValue(door.getUniqueId(), "D", "1", Timestamp.valueOf("2026-12-01 10:00:00"));
		RuleDataObject open = storeRule(door, "door open");
		RuleDataObject closed = storeRule(door, "door closed");
		ActionDataObject mailOpen = storeAction(open, "open@localhost");
		ActionDataObject mailClosed = storeAction(closed, "closed@localhost");
		storeLog(open, mailOpen, v, "2026-12-01 10:00:00");
		storeLog(open, mailOpen, v, "2026-12-01 12:00:00");
		storeLog(closed, mailClosed, v, "2026-12-01 11:00:00");

		// The reported length is 10 while only three logs exist and three are returned.
		assertEquals(10, view.getLastActionsLength());
		List<JSPLastActionDataObject> last = view.getLastActions();
		assertEquals(3, last.size());
		// The newest log comes first and is joined with its rule description as trigger, the
		// action address as message and the brick id.
		assertEquals(Timestamp.valueOf("2026-12-01 12:00:00"), last.get(0).getCreatedtimestamp());
		assertEquals("door open", last.get(0).getTrigger());
		assertEquals("open@localhost", last.get(0).getMessage());
		assertEquals(door.getUniqueId(), last.get(0).getBricktechid());

		List<JSPLastActionDataObject> byRule = view.getLatestActionByRule();
		// There is one entry per rule, each with that rule's newest log: 12:00 for "door open" and
		// 11:00 for "door closed", in that order.
		assertEquals(2, byRule.size());
		assertEquals(Timestamp.valueOf("2026-12-01 12:00:00"), byRule.get(0).getCreatedtimestamp());
		assertEquals("door open", byRule.get(0).getTrigger());
		assertEquals(Timestamp.valueOf("2026-12-01 11:00:00"), byRule.get(1).getCreatedtimestamp());
		assertEquals("closed@localhost", byRule.get(1).getMessage());
		// These logs carry no picture name, so the field stays null.
		assertNull(byRule.get(1).getPicturename());
	}

	static RuleDataObject storeRule(BricksDataObject brick, String description) {
		// The rule compares with "EQ" against 1 for the given brick; the stored rule returned by
		// RuleFacade supplies the unique id that actions and logs refer to.
		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setBricksuniqueId(brick.getUniqueId());
		ruo.setRuledescription(description);
		ruo.setOperation("EQ");
		ruo.setValuea(BigDecimal.ONE);
		return new RuleFacade().createRule(ruo);
	}

	static ActionDataObject storeAction(RuleDataObject rule, String address) {
		// Action code 1, marked active, addressed to the given string; it is bound to the rule
		// through its unique id.
		ActionUpdateObject auo = new ActionUpdateObject();
		auo.setRuleuniqueId(rule.getUniqueId());
		auo.setAddress(address);
		auo.setAction(1);
		auo.setActive(true);
		return new ActionFacade().createAction(auo);
	}

	static void storeLog(RuleDataObject rule, ActionDataObject action, String valueId, String when) {
		// Timestamp.valueOf needs the form "yyyy-mm-dd hh:mm:ss" and throws
		// IllegalArgumentException otherwise; every log from this overload is stored with success
		// 1.
		storeLog(rule, action, valueId, Timestamp.valueOf(when), 1);
	}

	static void storeLog(RuleDataObject rule, ActionDataObject action, String valueId, Timestamp when, int success) {
		// Each log entry links one rule, one action and one stored value by unique id, with its
		// own timestamp.
		ActionLogUpdateObject al = new ActionLogUpdateObject();
		al.setRuleuniqueId(rule.getUniqueId());
		al.setActionuniqueId(action.getUniqueId());
		al.setValueuniqueId(valueId);
		al.setActionsuccess(success);
		al.setCreatedtimestamp(when);
		new ActionLogFacade().createActionLog(al);
	}
}
