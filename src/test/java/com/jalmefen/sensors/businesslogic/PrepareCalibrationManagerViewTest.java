/*
 * Checks PrepareCalibrationManagerView on a calibration where brick a has five readings grouped
 * around calibration values 20 and 25 plus one without a value, and brick b has one reading. The
 * value timeline feeds references, which group readings per calibration value. These references
 * drive the histogram, the error chart and the mother chart, each written as a JSON file in
 * docroot whose name ends in suffix.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationHistogramDataObject;
import com.jalmefen.util.global.dto.CalibrationHistogramWrapperDataObject;
import com.jalmefen.util.global.dto.CalibrationReferenceObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;

public class PrepareCalibrationManagerViewTest {

	private BricksDataObject a;
	private BricksDataObject b;
	private CalibrationDataBag bag;
	private String suffix;
	private final PrepareCalibrationManagerView view = new PrepareCalibrationManagerView();

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
		a = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "kitchen");
		b = TestEnvironment.storeBrick("BASESTATION_28-0000044a1f3c", 1, "cellar");
		bag = PrepareCalibrateViewTest.createCalibration(new BricksDataObject[] { a, b }, new String[][][] {
				{ { "01", "20.10", "20.00" }, { "02", "19.90", "20.00" }, { "03", "20.30", "20.00" },
				  { "04", "24.80", "25.00" }, { "05", "25.40", "25.00" }, { "06", "30.00", null } },
				{ { "01", "19.70", "20.00" } } });
		// The file names of a's charts in this calibration end with this, carrying both unique
		// ids.
		suffix = "_SENSOR_" + a.getUniqueId() + "_CALI_" + bag.getCalibration().getUniqueId() + ".json";
	}

	/** The references of the values as the page groups them, in ascending order. */
	private static ArrayList<CalibrationReferenceObject> references(ArrayList<CalibrationValueDataObject> timeline) {
		ArrayList<CalibrationReferenceObject> refs = new ArrayList<CalibrationReferenceObject>();
		// Walks the timeline from its end, so a reference takes the first value of its group in
		// that order and later values join it as measures. a's five values give 20 with three
		// readings and 25 with two.
		for (int i = timeline.size() - 1; i >= 0; i--) {
			CalibrationValueDataObject v = timeline.get(i);
			CalibrationReferenceObject ref = null;
			for (CalibrationReferenceObject r : refs) {
				if (v.isSameCalibrationValue(r.getReferenceValue())) {
					ref = r;
				}
			}
			if (ref == null) {
				refs.add(new CalibrationReferenceObject(v.getCalibrationvalue(), v));
			} else {
				ref.addMeasure(v);
			}
		}
		return refs;
	}

	private static String read(Path p) throws Exception {
		return new String(Files.readAllBytes(p), "UTF-8");
	}

	@Test
	public void histogramCountsReadingsPerReference() throws Exception {
		ArrayList<CalibrationValueDataObject> timeline = view.findAllCalibrationValuesByBrick(a, bag);
		// the reading without a calibration value is left out
		assertEquals(5, timeline.size());
		// Lookup by brick unique id works the same way and gives b's single value.
		assertEquals(1, view.findAllCalibrationValuesByBrick(b.getUniqueId(), bag).size());
		try {
			// The id of a brick that is not in the bag is refused.
			view.findAllCalibrationValuesByBrick("no-such-brick", bag);
			fail("brick not in the bag");
		} catch (RuntimeException expected) {
		}

		ArrayList<CalibrationReferenceObject> refs = references(timeline);
		// Returns the name of the JS file it writes under docroot/js, which embeds the JSON data.
		String js = view.prepareHistogramDataCountForBrick(a, refs, bag.getCalibration());
		Path docroot = TestEnvironment.folder("docroot");
		String json = read(docroot.resolve("data_frequency_chart_calibrationReference_" + suffix));
		// Three readings reference 20 and two reference 25.
		assertTrue(json, json.contains("\"data\":[[\"20.000000\",\"3\"],[\"25.000000\",\"2\"]]"));
		String content = read(docroot.resolve("js").resolve(js));
		// bin size (25 - 20) / 2 references, largest count 3
		assertTrue(content, content.contains("binsize: 2.5,") && content.contains("maxdensi: 3,") && content.contains(json));

		// median corrections: 20 - 20.10 and 25 - (24.80 + 25.40) / 2
		view.prepareCalibrationChartForBrick(a, refs, bag.getCalibration());
		json = read(docroot.resolve("data_custom_calibration_errorChart_" + suffix));
		assertTrue(json, json.contains("\"data\":[[\"20.000000\",\"-0.100000\"],[\"25.000000\",\"-0.100000\"]]"));

		// the median of two readings in the thousands keeps all its digits: 1000 - 1000.23
		ArrayList<CalibrationValueDataObject> thousands = new ArrayList<CalibrationValueDataObject>();
		for (String reading : new String[] { "1000.12", "1000.34" }) {
			CalibrationValueDataObject v = new CalibrationValueDataObject();
			v.setUniqueId(reading);
			v.setReadingvalue(new BigDecimal(reading));
			v.setCalibrationvalue(new BigDecimal("1000"));
			thousands.add(v);
		}
		// Both values share calibration value 1000, giving one reference. The median (1000.12 +
		// 1000.34) / 2 = 1000.23 yields a correction of -0.23.
		assertEquals(0, new BigDecimal("-0.23").compareTo(references(thousands).get(0).getCorrectionValueMedian()));
	}

	@Test
	public void motherChartHoldsHighestAndLowestReading() throws Exception {
		ArrayList<CalibrationValueDataObject> timeline = view.findAllCalibrationValuesByBrick(a, bag);
		ArrayList<CalibrationReferenceObject> refs = references(timeline);
		ArrayList<CalibrationHistogramWrapperDataObject> freq = new ArrayList<CalibrationHistogramWrapperDataObject>();
		for (BricksDataObject brick : bag.getBricks()) {
			// Every brick of the bag gets a histogram with a single bin, 20.1 counted twice.
			CalibrationHistogramWrapperDataObject h = new CalibrationHistogramWrapperDataObject(brick.getBrickuniqueid());
			h.addSingleHistogramDataObject(new CalibrationHistogramDataObject(new BigDecimal("20.1"), 2));
			freq.add(h);
		}
		ArrayList<String> jsFiles = new ArrayList<String>();
		BigDecimal r2 = new BigDecimal("0.98765");
		// The mother chart file is named like the others but with _MOTHER_CALI_.
		Path file = TestEnvironment.folder("docroot").resolve("data_custom_calibration_MotherChart_"
				+ suffix.replace("_CALI_", "_MOTHER_CALI_"));
		// Index of a in the bag's brick list, which the first call form takes instead of the
		// brick.
		int pos = bag.getBricks().get(0).hasSameUniqueID(a) ? 0 : 1;
		// Each of the three overloads is tried in turn. The file is deleted first so that a file
		// from an earlier form cannot satisfy the checks.
		for (int form = 0; form < 3; form++) {
			Files.deleteIfExists(file);
			if (form == 0) {
				view.prepareMotherCalibrationChartForBrick(pos, bag, refs, timeline, jsFiles, r2, r2, freq);
			} else if (form == 1) {
				view.prepareMotherCalibrationChartForBrick(a, refs, bag.getCalibration(), timeline, jsFiles, r2, r2, freq);
			} else {
				view.prepareMotherCalibrationChartForBrick(a, refs, bag.getCalibration(), timeline, jsFiles, r2, r2);
			}
			String json = read(file);
			// The highest and lowest of a's five valued readings are 25.40 and 19.90, and they
			// span 10:01 to 10:05, which is four minutes.
			assertTrue(json, json.contains("\"calibrationValueMax\":\"25.400000\"") && json.contains("\"calibrationValueMin\":\"19.900000\"")
					&& json.contains("\"datapointCount\":\"5\"") && json.contains("\"timeduration\":\"00:04:00\""));
			// The form without the histogram list takes its counts from the references (20 with
			// 3), while the other forms write the given histogram as the test expects.
			assertTrue(json, json.contains(form == 2 ? "\"dataCountPerCalibValue\":[[\"20.000000\",\"3\"]" : "\"dataCountPerCalibValue\":[[\"20.1\",\"2\"],[null,null]]"));
		}
		// Each call adds one script name.
		assertEquals(3, jsFiles.size());
	}
}
