/*
 * Checks BricksUpdateObject's parsing of brick ids of each example form and the two-argument
 * constructor that joins an address and a port. It also checks the runtime exceptions for
 * malformed input.
 */
package com.jalmefen.util.global.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BricksUpdateObjectTest {

	/** Each id gives [port, push/pull, type]; ids of no known form are refused. */
	@Test
	public void idsOfEachFormGiveTheirPortPushPullAndType() {
		String[][] cases = {
				{ "0013a20040a09940_28F97009060000D5", "OW", "pull", "TEMPERATURE" },
				{ "BASESTATION_28-000004475b0d", "OW", "pull", "TEMPERATURE" },
				{ "0013a20040a09940_A0", "A0", "push", "01" },
				{ "0013a20040a09940_B2", "B2", "out", "01" },
				{ "0013a20040a09940_ADC3", "F3", "pull", "AD" } };
		for (String[] c : cases) {
			BricksUpdateObject buo = new BricksUpdateObject(c[0]);
			assertEquals(c[0], buo.getBrickuniqueid());
			// Joining the three values gives one comparison per case, with the id as the message.
			assertEquals(c[0], c[1] + " " + c[2] + " " + c[3], buo.getBrickportid() + " " + buo.getPushpull() + " " + buo.getBricktype());
		}
		// The address words lose their 0x prefixes and are joined, then the port follows after an
		// underscore.
		assertEquals("0013a20040a09940_D0", new BricksUpdateObject("0x0013a200,0x40a09940", "D0").getBrickuniqueid());

		for (String bad : new String[] { "BASESTATION_28-000004475b0", "0013a20040a09940_ADC8", "0013a20040a09940_Z0", "0013a20040a09940X28F9" }) {
			try {
				new BricksUpdateObject(bad);
				fail(bad);
			} catch (RuntimeException expected) {
			}
		}
		try {
			// A single address word is refused.
			new BricksUpdateObject("0x0013a200", "D0");
			fail("short address");
		} catch (RuntimeException expected) {
		}
	}
}
