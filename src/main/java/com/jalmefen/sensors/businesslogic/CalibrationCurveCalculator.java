package com.jalmefen.sensors.businesslogic;

import com.jalmefen.util.global.dto.CalibrationValueDataObject;

import java.util.ArrayList;

/**
 * Finds the range of the readings of a calibration timeline.
 */
public class CalibrationCurveCalculator {

	/**
	 * The value with the largest reading; on a tie the first one in the list. Values without a
	 * reading are skipped, and a list without any reading throws IllegalArgumentException.
	 */
	public static CalibrationValueDataObject findHighestCalibrationValue(ArrayList<CalibrationValueDataObject> timeline) {
		return findExtremeCalibrationValue(timeline, 1);
	}

	/**
	 * The value with the smallest reading; on a tie the first one in the list. Same rules as
	 * findHighestCalibrationValue.
	 */
	public static CalibrationValueDataObject findLowestCalibrationValue(ArrayList<CalibrationValueDataObject> timeline) {
		return findExtremeCalibrationValue(timeline, -1);
	}

	// direction 1 keeps the larger reading, -1 the smaller one
	private static CalibrationValueDataObject findExtremeCalibrationValue(ArrayList<CalibrationValueDataObject> timeline, int direction) {
		CalibrationValueDataObject retVal = null;
		for (CalibrationValueDataObject cvdo : timeline) {
			if (cvdo.getReadingvalue() == null) {
				continue;
			}
			if (retVal == null || cvdo.getReadingvalue().compareTo(retVal.getReadingvalue()) * direction > 0) {
				retVal = cvdo;
			}
		}
		if (retVal == null) {
			throw new IllegalArgumentException("ERROR: THE CALIBRATION TIMELINE HOLDS NO READING VALUE - CHECK THE CALIBRATION VALUES OF THE BRICK");
		}
		return retVal;
	}
}
