package com.jalmefen.util.global.comperator;

import java.util.Comparator;

import com.jalmefen.util.global.dto.ActionLogDataObject;

/**
 * Orders action logs by createdtimestamp descending, newest first. Explicit comparisons avoid
 * the overflow that subtracting two longs could cause.
 */
public class ActionLogDataObjectComperator implements Comparator<ActionLogDataObject> {

	@Override
	public int compare(ActionLogDataObject arg0, ActionLogDataObject arg1) {
		long ts1 = arg0.getCreatedtimestamp().getTime();
		long ts2 = arg1.getCreatedtimestamp().getTime();
		int retval = 0;
		if (ts1 > ts2) {
			retval = -1;
		}
		else if (ts1 < ts2) {
			retval = 1;
		}
		else if (ts1 == ts2) {
			retval = 0;
		}

		return retval;
	}

}
