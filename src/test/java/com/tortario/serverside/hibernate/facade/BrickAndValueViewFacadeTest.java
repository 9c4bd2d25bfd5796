/*
 * Checks that BrickAndValueViewFacade counts both readings stored for one brick, and that
 * pageThrough(0, 1) returns one of them.
 */
package com.tortario.serverside.hibernate.facade;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksDataObject;

public class BrickAndValueViewFacadeTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	@Test
	public void countsAndPagesTheValuesOfTheView() {
		BricksDataObject brick = TestEnvironment.storeBrick("0013a20040a09940_A0", 1, "A0");
		TestEnvironment.storeValue(brick.getUniqueId(), "AD", "1.5", Timestamp.valueOf("2026-12-01 10:00:00"));
		TestEnvironment.storeValue(brick.getUniqueId(), "AD", "2.5", Timestamp.valueOf("2026-12-01 11:00:00"));

		BrickAndValueViewFacade facade = new BrickAndValueViewFacade();
		// Two readings of one brick give two rows of the view.
		assertEquals(2L, facade.countAll());
		assertEquals(1, facade.pageThrough(0, 1).size());
	}
}
