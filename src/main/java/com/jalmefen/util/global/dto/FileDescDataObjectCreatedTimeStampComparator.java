/*
 * Orders FileDescDataObject entries by their ts milliseconds, newest first: a larger ts compares
 * as smaller, so it sorts ahead.
 */
package com.jalmefen.util.global.dto;

import java.util.Comparator;

public class FileDescDataObjectCreatedTimeStampComparator implements Comparator<FileDescDataObject>{

	@Override
	public int compare(FileDescDataObject o1, FileDescDataObject o2) {
		long ts1 = o1.getTs();
		long ts2 = o2.getTs();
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
