package com.jalmefen.util.global.comperator;

import java.util.Comparator;

import com.jalmefen.util.global.dto.CalibrationHistogramDataObject;

/**
 * Orders calibration histogram bins by value ascending. BigDecimal.compareTo ignores the scale,
 * so 2.5 and 2.50 compare equal.
 */
public class CalibrationHistogramDataObjectBigDecimalComperator implements Comparator<CalibrationHistogramDataObject> {

	@Override
	public int compare(CalibrationHistogramDataObject o1, CalibrationHistogramDataObject o2) {
		return o1.getValue().compareTo(o2.getValue());
	}

}
