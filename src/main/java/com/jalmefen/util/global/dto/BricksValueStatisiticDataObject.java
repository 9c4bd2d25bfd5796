package com.jalmefen.util.global.dto;

/**
 * Statistics of one brick for one day (max, min, average, readingcount and readingday), the same
 * thing a BricksHistoValueDataObject holds.
 */
public class BricksValueStatisiticDataObject extends BricksHistoValueDataObject {

	private static final long serialVersionUID = -3170930447180591612L;

}
