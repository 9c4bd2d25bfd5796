package com.jalmefen.util.global.dto;

import java.util.Comparator;

/**
 * Orders rules by rulelevel, highest first. Equal levels compare as 0, so a stable sort keeps
 * their input order.
 */
public class RuleDataObjectComparator implements Comparator<RuleDataObject> {
	@Override
	public int compare(RuleDataObject first, RuleDataObject second) {
		int level1 = first.getRulelevel();
		int level2 = second.getRulelevel();

		int retval = 0;

		if (level1 > level2) {
			retval = -1;
		} else if (level1 < level2) {
			retval = 1;
		} else if (level1 == level2) {
			retval = 0;
		}

		return retval;
	}
}
