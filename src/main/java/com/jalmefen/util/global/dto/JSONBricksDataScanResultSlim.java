package com.jalmefen.util.global.dto;

/**
 * Rows of three columns like JSONBricksDataScanResult, but sized exactly to any count, without
 * the limit of 8.
 */
public class JSONBricksDataScanResultSlim extends JSONBricksDataScanResult
{
	public JSONBricksDataScanResultSlim(int size)
	{
		super(0);
		setData(new String[size][3]);
	}
}
