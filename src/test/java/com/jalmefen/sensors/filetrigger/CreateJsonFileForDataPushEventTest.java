/*
 * Checks the JSON files CreateJsonFileForDataPushEvent writes for a brick's last two hours. Series
 * 0 holds the stored readings, newest first. Series 1 holds a line from the newest reading to the
 * time of writing. Readings are stored at whole minutes before now, so their x values can be
 * computed exactly. Points the writer stamps itself are only checked to lie between now and a time
 * read after the call.
 */
package com.jalmefen.sensors.filetrigger;

import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.read;
import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.sensors.businesslogic.PrepareIndexViewTest;
import com.jalmefen.sensors.businesslogic.PrepareIndexView;
import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

public class CreateJsonFileForDataPushEventTest {

	private static final long MIN = 60000L;

	private final CreateJsonFileForDataPushEvent push = new CreateJsonFileForDataPushEvent();
	/**
	 * This is rounded down to a whole second, and every stored reading and expected x value is
	 * derived from it.
	 */
	private final long now = System.currentTimeMillis() / 1000 * 1000;

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	private String store(BricksDataObject brick, String value, long minutesAgo) {
		return TestEnvironment.storeValue(brick.getUniqueId(), "TEMP", value, new Timestamp(now - minutesAgo * MIN));
	}

	// the x value of a row "x=y", checked to lie between from and to
	private static void assertTimeBetween(String row, long from, long to) {
		// Parses the digits before the first '=', e.g. 1700 from "1700=22".
		long x = Long.parseLong(row.substring(0, row.indexOf('=')));
		assertTrue(row, x >= from && x <= to);
	}

	@Test
	public void analogWindowHoldsTheLastTwoHoursAndTheExpectedLine() throws Exception {
		BricksDataObject room = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room");
		store(room, "19", 150);
		store(room, "20", 100);
		store(room, "21", 50);
		store(room, "22", 10);
		push.create2HoursWindowPushDataJsonFile(room);
		long after = System.currentTimeMillis();
		String file = "data_pushevent_BASESTATION_28_000004475b0d.json";
		// The reading from 150 minutes back lies outside the two-hour window and is left out.
		assertEquals(Arrays.asList((now - 10 * MIN) + "=22", (now - 50 * MIN) + "=21", (now - 100 * MIN) + "=20"), rows(file, 0));
		List<String> expected = rows(file, 1);
		assertEquals((now - 10 * MIN) + "=22", expected.get(0));
		// The line's end point is stamped at write time, so only its bounds are known.
		assertTimeBetween(expected.get(1), now, after);
		assertTrue(expected.get(1).endsWith("=22"));
		// the realtime chart of the dashboard loads this very file
		new PrepareIndexView().createJSFilesForPushBrickRealTimeTimeSeries(room.getBrickuniqueid());
		assertTrue(read("js/custom_pushbrick_realtime_BASESTATION_28_000004475b0d.js").contains("\"" + file + "\""));

		// the named form writes the measured series only
		push.create2HoursWindowPushDataJsonFile(new BricksValueFacade().findLastBrickValueForBrick(room.getUniqueId()), "push_room.json");
		assertEquals(rows(file, 0), rows("push_room.json", 0));
		// Splitting on "data" yields one more piece than there are occurrences, so this asserts a
		// single series.
		assertEquals(1, PrepareIndexViewTest.read("push_room.json").split("\"data\"").length - 1);

		// a single value in the window is drawn from the window start on
		BricksDataObject spare = TestEnvironment.storeBrick("BASESTATION_28-000004475b0e", 1, "Spare");
		store(spare, "7", 30);
		push.create2HoursWindowPushDataJsonFile(spare);
		after = System.currentTimeMillis();
		List<String> single = rows("data_pushevent_BASESTATION_28_000004475b0e.json", 0);
		assertEquals((now - 30 * MIN) + "=7", single.get(0));
		// The second point of a lone reading sits two hours before the write time, so its bounds
		// are now and after, shifted back by 120 minutes.
		assertTimeBetween(single.get(1), now - 120 * MIN, after - 120 * MIN);
		assertTimeBetween(rows("data_pushevent_BASESTATION_28_000004475b0e.json", 1).get(1), now, after);
	}

	@Test
	public void digitalWindowDrawsSteps() throws Exception {
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		store(door, "0", 60);
		store(door, "0", 40);
		store(door, "1", 20);
		push.create2HoursWindowPushDigitalDataJsonFile(door);
		long after = System.currentTimeMillis();
		String file = "data_pushevent_0013a20040a09940_D0.json";
		// The value before the newest (0, from 40 minutes back) is repeated 10 ms before the
		// newest reading, so the chart steps instead of sloping. The earlier points stay as
		// stored.
		assertEquals(Arrays.asList((now - 20 * MIN) + "=1", (now - 20 * MIN - 10) + "=0", (now - 40 * MIN) + "=0", (now - 60 * MIN) + "=0"),
				rows(file, 0));
		assertEquals((now - 20 * MIN) + "=1", rows(file, 1).get(0));
		assertTimeBetween(rows(file, 1).get(1), now, after);

		// with two values the older one is always repeated just before the newer one
		BricksDataObject window = TestEnvironment.storeBrick("0013a20040a09940_D1", 1, "Window");
		store(window, "1", 30);
		store(window, "1", 15);
		push.create2HoursWindowPushDigitalDataJsonFile(window);
		// The repeat is written even when both values are equal.
		assertEquals(Arrays.asList((now - 15 * MIN) + "=1", (now - 15 * MIN - 10) + "=1", (now - 30 * MIN) + "=1"),
				rows("data_pushevent_0013a20040a09940_D1.json", 0));
	}
}
