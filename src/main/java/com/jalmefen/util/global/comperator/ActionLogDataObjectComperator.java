package com.jalmefen.util.global.comperator;

import java.util.Comparator;

import com.jalmefen.util.global.dto.ActionLogDataObject;

/**
 * Orders action logs by createdtimestamp descending, newest first. Explicit comparisons avoid
 * the overflow that subtracting two longs could cause.
 */
public class ActionLogDataObjectComperator implements Comparator<ActionLogDataObject> {

	@Override
	public int compare(ActionLogDataObject o1, ActionLogDataObject o2) {
		long ts1 = o1.getCreatedtimestamp().getTime();
		long ts2 = o2.getCreatedtimestamp().getTime();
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
