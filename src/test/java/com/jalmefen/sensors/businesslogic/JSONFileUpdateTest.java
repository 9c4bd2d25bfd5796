/*
 * Runs JSONFileUpdate against a freshly reset TestEnvironment and compares the JSON files it
 * writes with exact expected text, read back through PrepareIndexViewTest.read. The index test
 * stores bricks, values and action logs spread between now and a month ago, so each counter in
 * data_index_status.json has a known number. The progress test checks the elapsed time written to
 * download_progress_status.json.
 */
package com.jalmefen.sensors.businesslogic;

import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

public class JSONFileUpdateTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	@Test
	public void indexCounterCountsThisWeekAndInTotal() throws Exception {
		// Integer division followed by multiplication drops the milliseconds, e.g. 1700000000123
		// becomes 1700000000000, so the stored time holds whole seconds only.
		Timestamp now = new Timestamp(System.currentTimeMillis() / 1000 * 1000);
		// The long literal keeps the product in long arithmetic: 30 * 86400000 is 2592000000,
		// which is past the int maximum of 2147483647.
		Timestamp monthAgo = new Timestamp(now.getTime() - 30 * 86400000L);
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room");
		// Two bricks with status 1 and this one with status 0 give the expected activebricks 2 and
		// inactivebricks 1.
		TestEnvironment.storeBrick("BASESTATION_28-000004475b0e", 0, "Spare");
		String v = TestEnvironment.storeValue(door.getUniqueId(), "D", "1", now);
		TestEnvironment.storeValue(door.getUniqueId(), "D", "0", monthAgo);
		RuleDataObject rule = PrepareIndexViewTest.storeRule(door, "door open");
		ActionDataObject mail = PrepareIndexViewTest.storeAction(rule, "open@localhost");
		// Two logs this week and one a month ago. The expected counts treat a last argument of 1
		// as success and 0 as failure, giving 2 this week (1 successful, 1 failed) and 2 successes
		// against 1 failure overall.
		PrepareIndexViewTest.storeLog(rule, mail, v, now, 1);
		PrepareIndexViewTest.storeLog(rule, mail, v, now, 0);
		PrepareIndexViewTest.storeLog(rule, mail, v, monthAgo, 1);

		new JSONFileUpdate().updateIndexCounterJSONFile();
		assertEquals("[{\"activebricks\":\"2\",\"activitiestriggeredfailure\":\"1\",\"activitiestriggeredsuccess\":\"2\","
				+ "\"datapoints\":\"0\",\"datapointstoday\":\"0\",\"datapointtotalcount\":\"2\",\"datapointweeklycount\":\"1\","
				+ "\"error\":\"0\",\"inactivebricks\":\"1\",\"rulestriggeredthisweek\":\"2\",\"rulestriggeredthisweekfailure\":\"1\","
				+ "\"rulestriggeredthisweeksuccesful\":\"1\",\"rulestriggeredtotally\":\"0\",\"totalcountrules\":\"1\"}]",
				read("data_index_status.json"));
	}

	@Test
	public void downloadProgressShowsTheTimeSinceTheStart() throws Exception {
		// the Timestamp form turns the start into HH:MM:SS and writes through the String form
		new JSONFileUpdate().updateDownloadProgressCounterJSONFile(3, 1, 100, 40,
				new Timestamp(System.currentTimeMillis() - 90005000L), "f.txt");
		// 90005000 ms is 25 h and 5 s. The pattern also allows 06 because a second can pass before
		// the file is written.
		String json = read("download_progress_status.json");
		assertTrue(json, json.matches("\\[\\{\"durationUpToNow\":\"25:00:0[56]\",\"fileName\":\"f.txt\",\"nuberOfFilesProcessed\":\"1\","
				+ "\"numberOfDataSetsInCurrentlyProcessedFileProcessed\":\"40\",\"totalDataSetsInCurrentlyProcessedFile\":\"100\",\"totalNumberOfFiles\":\"3\"\\}\\]"));
	}
}
