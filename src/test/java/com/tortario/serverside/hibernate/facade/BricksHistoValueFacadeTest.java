/*
 * Checks BricksHistoValueFacade's daily history records: creating them, finding them by brick and
 * by day, moving them to another brick and deleting them. It also checks the error for a value the
 * column cannot hold. Last, it checks how BricksHistoValueUpdateObject turns a day given as text
 * into a Date.
 */
package com.tortario.serverside.hibernate.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

import javax.persistence.PersistenceException;

import org.junit.Before;
import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueUpdateObject;

public class BricksHistoValueFacadeTest {

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	/**
	 * Builds one daily record of reading type AD with 24 readings and the given maximum, parsed
	 * from text as a BigDecimal.
	 */
	private BricksHistoValueDataObject createDay(BricksHistoValueFacade f, String brick, String day, String max) {
		BricksHistoValueUpdateObject u = new BricksHistoValueUpdateObject();
		u.setBricksuniqueId(brick);
		u.setReadingtype("AD");
		u.setMax(new BigDecimal(max));
		u.setReadingcount(24);
		u.setReadingday(Date.valueOf(day));
		return f.createHistoryDataRecord(u);
	}

	/** Create, find by brick and by day, move to another brick, delete. */
	@Test
	public void historyRecordsAreCreatedFoundMovedAndDeleted() {
		BricksHistoValueFacade f = new BricksHistoValueFacade();
		BricksHistoValueDataObject first = createDay(f, "brickA", "2026-03-01", "1.5");
		createDay(f, "brickA", "2026-03-02", "2.5");
		assertNotNull(first);
		// compareTo ignores scale, so the stored 1.5 matches whatever scale the column gives it.
		assertEquals(0, new BigDecimal("1.5").compareTo(first.getMax()));

		List<BricksHistoValueDataObject> ofA = f.findHistoryDataByBrickUniqueId("brickA");
		assertEquals(2, ofA.size());
		// The later day comes first, so lookups by brick return the newest day first.
		assertEquals(Date.valueOf("2026-03-02"), ofA.get(0).getReadingday());
		assertEquals(2, f.findAllHistoRecords().size());

		List<BricksHistoValueDataObject> day = f.findHistoryDataByBrickUniqueIdAndDate("brickA", "2026-03-01");
		assertEquals(1, day.size());
		assertEquals(first.getUniqueId(), day.get(0).getUniqueId());
		// The day lookup accepts the day as text or as a Date.
		assertEquals(1, f.findHistoryDataByBrickUniqueIdAndDate("brickA", Date.valueOf("2026-03-02")).size());

		// Moving re-keys both rows, so the first row's uniqueId still finds it under brickB below.
		f.moveAllBrickHistoValueFromBrickTo("brickA", "brickB");
		assertEquals(0, f.findHistoryDataByBrickUniqueId("brickA").size());
		assertEquals(2, f.findHistoryDataByBrickUniqueId("brickB").size());

		f.deleteHistoryDataRecordByUniqueID(first.getUniqueId());
		assertEquals(1, f.findHistoryDataByBrickUniqueId("brickB").size());
		f.deleteAllHistoryByBrickID("brickB");
		assertEquals(0, f.findAllHistoRecords().size());
	}

	/** A history row the database refuses (a maximum beyond its column's 13 integer digits) throws its error. */
	@Test
	public void aHistoryRecordTheDatabaseRefusesThrowsTheDatabaseError() {
		BricksHistoValueFacade f = new BricksHistoValueFacade();
		assertThrows(PersistenceException.class, () -> createDay(f, "brickA", "2026-03-01", "12345678901234"));
		assertEquals(0, f.findAllHistoRecords().size());
	}

	/** A day given as text is that day at midnight, as the lookups by day build it, with no time of day. */
	@Test
	public void readingDayGivenAsTextIsMidnightOfThatDay() {
		BricksHistoValueUpdateObject u = new BricksHistoValueUpdateObject();
		u.setReadingday("2026-03-01");
		// Both sides are compared in milliseconds, so any time of day left on the parsed value
		// would make them differ.
		assertEquals(Date.valueOf("2026-03-01").getTime(), u.getReadingday().getTime());
	}
}
