package com.jalmefen.util.global.comperator;

import java.util.Comparator;

import com.jalmefen.util.global.dto.HistoGramSimpleDataObject;

/**
 * Orders histogram entries by binlabel ascending. BigDecimal.compareTo ignores the scale, so 2.5
 * and 2.50 compare equal.
 */
public class HistoGramSimpleDataObjectLabelComperator implements Comparator<HistoGramSimpleDataObject> {

	@Override
	public int compare(HistoGramSimpleDataObject o1, HistoGramSimpleDataObject o2) {
		return o1.getBinlabel().compareTo(o2.getBinlabel());
	}

}
