/*
 * Tests PrepareDataProducerView against a freshly reset TestEnvironment. Each test stores bricks,
 * readings and action logs, calls the view, and then checks the returned objects and the chart
 * JSON files the view writes under docroot. Those files are read back with the read and rows
 * helpers from PrepareIndexViewTest. The first test ranks producers by their total readings and
 * checks the date range and how producers are split into the top, flop and begin-to-end files. The
 * second test checks the brick lists and the last-actions list.
 */
package com.jalmefen.sensors.businesslogic;

import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.read;
import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.rows;
import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.startOfToday;
import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataTopProducersObject;
import com.jalmefen.util.global.dto.DataProducerSummaryDataObject;
import com.jalmefen.util.global.dto.JSPLastActionDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

public class PrepareDataProducerViewTest {

	/**
	 * JUnit 4 creates a new instance for every test method, so each test gets its own view, and
	 * setUp clears the stored data before it runs.
	 */
	private final PrepareDataProducerView view = new PrepareDataProducerView();

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	/**
	 * The first reading lands one hour after the day's start and each next one a second later, so
	 * any count below the 82,800 seconds left in the day puts all readings on that one day.
	 */
	private static void store(String uid, long day, int count) {
		for (int i = 0; i < count; i++) {
			TestEnvironment.storeValue(uid, "TEMP", "20", new Timestamp(day + 3600000L + i * 1000L));
		}
	}

	@Test
	public void topProducersComeFirstInTheirOrder() throws Exception {
		long today = startOfToday();
		long before = today - 2 * 86400000L;
		// reaches back into the second 400-day window
		long longAgo = today - 500 * 86400000L;
		// Three bricks with distinct ids and status 1; later assertions refer to them only through
		// the returned unique ids a, b and c.
		String a = TestEnvironment.storeBrick("BASESTATION_28-000004475b0a", 1, "A").getUniqueId();
		String b = TestEnvironment.storeBrick("BASESTATION_28-000004475b0b", 1, "B").getUniqueId();
		String c = TestEnvironment.storeBrick("BASESTATION_28-000004475b0c", 1, "C").getUniqueId();
		// The totals are a = 2 + 1 = 3, b = 3 + 2 = 5 and c = 1, which gives 9 in all and the rank
		// order b, a, c; with a top of 2, c is the only flop producer.
		store(a, today, 2);
		store(a, before, 1);
		store(b, today, 3);
		store(b, longAgo, 2);
		store(c, before, 1);

		DataProducerSummaryDataObject summary = view.createJsonFileDataPointsTotalForTop(2);
		assertEquals(9, summary.getNumberTotalDatapoints());
		// The end date is today's start and the start date is the day of the oldest reading
		// anywhere, here b's reading 500 days back.
		assertEquals(new Date(today), summary.getEndDate());
		assertEquals(new Date(longAgo), summary.getStartDate());
		List<BricksValueSumDataTopProducersObject> all = summary.getAllProducer();
		assertEquals(3, all.size());
		assertEquals(b, all.get(0).getBricktechid());
		assertEquals(5, all.get(0).getTotalCounted());
		assertEquals(a, all.get(1).getBricktechid());
		assertEquals(c, all.get(2).getBricktechid());

		// each producer's days newest first, producers in rank order
		assertEquals(Arrays.asList(today + "=3", longAgo + "=2"), rows("data-points-total-top.json", 0));
		assertEquals(Arrays.asList(today + "=2", before + "=1"), rows("data-points-total-top.json", 1));
		assertEquals(Arrays.asList(before + "=1"), rows("data-points-total-flop.json", 0));
		// Four detail rows match the two day rows of b plus the two of a, the producers in the top
		// 2.
		assertEquals(4, summary.getDetailData().size());
		// The begin-to-end file holds every producer's day rows: 2 for b, 2 for a and 1 for c, 5
		// in all.
		assertEquals(5, rows("data-points-total-begin-to-end.json", 0).size() + rows("data-points-total-begin-to-end.json", 1).size()
				+ rows("data-points-total-begin-to-end.json", 2).size());

		// fewer producers than asked for: all are top, the flop file is empty
		view.createJsonFileDataPointsTotalForTop(5);
		assertEquals("", read("data-points-total-flop.json"));
		// With every producer in the top, the begin-to-end file and the top file hold the same
		// text.
		assertEquals(read("data-points-total-begin-to-end.json"), read("data-points-total-top.json"));
	}

	@Test
	public void brickListsAndLastActions() {
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room");
		String v = TestEnvironment.storeValue(door.getUniqueId(), "D", "1", Timestamp.valueOf("2026-12-01 10:00:00"));
		RuleDataObject open = PrepareIndexViewTest.storeRule(door, "door open");
		ActionDataObject mail = PrepareIndexViewTest.storeAction(open, "open@localhost");
		PrepareIndexViewTest.storeLog(open, mail, v, "2026-12-01 10:00:00");
		PrepareIndexViewTest.storeLog(open, mail, v, "2026-12-01 11:00:00");

		// Each entry is the brick id followed by "Port" and its port; the door brick reports D0
		// and the base station brick OW.
		assertEquals("[0013a20040a09940_D0PortD0, BASESTATION_28-000004475b0dPortOW]", view.getAlltheBricks().toString());
		// Only the base station brick appears in the min/max/avg list; the door brick is left out.
		assertEquals("[BASESTATION_28-000004475b0dPortOW]", view.getMinMaxAvgDataBricks().toString());
		assertEquals(2, view.getAlltheBricksAsObjects().size());

		List<JSPLastActionDataObject> last = view.getLastActions();
		// Both logs of the one rule are listed, newest first, with the rule description as trigger
		// and the action address as message.
		assertEquals(2, last.size());
		assertEquals(Timestamp.valueOf("2026-12-01 11:00:00"), last.get(0).getCreatedtimestamp());
		assertEquals("door open", last.get(0).getTrigger());
		assertEquals("open@localhost", last.get(0).getMessage());
	}
}
