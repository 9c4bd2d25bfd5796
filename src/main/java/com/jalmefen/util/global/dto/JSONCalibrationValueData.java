package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * Histogram calibration data: four arrays with the same row count and two columns each, all
 * created by the constructor. id stays "" unless setId is called.
 */
public class JSONCalibrationValueData implements Serializable
{	
	private static final long serialVersionUID = -7696044162069585041L;
	private String id = "";
	private String[][] readingValue = null;
	private String[][] calibrationValue = null;
	private String[][] errorSquare = null;
	private String[][] differenceValue = null;
	public static String KEY_READINGVALUE = "readingValue";
	public static String KEY_CALIBRATIONVALUE = "calibrationValue";
	public static String KEY_ERRORSQUARE = "errorSquare";
	public static String KEY_DIFFERENCE = "differenceValue";
	
	/**
	 * CONSTRUCTOR
	 */
	public JSONCalibrationValueData(int size)
	{
		// The placeholder label only selects the other constructor and is not stored.
		this("somedata", size);
	}
	
	/**
	 * CONSTRUCTOR for the histroy data
	 * 
	 * @param label a plain dummy label to push to the constructor to differ from the other constructor
	 * @param size the size of the something array
	 */
	public JSONCalibrationValueData (String label, int size)
	{	
		this.readingValue = createArray(size);
		this.calibrationValue = createArray(size);
		this.errorSquare = createArray(size);
		this.differenceValue = createArray(size);
	}
	
	/**
	 * Set a data element to Array
	 * 
	 * @param what the Element the data belongs to (Reading, Calibration...)
	 * @param row the row in the JSON Array
	 * @param column the column in the JSON Array
	 * @param datain the data as String 
	 */
	public void setThisDataInArray(String what, int row, int column, String datain)
	{
		// Keys match ignoring case, and an unknown key throws. row must be below the constructor
		// size and column must be 0 or 1, else ArrayIndexOutOfBoundsException.
		if (what.equalsIgnoreCase(KEY_READINGVALUE))
		{
			this.readingValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_CALIBRATIONVALUE))
		{
			this.calibrationValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_ERRORSQUARE))
		{
			this.errorSquare[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_DIFFERENCE))
		{
			this.differenceValue[row][column] = datain;
		}
		else
		{
			throw new RuntimeException("ERROR: HISTORICAL DATA - TYPE ["+what+"] UNKNOWN");
		}
	}
	
	/**
	 * CREATE an JSON Holding Array
	 * 
	 * @param size the number of rows of the Array
	 * @return a new Array
	 */
	private String[][] createArray(int size)
	{
		// Zero gives arrays with no rows. A negative size throws NegativeArraySizeException.
		return new String[size][2];
	}

	public String[][] getReadingValue()
	{
		return readingValue;
	}

	public void setReadingValue(String[][] readingValue)
	{
		this.readingValue = readingValue;
	}

	public String[][] getCalibrationValue()
	{
		return calibrationValue;
	}

	public void setCalibrationValue(String[][] calibrationValue)
	{
		this.calibrationValue = calibrationValue;
	}

	public String[][] getErrorSquare()
	{
		return errorSquare;
	}

	public void setErrorSquare(String[][] errorSquare)
	{
		this.errorSquare = errorSquare;
	}

	public String[][] getDifferenceValue()
	{
		return differenceValue;
	}

	public void setDifferenceValue(String[][] differenceValue)
	{
		this.differenceValue = differenceValue;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
