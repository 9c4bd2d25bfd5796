package com.jalmefen.sensors.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The current time as seen in a given time zone (e.g. UTC).
 *
 */
public class TimeStampProducer {

	/**
	 * @param tzId time zone id, e.g. UTC, CET
	 * @return the current wall-clock time in tzId as a Timestamp whose toString() shows that wall clock
	 */
	public static Timestamp createTimestampForTimeZone(String tzId) {
		TimeZone tz = TimeZone.getTimeZone(tzId);
		long now = System.currentTimeMillis();
		return new Timestamp(now + tz.getOffset(now) - TimeZone.getDefault().getOffset(now));
	}

	/**
	 * @param tzId time zone id, e.g. UTC
	 * @param pattern SimpleDateFormat pattern, e.g. yyyy-MM-dd HH:mm:ss
	 * @return the current time in tzId formatted with pattern
	 */
	public static String createTimestampWithTimeZone(String tzId, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone(tzId));
		return sdf.format(new Date());
	}

}
