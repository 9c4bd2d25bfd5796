package com.jalmefen.util.global.dto;

import java.util.Comparator;

/**
 * Orders by ts descending, newest first. Explicit comparisons avoid the overflow that subtracting
 * two longs could cause.
 */
public class FileDescDataObjectCreatedTimeStampComparator implements Comparator<FileDescDataObject>{

	@Override
	public int compare(FileDescDataObject o1, FileDescDataObject o2) {
		long dueDate1 = o1.getTs();
		long dueDate2 = o2.getTs();
		int retval = 0;
		if (dueDate1 > dueDate2) {
			retval = -1;
		}
		else if (dueDate1 < dueDate2) {
			retval = 1;
		}
		else if (dueDate1 == dueDate2) {
			retval = 0;
		}
			
		return retval;
	}

}
