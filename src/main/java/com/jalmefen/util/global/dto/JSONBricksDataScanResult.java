/*
 * Holds a string table of one to eight rows with three columns each, filled cell by cell with
 * setDataInArray. The public constructor picks one of eight preallocated tables by row count, so
 * every instance built with it allocates all eight.
 */
package com.jalmefen.util.global.dto;

public class JSONBricksDataScanResult
{
	private String[][] data = null;
	private String[][] data1 = new String[1][3];
	private String[][] data2 = new String[2][3];
	private String[][] data3 = new String[3][3];
	private String[][] data4 = new String[4][3];
	private String[][] data5 = new String[5][3];
	private String[][] data6 = new String[6][3];
	private String[][] data7 = new String[7][3];
	private String[][] data8 = new String[8][3];
	
	/**
	 * CONSTRUCTOR
	 */
	private JSONBricksDataScanResult()
	{
	}
	
	public JSONBricksDataScanResult (int size)
	{
		if (size < 0)
		{
			throw new RuntimeException("ERROR: SIZE OF THE LIST CAN NOT BE SMALLER THAN ZERO!!!");
		}
		
		if (size > 8)
		{
			throw new RuntimeException("ERROR: SIZE OF THE LIST CAN NOT BE GREATER THAN 8 - BUT IS ["+size+"] - ENHANCE THE CODE TO COPE WITH THIS SITUATION!!!");
		}
		
		// Example: size 3 selects data3, with rows 0 to 2 and columns 0 to 2. Size 0 passes both
		// checks but leaves data null.
		if (size == 1)
		{
			data = data1;
		}
		else if (size == 2)
		{
			data = data2;
		}
		else if (size == 3)
		{
			data = data3;
		}
		else if (size == 4)
		{
			data = data4;
		}
		else if (size == 5)
		{
			data = data5;
		}
		else if (size == 6)
		{
			data = data6;
		}
		else if (size == 7)
		{
			data = data7;
		}
		else if (size == 8)
		{
			data = data8;
		}
	}
	
	public String[][] getData()
	{
		return data;
	}
	
	public void setData(String[][] data)
	{
		this.data = data;
	}
	
	public void setDataInArray(int row, int column, String datain)
	{
		// No bounds check is made, so a row or column outside the table throws
		// ArrayIndexOutOfBoundsException.
		this.data[row][column] = datain;
	}
}
