/*
 * Checks TemperaturSensorDS18B20 against the sensors of the test environment: two are listed, one
 * reads 23.125, and an unknown id gives null. Reading all sensors writes one trigger file, for the
 * sensor with a reading, holding seven tab-separated fields.
 */
package com.jalmefen.sensors.pi.temperatur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;

public class TemperaturSensorDS18B20Test {

	private final TemperaturSensorDS18B20 reader = new TemperaturSensorDS18B20();

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	@Test
	public void listsSensorsAndReadsOne() {
		ArrayList<String> sensors = reader.listAllTemperatureSensors();
		assertEquals(2, sensors.size());
		assertTrue(sensors.contains("28-000004475b0d") && sensors.contains("28-0000044a1f3c"));
		// compareTo ignores scale, so 23.125 matches whatever scale the reader returns.
		assertEquals(0, new BigDecimal("23.125").compareTo(reader.readTemperatureSensors("28-000004475b0d").getTemperatureAsNumber()));
		assertEquals(null, reader.readTemperatureSensors("28-000000000000"));
	}

	@Test
	public void readAllWritesOneTriggerFilePerGoodReading() throws Exception {
		reader.readAllTemperatureSensorsAndCreateTriggerFile();
		File[] files = TestEnvironment.folder("filetrigger.dir.frombrick").toFile().listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().startsWith("28-000004475b0d___TEMP_BASIS_"));
		String[] fields = Files.readString(files[0].toPath()).split("\t");
		assertEquals(7, fields.length);
		assertEquals("1|28-000004475b0d|A|TEMP|23.125", String.join("|", java.util.Arrays.copyOf(fields, 5)));
		// Field 5 is the reading time as yyyy-MM-dd HH:mm:ss; it depends on the clock, so only its
		// pattern is checked.
		assertTrue(fields[5], fields[5].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("1", fields[6]);
	}
}
