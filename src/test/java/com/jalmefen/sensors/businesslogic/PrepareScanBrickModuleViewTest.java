/*
 * Tests both scans of PrepareScanBrickModuleView. Each scan writes a JSON result into docroot with
 * entries of the form [id, port, where found]: "MODULE" for ports seen only on the hardware side
 * and "DB" for bricks found only in the database. Ports present on both sides are left out. The
 * module scan trades request and answer files with a separate Java process through the file
 * trigger folders, while the base station scan needs no process. stopGateway destroys that process
 * after each test, so a failed assertion does not leave it running.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;

public class PrepareScanBrickModuleViewTest {

	private static final String MODULE = "0013a20040a098f3";
	/**
	 * Stays null in the base station test, which starts no process; stopGateway checks for that.
	 */
	private Process gateway;

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	@After
	public void stopGateway() {
		if (gateway != null) {
			gateway.destroy();
		}
	}

	private String result() throws Exception {
		return Files.readString(TestEnvironment.folder("docroot").resolve("xx1_brickmodule_scan_result.json"));
	}

	@Test
	public void xbeeScanReportsPortsOnlyOnModuleAndBricksOnlyInDB() throws Exception {
		TestEnvironment.storeBrick(MODULE + "_D0", 0, "on both");
		TestEnvironment.storeBrick(MODULE + "_A0", 0, "only in db");
		// Runs the java launcher of the current JRE on a single source file, passing "--stop-after
		// 30" and the two trigger folders; inheritIO sends its output to the test console.
		gateway = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/xbee/XBeeGatewayStandIn.java", "--stop-after", "30",
				TestEnvironment.folder("filetrigger.dir.tobrick").toString(),
				TestEnvironment.folder("filetrigger.dir.frombrick").toString()).inheritIO().start();

		new PrepareScanBrickModuleView().scanAndAnalyzeXBEE(MODULE);

		String json = result();
		// A0 exists only in the database; D1, ADC2 on port F2 and the one-wire sensor exist only
		// on the module; D0 is on both and must not appear.
		assertTrue(json, json.contains("[\"" + MODULE + "_A0\",\"A0\",\"DB\"]"));
		assertTrue(json, json.contains("[\"" + MODULE + "_D1\",\"D1\",\"MODULE\"]"));
		assertTrue(json, json.contains("[\"" + MODULE + "_ADC2\",\"F2\",\"MODULE\"]"));
		assertTrue(json, json.contains("[\"" + MODULE + "_28F97009060000D5\",\"OW\",\"MODULE\"]"));
		assertFalse(json, json.contains(MODULE + "_D0"));
		// the answer is handed on to the processed folder
		assertTrue(Files.list(TestEnvironment.folder("filetrigger.dir.frombrick")).findAny().isEmpty());
		assertTrue(Files.list(TestEnvironment.folder("filetrigger.dir.tobrickprocessed")).findAny().isPresent());
	}

	@Test
	public void baseStationScanReportsSensorsOnlyOnBusAndBricksOnlyInDB() throws Exception {
		TestEnvironment.storeBrick("BASESTATION_28-000004475b0d", 0, "on both");
		TestEnvironment.storeBrick("BASESTATION_28-000009999999", 0, "only in db");

		new PrepareScanBrickModuleView().scanAndAnalyzeBASESTATION();

		String json = result();
		// One sensor is seen only on the bus and one brick only in the database, while the brick
		// on both sides and the w1_bus_master1 entry do not appear.
		assertTrue(json, json.contains("[\"BASESTATION_28-0000044a1f3c\",\"OW\",\"MODULE\"]"));
		assertTrue(json, json.contains("[\"BASESTATION_28-000009999999\",\"OW\",\"DB\"]"));
		assertFalse(json, json.contains("28-000004475b0d"));
		assertFalse(json, json.contains("w1_bus_master1"));
	}
}
