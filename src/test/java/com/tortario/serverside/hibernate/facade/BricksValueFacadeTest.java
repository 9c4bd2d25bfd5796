package com.tortario.serverside.hibernate.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;

public class BricksValueFacadeTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	/** Index 0 is the newest value (values view, rules engine, data push) and only the brick's own values come back. */
	@Test
	public void valuesComeNewestFirst() {
		String a = TestEnvironment.storeBrick("0013a20040a09940_A0", 1, "A0").getUniqueId();
		String b = TestEnvironment.storeBrick("0013a20040a09940_A1", 1, "A1").getUniqueId();
		String v10 = TestEnvironment.storeValue(a, "AD", "1", Timestamp.valueOf("2026-03-01 10:00:00"));
		String v12 = TestEnvironment.storeValue(a, "AD", "3", Timestamp.valueOf("2026-03-01 12:00:00"));
		String v11 = TestEnvironment.storeValue(a, "AD", "2", Timestamp.valueOf("2026-03-01 11:00:00"));
		TestEnvironment.storeValue(b, "AD", "9", Timestamp.valueOf("2026-03-01 13:00:00"));

		BricksValueFacade f = new BricksValueFacade();
		List<BricksValueDataObject> all = f.findBrickValueByBrickUniqueID(a);
		assertEquals(3, all.size());
		assertEquals(v12, all.get(0).getUniqueId());
		assertEquals(v11, all.get(1).getUniqueId());
		assertEquals(v10, all.get(2).getUniqueId());
		assertEquals(a, all.get(0).getBrickstuniqueId());
		assertEquals(v11, f.findBrickValueByBrickUniqueID(a, 2).get(1).getUniqueId());
		assertEquals(v11, f.findLastTwoBrickValueForBrick(a).get(1).getUniqueId());
		assertEquals(v12, f.findLastBrickValueForBrick(a).getUniqueId());
		List<BricksValueDataObject> after = f.findBrickValueForBrickUniqueIDAfterTimestamp(a, Timestamp.valueOf("2026-03-01 10:00:00"));
		assertEquals(2, after.size());
		assertEquals(v12, after.get(0).getUniqueId());
	}

	/**
	 * One row per brick and calendar day of the window, oldest day first, days without values
	 * give no row and an empty window an empty list (index and data producer views); the count of
	 * the last days starts at midnight of the oldest day.
	 */
	@Test
	public void valuesAreCountedPerBrickAndDay() throws Exception {
		String a = TestEnvironment.storeBrick("0013a20040a09940_A0", 1, "A0").getUniqueId();
		String b = TestEnvironment.storeBrick("0013a20040a09940_A1", 1, "A1").getUniqueId();
		TestEnvironment.storeValue(a, "AD", "1", Timestamp.valueOf("2026-02-28 23:59:59"));
		TestEnvironment.storeValue(a, "AD", "1", Timestamp.valueOf("2026-03-01 10:00:00"));
		TestEnvironment.storeValue(a, "AD", "1", Timestamp.valueOf("2026-03-01 23:30:00"));
		TestEnvironment.storeValue(a, "AD", "1", Timestamp.valueOf("2026-03-02 00:10:00"));
		TestEnvironment.storeValue(b, "AD", "1", Timestamp.valueOf("2026-03-02 09:00:00"));
		TestEnvironment.storeValue(b, "AD", "1", Timestamp.valueOf("2026-03-03 00:00:00"));

		BricksValueFacade f = new BricksValueFacade();
		List<BricksValueSumDataObject> rows = f.calculateDailyDataPointsGenerated("2026-03-02 15:00:00.0", 2);
		assertEquals(3, rows.size());
		assertEquals(Date.valueOf("2026-03-01"), rows.get(0).getDateofvalue());
		assertEquals(a, rows.get(0).getBricktechid());
		assertEquals("0013a20040a09940_A0", rows.get(0).getBrickid());
		assertEquals("A0", rows.get(0).getDescription());
		assertEquals(2L, rows.get(0).getCounted());
		for (BricksValueSumDataObject r : rows.subList(1, 3)) {
			assertEquals(Date.valueOf("2026-03-02"), r.getDateofvalue());
			assertEquals(1L, r.getCounted());
		}
		assertTrue(!rows.get(1).getBricktechid().equals(rows.get(2).getBricktechid()));
		assertEquals(0, f.calculateDailyDataPointsGeneratedCall("2025-10-22 00:00:00.0", 400).size());

		long now = System.currentTimeMillis();
		TestEnvironment.storeValue(a, "AD", "1", new Timestamp(now));
		TestEnvironment.storeValue(a, "AD", "1", new Timestamp(now - 2L * 24 * 3600 * 1000));
		assertEquals(1L, f.countBrickValueLastDays(1));
		assertEquals(2L, f.countBrickValueLastDays(3));
		assertEquals(0L, f.countBrickValueLastDays(0));
	}
}
