/*
 * Creates calibrations of stored bricks through CalibrationFacade and checks PrepareCalibrateView.
 * The tests cover the per-brick JSON data and JS chart files it writes into docroot for selected
 * bricks, the stop and delete rules of a calibration, and the calibration values that stop fills
 * in from a reference brick, the median or the average of the readings. setUp stores bricks a and
 * b before each test, and createCalibration is also used by PrepareCalibrationManagerViewTest.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataObjectSelected;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationUpdateBag;
import com.jalmefen.util.global.dto.CalibrationUpdateObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;
import com.tortario.serverside.hibernate.facade.CalibrationFacade;

public class PrepareCalibrateViewTest {

	private BricksDataObject a;
	private BricksDataObject b;

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
		a = TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 1, "kitchen");
		b = TestEnvironment.storeBrick("BASESTATION_28-0000044a1f3c", 1, "cellar");
	}

	/**
	 * Uses the median of the bricks' readings as the reference.
	 */
	static CalibrationDataBag createCalibration(BricksDataObject[] bricks, String[][][] values) {
		return createCalibration("median", bricks, values);
	}

	/** A running calibration of the bricks against the reference, each brick's readings stored as [minute, reading, calibration]. */
	static CalibrationDataBag createCalibration(String reference, BricksDataObject[] bricks, String[][][] values) {
		CalibrationUpdateObject cuo = new CalibrationUpdateObject("two sensors", "2024-03-01 10:00:00");
		cuo.setReference(reference);
		// The tests treat status 10 as running: only one calibration may have it, and stopping
		// sets it to 0.
		cuo.setStatus(10);
		// The bricks go into the bag before createCalibration, which returns one link per brick
		// (getNms) alongside the calibration itself.
		CalibrationUpdateBag cub = new CalibrationUpdateBag(cuo);
		for (BricksDataObject brick : bricks) {
			cub.addBrick(brick);
		}
		CalibrationFacade cf = new CalibrationFacade();
		CalibrationDataBag bag = cf.createCalibration(cub);
		for (int i = 0; i < bricks.length; i++) {
			// values[i] belongs to bricks[i]. v[0] is the minute, so "01" becomes 10:01:00, and a
			// null v[2] leaves the calibration value empty.
			for (String[] v : values[i]) {
				CalibrationValueUpdateObject cvuo = new CalibrationValueUpdateObject();
				cvuo.setCreatedtimestamp(Timestamp.valueOf("2024-03-01 10:" + v[0] + ":00"));
				cvuo.setReadingvalue(new BigDecimal(v[1]));
				cvuo.setCalibrationvalue(v[2] == null ? null : new BigDecimal(v[2]));
				cf.createCalibrationValue(cvuo, bricks[i].getUniqueId(), bag.getCalibration().getUniqueId());
			}
		}
		// Reloaded by id so that the returned bag holds the values stored after creation.
		return cf.findCalibrationByUniqueIdReturnBag(bag.getCalibration().getUniqueId());
	}

	/**
	 * Builds a page entry for a brick; the selected flag decides whether the view writes that
	 * brick's files and tag.
	 */
	private static BricksDataObjectSelected selected(BricksDataObject bdo, boolean sel) {
		BricksDataObjectSelected s = new BricksDataObjectSelected();
		s.setUniqueId(bdo.getUniqueId());
		s.setBrickuniqueid(bdo.getBrickuniqueid());
		s.setBricktype(bdo.getBricktype());
		s.setSelected(sel);
		return s;
	}

	private static String read(Path p) throws Exception {
		return new String(Files.readAllBytes(p), "UTF-8");
	}

	@Test
	public void calibrationOfTwoBricksWritesJsonAndJsFilesWithItsValues() throws Exception {
		CalibrationDataBag bag = createCalibration(new BricksDataObject[] { a, b }, new String[][][] {
				{ { "01", "20.10", "20.00" }, { "02", "20.40", null } },
				{ { "01", "19.70", "20.00" } } });
		assertEquals(2, bag.getBricks().size());
		assertEquals(2, bag.getNms().size());
		String calId = bag.getCalibration().getUniqueId();
		// a second calibration with the same running status is refused
		try {
			// Fails because the first calibration still has the running status 10.
			createCalibration(new BricksDataObject[] { a }, new String[][][] { {} });
			fail("two running calibrations");
		} catch (RuntimeException expected) {
		}

		PrepareCalibrateView view = new PrepareCalibrateView(calId);
		ArrayList<BricksDataObjectSelected> page = new ArrayList<BricksDataObjectSelected>();
		page.add(selected(a, true));
		page.add(selected(b, true));
		view.createJSONFiles(page);
		Path docroot = TestEnvironment.folder("docroot");
		// Epoch milliseconds of 10:01 in the JVM default time zone, the same conversion used when
		// the values were stored.
		long t1 = Timestamp.valueOf("2024-03-01 10:01:00").getTime();
		// only values with a calibration value; difference = calibration - reading
		assertEquals("{\"calibrationValue\":[[\"" + t1 + "\",\"20.000000\"]],\"differenceValue\":[[\"" + t1
				+ "\",\"-0.100000\"]],\"errorSquare\":[[\"" + t1 + "\",\"0.010000000000\"]],\"id\":\"BASESTATION_28-000004475b0d\","
				+ "\"readingValue\":[[\"" + t1 + "\",\"20.100000\"]]}",
				read(docroot.resolve("calibration_data_brickID" + a.getUniqueId() + ".json")));
		// The numbers expected for a above are 20.00 - 20.10 = -0.100000, squared 0.010000000000.
		// For b, 20.00 - 19.70 gives 0.300000.
		assertTrue(read(docroot.resolve("calibration_data_brickID" + b.getUniqueId() + ".json")).contains("\"0.300000\""));

		// unselected bricks get neither file nor tag
		page.get(1).setSelected(false);
		// Called after b is unselected, so only a's tag comes back and b's script is never
		// written.
		ArrayList<String> tags = view.prepareJSFiles(page, PrepareCalibrateView.JS_TEMPLATE_FILE_NAME);
		assertEquals(1, tags.size());
		// Each tag names the script by the brick's unique id, and the script refers to that
		// brick's JSON data file.
		assertEquals("<script src=\"js/custom_calibration_template_zoom" + a.getUniqueId() + ".js\"></script>", tags.get(0));
		Path js = docroot.resolve("js");
		assertTrue(read(js.resolve("custom_calibration_template_zoom" + a.getUniqueId() + ".js"))
				.contains("\"calibration_data_brickID" + a.getUniqueId() + ".json\""));
		assertTrue(Files.notExists(js.resolve("custom_calibration_template_zoom" + b.getUniqueId() + ".js")));
	}

	@Test
	public void stopSetsStatusAndDeleteRemovesCalibrationWithItsLinksAndValues() throws Exception {
		CalibrationDataBag bag = createCalibration(new BricksDataObject[] { a, b }, new String[][][] {
				{ { "01", "20.10", "20.00" }, { "02", "20.40", null } },
				{ { "01", "19.70", "20.00" } } });
		String calId = bag.getCalibration().getUniqueId();
		CalibrationFacade cf = new CalibrationFacade();
		// Built here from the calibration object, where the other tests pass its id.
		PrepareCalibrateView view = new PrepareCalibrateView(bag.getCalibration());
		try {
			// A running calibration must be stopped before it can be deleted.
			view.sendDeleteCalibration(calId);
			fail("a running calibration is deleted");
		} catch (RuntimeException expected) {
		}

		// Stopping sets status 0, and a second stop of the same calibration is refused.
		view.sendStopCalibration(calId);
		assertEquals(0, cf.findCalibrationByUniqueId(calId).getStatus());
		try {
			view.sendStopCalibration(calId);
			fail("stopped twice");
		} catch (RuntimeException expected) {
		}

		// Delete removes the calibration together with both brick links and every value stored
		// under each link.
		view.sendDeleteCalibration(calId);
		assertNull(cf.findCalibrationByUniqueIdReturnBag(calId));
		assertEquals(0, cf.findAllNmBrickCalibrationByBrickID(a.getUniqueId()).size());
		assertEquals(0, cf.findAllNmBrickCalibrationByBrickID(b.getUniqueId()).size());
		for (int i = 0; i < 2; i++) {
			assertEquals(0, cf.findAllCalibrationValueByNMId(bag.getNms().get(i).getUniqueId()).size());
		}
		try {
			// The constructor is expected to throw for an id that is no longer stored.
			new PrepareCalibrateView(calId);
			fail("view of a deleted calibration");
		} catch (RuntimeException expected) {
		}
	}

	/** Readings of a (minute 01 first), b and c; none has a calibration value yet. */
	private static final String[][][] READINGS = {
			{ { "01", "20.00", null }, { "02", "22.00", null } },
			{ { "01", "20.90", null }, { "02", "22.10", null } },
			{ { "01", "20.30", null }, { "02", "23.00", null } } };

	/** Stops the calibration and returns the calibration values of each brick, newest first. */
	private static String stopAndReadCalibrationValues(CalibrationDataBag bag, BricksDataObject... bricks) {
		// Stopping is what fills in the calibration values, so the values are read only after it.
		new PrepareCalibrateView(bag.getCalibration()).sendStopCalibration(bag.getCalibration().getUniqueId());
		CalibrationFacade cf = new CalibrationFacade();
		StringBuilder sb = new StringBuilder();
		for (BricksDataObject brick : bricks) {
			// whichNM picks the bag's link for the brick, and its values come back newest first.
			for (CalibrationValueDataObject cv : cf.findAllCalibrationValueByNMId(bag.whichNM(brick).getUniqueId())) {
				sb.append(cv.getCalibrationvalue()).append(' ');
			}
		}
		return sb.toString().trim();
	}

	@Test
	public void stopSetsTheReferenceBricksReadingAsCalibrationValueAndAnAnalogBrickGetsItsScript() throws Exception {
		BricksDataObject c = TestEnvironment.storeBrick("0013a20040a09940_A0", 1, "analog");
		// With a's brickuniqueid as reference, a's readings 22.00 (10:02) and 20.00 (10:01) become
		// the calibration values of a, b and c alike.
		CalibrationDataBag bag = createCalibration(a.getBrickuniqueid(), new BricksDataObject[] { a, b, c }, READINGS);
		assertEquals("22.000000 20.000000 22.000000 20.000000 22.000000 20.000000", stopAndReadCalibrationValues(bag, a, b, c));

		ArrayList<BricksDataObjectSelected> page = new ArrayList<BricksDataObjectSelected>();
		page.add(selected(a, true));
		page.add(selected(b, true));
		page.add(selected(c, true));
		PrepareCalibrateView view = new PrepareCalibrateView(bag.getCalibration().getUniqueId());
		view.createJSONFiles(page);
		String json = read(TestEnvironment.folder("docroot").resolve("calibration_data_brickID" + b.getUniqueId() + ".json"));
		// b's differences, newest first, are 22.00 - 22.10 = -0.10 and 20.00 - 20.90 = -0.90.
		assertTrue(json, json.contains("\"differenceValue\":[[\"" + Timestamp.valueOf("2024-03-01 10:02:00").getTime() + "\",\"-0.100000\"],[\""
				+ Timestamp.valueOf("2024-03-01 10:01:00").getTime() + "\",\"-0.900000\"]]"));
		ArrayList<String> tags = view.prepareJSFiles(page, PrepareCalibrateView.JS_TEMPLATE_FILE_NAME);
		// The analog brick c also gets its script, and the tags come back in page order.
		assertEquals(3, tags.size());
		assertTrue(tags.get(2).contains(c.getUniqueId()));
	}

	@Test
	public void stopSetsTheMedianOrTheAverageOfTheReadingsAsCalibrationValue() throws Exception {
		BricksDataObject c = TestEnvironment.storeBrick("BASESTATION_28-000004475b0e", 1, "hall");
		CalibrationDataBag median = createCalibration("median", new BricksDataObject[] { a, b, c }, READINGS);
		// For the median, minute 01 gives 20.00, 20.30 and 20.90, so 20.30; minute 02 gives 22.00,
		// 22.10 and 23.00, so 22.10. Bricks a and c get the same values.
		assertEquals("22.100000 20.300000 22.100000 20.300000", stopAndReadCalibrationValues(median, a, c));
		CalibrationDataBag average = createCalibration("average", new BricksDataObject[] { a, b, c }, READINGS);
		// For the average, (20.00 + 20.90 + 20.30) / 3 = 20.40 and (22.00 + 22.10 + 23.00) / 3 =
		// 22.3666…, which is written as 22.366667.
		assertEquals("22.366667 20.400000 22.366667 20.400000", stopAndReadCalibrationValues(average, a, c));
	}
}
