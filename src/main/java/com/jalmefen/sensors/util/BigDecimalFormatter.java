package com.jalmefen.sensors.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats numbers for display and for JS code: '.' as decimal separator, no grouping.
 *
 */
public class BigDecimalFormatter {

	/**
	 * Rounds HALF_UP to at most digits fraction digits and drops trailing zeros,
	 * e.g. "10", "2.5", "0.988". Null gives "null".
	 * 
	 * @param value
	 * @param digits
	 * @return
	 */
	public static String formatDigits(BigDecimal value, int digits) {
		if (value == null) {
			return "null";
		}
		BigDecimal rounded = value.setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros();
		if (rounded.signum() == 0) {
			return "0";
		}
		if (rounded.scale() < 0) {
			rounded = rounded.setScale(0);
		}
		return rounded.toPlainString();
	}

}
