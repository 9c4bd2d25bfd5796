/*
 * Tests PrepareValuesView and HistogramCalculator on stored readings. The cases are continuous and
 * 0/1 histograms with their JSON and JS files, the widening of the histogram tick, when a
 * histogram is calculated again, the fixed-size chart tables, and the value list page with its
 * step-shaped chart. temperatureBrick stores a base station brick and readings one minute apart.
 * Files are read back with PrepareIndexViewTest's helpers: JSON names use the brick id, and JS
 * names and variables use it with '-' replaced by '_'.
 */
package com.jalmefen.sensors.businesslogic;

import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.read;
import static com.jalmefen.sensors.businesslogic.PrepareIndexViewTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONSimpleHistgramDataObject;
import com.jalmefen.util.global.dto.JSPValuesViewCompositeDataObject;

public class PrepareValuesViewTest {

	private final PrepareValuesView view = new PrepareValuesView();

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	private static BricksDataObject temperatureBrick(String... values) {
		BricksDataObject brick = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "Room");
		long t = Timestamp.valueOf("2026-12-01 10:00:00").getTime();
		for (String v : values) {
			// t is increased before use, so the first reading lies one minute after the base time
			// and the last value given is the newest.
			TestEnvironment.storeValue(brick.getUniqueId(), "TEMP", v, new Timestamp(t += 60000L));
		}
		return brick;
	}

	@Test
	public void continuousHistogramWritesBinsAndDensity() throws Exception {
		String uid = temperatureBrick("20", "20", "20.5", "21.5").getUniqueId();
		// A '-' cannot appear in a JavaScript identifier, so the JS file names and variables use
		// the id with '_' instead.
		String cid = uid.replace('-', '_');

		// A continuous brick returns null, whereas a 0/1 brick returns the list of JS files it
		// wrote.
		assertNull(view.prepareHistogram(uid));
		// 20 appears twice and 20.5 and 21.5 once each; no row is listed for 21.0, where no
		// reading fell.
		assertEquals(Arrays.asList("20.0=2", "20.5=1", "21.5=1"), rows("data_histogram_" + uid + ".json", 0));
		// Density is count over the 4 readings: 2 / 4 = 0.5 and 1 / 4 = 0.25.
		assertEquals(Arrays.asList("20.0=0.5", "20.5=0.25", "21.5=0.25"), rows("data_probdensity_" + uid + ".json", 0));
		assertTrue(read("js/custom_brickvalue_histo_" + cid + ".js").contains(
				"brickValueHistogram_" + cid + " = " + read("data_histogram_" + uid + ".json") + ";"));
		String density = read("js/custom_brickvalue_probabilitydensity_" + cid + ".js");
		// avg = 82 / 4 = 20.5; the squared deviations 0.25 + 0.25 + 0 + 1 = 1.5 divided by 4 give
		// 0.375, whose root is 0.612, shown as 0.61, so the divisor is n rather than n - 1.
		assertTrue(density, density.contains("avg: 20.50,\n\tstddev: 0.61,\n\tmaxdensi: 0.50,\n\tbinsize: 0.5,\n\tdata: "
				+ read("data_probdensity_" + uid + ".json")));

		// a brick without readings gets an empty chart
		String none = TestEnvironment.storeBrick("BASESTATION_28-000004475b0e", 1, "New").getUniqueId();
		// A brick without readings still returns null and gets files with no rows and an average
		// of 0.00.
		assertNull(view.prepareHistogram(none));
		assertEquals(0, rows("data_histogram_" + none + ".json", 0).size());
		assertTrue(read("js/custom_brickvalue_probabilitydensity_" + none.replace('-', '_') + ".js").contains("avg: 0.00,"));
	}

	@Test
	public void histogramCalculatorWidensTheTickAboveTheMaximumBinCount() {
		// 61 readings 0.0 .. 6.0: 60 ticks of 0.1 exceed the 50 bins of the test settings, so the
		// tick is doubled and every pair of readings shares a bin
		String[] values = new String[61];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(i / 10.0);
		}
		BricksDataObject brick = temperatureBrick(values);
		HistogramCalculator calc = new HistogramCalculator(brick);
		HistoGramWrapperDataObject histo = calc.calcHistogram();
		List<HistoGramDataObject> bins = histo.getDatapoints();
		// The widened tick gives 31 bins: the first, labelled 0.1, holds 0.0 and 0.1; the last,
		// labelled 0.1 + 30 × 0.2 = 6.1, holds only 6.0; 30 × 2 + 1 = 61 readings in all.
		assertEquals(0.2, calc.getBinzise(), 1e-9);
		assertEquals(31, bins.size());
		assertEquals(0.1, bins.get(0).getBinlabel(), 1e-9);
		assertEquals(2, bins.get(0).getCount());
		assertEquals(6.1, bins.get(30).getBinlabel(), 1e-9);
		assertEquals(1, bins.get(30).getCount());
		assertEquals(61, histo.getTotalpoints());
		// The largest bin holds 2 of the 61 readings, so its density is 2 / 61.
		assertEquals(2.0 / 61, histo.getMaxbincountdensity(), 1e-9);
	}

	@Test
	public void histogramIsRecalculatedOnlyBelowTheThresholdOrWhenOld() throws Exception {
		String few = temperatureBrick("20", "21").getUniqueId();
		Path fewJson = TestEnvironment.folder("docroot").resolve("data_histogram_" + few + ".json");
		view.prepareHistogram(few);
		// With only two readings, deleting the JSON and calling again produces the file anew.
		Files.delete(fewJson);
		view.prepareHistogram(few);
		assertTrue(Files.exists(fewJson));

		BricksDataObject many = TestEnvironment.storeBrick("BASESTATION_28-000004475b0e", 1, "Busy");
		long t = Timestamp.valueOf("2026-11-01 00:00:00").getTime();
		for (int i = 0; i < 1000; i++) {
			// There are 1000 readings one minute apart, cycling through 0 to 6.
			TestEnvironment.storeValue(many.getUniqueId(), "TEMP", String.valueOf(i % 7), new Timestamp(t + i * 60000L));
		}
		Path manyJson = TestEnvironment.folder("docroot").resolve("data_histogram_" + many.getUniqueId() + ".json");
		Path manyJs = TestEnvironment.folder("docroot").resolve("js/custom_brickvalue_histo_" + many.getUniqueId().replace('-', '_') + ".js");
		view.prepareHistogram(many.getUniqueId());
		Files.delete(manyJson);
		view.prepareHistogram(many.getUniqueId());
		assertFalse("1000 values and a young chart: not recalculated", Files.exists(manyJson));
		// The JS file is backdated by three hours so that the age check sees a chart older than
		// two hours.
		manyJs.toFile().setLastModified(System.currentTimeMillis() - 3 * 3600000L);
		view.prepareHistogram(many.getUniqueId());
		assertTrue("chart older than 2h: recalculated", Files.exists(manyJson));
	}

	@Test
	public void zeroOneHistogramWeighsEachStateByTime() throws Exception {
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		String uid = door.getUniqueId();
		String cid = uid.replace('-', '_');
		// Cut to whole seconds, so the reading times are exact second values.
		long now = System.currentTimeMillis() / 1000 * 1000;
		TestEnvironment.storeValue(uid, "D", "1", new Timestamp(now - 20 * 60000L));
		TestEnvironment.storeValue(uid, "D", "0", new Timestamp(now - 10 * 60000L));
		TestEnvironment.storeValue(uid, "D", "1", new Timestamp(now - 30000L));

		// each state holds until the next newer reading: state 1 now - t0 (30 s) and t1 - t2
		// (10 min); state 0 t0 - t1 (9.5 min)
		List<String> files = view.prepareHistogram(uid);
		// The state 1 file comes first, then the state 0 file.
		assertEquals(Arrays.asList("custom_brickvalue_timeweight_" + cid + "VAL_1.js", "custom_brickvalue_timeweight_" + cid + "VAL_0.js"), files);
		String one = read("js/" + files.get(0));
		// The two 1 readings out of three give a ratio of 2 / 3, which shows as 0.6666, so the
		// value is cut rather than rounded to 0.6667.
		assertTrue(one, one.contains("brickValueTimeWeight_" + cid + "VAL_1 = {\n\tbrick: \"" + cid + "\",\n\tbucketCategory: 1,\n\ttotalCount: 3,\n\tcategoryCount: 2,\n\tcategoryRatio: 0.6666,"));
		// State 1 has one span under a minute and one of 5 to 15 minutes, so each of the two
		// buckets gets 1 / 2 = 0.5.
		assertTrue(one, one.contains("data: [[\"<1 min\",\"0.5\"],[\"1-5 min\",\"0.0\"],[\"5-15 min\",\"0.5\"]"));
		String zero = read("js/" + files.get(1));
		assertTrue(zero, zero.contains("categoryCount: 1,\n\tcategoryRatio: 0.3333,"));
		// State 0 has a single span of 9.5 minutes, which puts all of its weight in the 5 to 15
		// minute bucket.
		assertTrue(zero, zero.contains("data: [[\"<1 min\",\"0.0\"],[\"1-5 min\",\"0.0\"],[\"5-15 min\",\"1.0\"],[\"15-60 min\",\"0.0\"]"));
		// The state 0 JS file embeds the JSON written to the time-weighted density file.
		assertTrue(zero.contains(read("data_timeweighted_probdensity_" + uid + ".json")));

		// above 1000 stored values the newest 1000 are loaded, and the ratio counts those
		BricksDataObject busy = TestEnvironment.storeBrick("0013a20040a09940_D1", 1, "Busy door");
		for (int i = 0; i < 1001; i++) {
			// 1001 readings of state 1, one a minute, the newest one minute before now.
			TestEnvironment.storeValue(busy.getUniqueId(), "D", "1", new Timestamp(now - (i + 1) * 60000L));
		}
		String busyJs = read("js/" + view.prepareHistogram(busy.getUniqueId()).get(0));
		assertTrue(busyJs, busyJs.contains("totalCount: 1000,\n\tcategoryCount: 1000,\n\tcategoryRatio: 1.0000,"));
	}

	@Test
	public void chartTablesDropValuesBeyondTheirLargestTable() {
		JSONBrickValueDataTimeSeries series = new JSONBrickValueDataTimeSeries(30001, "temperature", "Room");
		for (int row = 0; row < 30000; row++) {
			// Rows 0 to 29999 are filled directly, so the appended "21" has no free row within the
			// largest table and row 29999 keeps "20".
			series.setDataInArray(row, 1, "20");
		}
		series.setDataInArray(1, "21");
		assertEquals("20", series.getData()[29999][1]);
		JSONSimpleHistgramDataObject table = new JSONSimpleHistgramDataObject(401);
		for (int i = 0; i < 401; i++) {
			// Appends 401 values in order; row 399 holds the 400th value, "399".
			table.setDataInArray(1, String.valueOf(i));
		}
		assertEquals("399", table.getData()[399][1]);
	}

	@Test
	public void valueListPageListsAndChartsTheValuesWithSteps() throws Exception {
		BricksDataObject door = TestEnvironment.storeBrick("0013a20040a09940_D0", 1, "Door");
		String uid = door.getUniqueId();
		long t0 = Timestamp.valueOf("2026-12-01 10:00:00").getTime();
		TestEnvironment.storeValue(uid, "D", "0", new Timestamp(t0));
		TestEnvironment.storeValue(uid, "D", "1", new Timestamp(t0 + 300000L));
		TestEnvironment.storeValue(uid, "D", "1", new Timestamp(t0 + 600000L));

		JSPValuesViewCompositeDataObject list = view.listAllValuesForBrick(uid);
		assertEquals(uid, list.getBrick().getUniqueId());
		// The total counts all 3 readings, and the list starts with the newest.
		assertEquals(3L, list.getTotalcount().longValue());
		assertEquals(new Timestamp(t0 + 600000L), list.getValues().get(0).getCreatedtimestamp());
		try {
			// An unknown brick id makes the list call throw a RuntimeException.
			view.listAllValuesForBrick("no-such-brick");
			fail("unknown brick");
		} catch (RuntimeException expected) {
		}

		view.createJSFilesForBrickValueList(uid);
		assertTrue(read("js/custom_brickvalue_" + uid.replace('-', '_') + ".js").contains("brickValueChartId_" + uid.replace('-', '_')));

		// a copy of the 0 is injected 10 ms before the change to 1, so the line draws a step
		assertEquals(3, view.createJsonFileBrickValue(uid));
		// Rows run newest first; 299990 is 300000 - 10 ms, the copy of the 0 placed just before
		// the change to 1.
		assertEquals(Arrays.asList((t0 + 600000L) + "=1", (t0 + 300000L) + "=1", (t0 + 299990L) + "=0", t0 + "=0"),
				rows("data_brickvalues_" + uid + ".json", 0));
		// The series label is the brick's name, Door.
		assertTrue(read("data_brickvalues_" + uid + ".json").contains("\"label\":\"Door\""));
	}
}
