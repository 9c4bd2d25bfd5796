/*
 * Checks that CreateJsonFileForDataPull writes the daily maximum, minimum and average of a brick's
 * readings into a JSON file in the docroot. The file is read back through the row helpers of
 * PrepareIndexViewTest. Readings sit at fixed offsets after midnight of today and yesterday, so
 * each day's x value is that midnight in milliseconds. A reading forty days back must not show up
 * in any series. A target inside a missing subfolder is reported as BadApplicationConfiguration.
 */
package com.jalmefen.sensors.filetrigger;

import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.read;
import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksDataObject;

public class CreateJsonFileForDataPullTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	@Test
	public void minMaxAvgPerDayOfTheWindow() throws Exception {
		long today = Timestamp.valueOf(LocalDate.now().atStartOfDay()).getTime();
		long yesterday = today - 86400000L;
		BricksDataObject room = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room");
		String uid = room.getUniqueId();
		TestEnvironment.storeValue(uid, "TEMP", "19", new Timestamp(yesterday + 3600000L));
		TestEnvironment.storeValue(uid, "TEMP", "21", new Timestamp(yesterday + 7200000L));
		TestEnvironment.storeValue(uid, "TEMP", "20", new Timestamp(today + 60000L));
		TestEnvironment.storeValue(uid, "TEMP", "22", new Timestamp(today + 120000L));
		TestEnvironment.storeValue(uid, "TEMP", "24", new Timestamp(today + 180000L));
		// outside the 30 days of pullbrickdailystatistics
		TestEnvironment.storeValue(uid, "TEMP", "5", new Timestamp(today - 40 * 86400000L));

		new CreateJsonFileForDataPull().createMinMaxAvgDataJsonFile(room, "minmaxavg_room.json");
		// Series 0 holds the maxima: yesterday's 19 and 21 give 21, and today's 20, 22 and 24 give
		// 24. Series 1 holds the minima, 19 and 20. Series 2 holds the averages, (19+21)/2 = 20
		// and (20+22+24)/3 = 22.
		assertEquals(Arrays.asList(yesterday + "=21", today + "=24"), rows("minmaxavg_room.json", 0));
		assertEquals(Arrays.asList(yesterday + "=19", today + "=20"), rows("minmaxavg_room.json", 1));
		assertEquals(Arrays.asList(yesterday + "=20", today + "=22"), rows("minmaxavg_room.json", 2));
		String json = read("minmaxavg_room.json");
		assertTrue(json, json.contains("\"label\":\"Room MAX\",\"lines\":{\"show\":true}}"));
		assertTrue(json, json.contains("\"label\":\"Room AVERAGE\""));

		// a file that cannot be created in the docroot is reported as such
		try {
			new CreateJsonFileForDataPull().createMinMaxAvgDataJsonFile(room, "missing/minmaxavg_room.json");
			fail("the file cannot be created");
		} catch (BadApplicationConfiguration expected) {
		}
	}
}
