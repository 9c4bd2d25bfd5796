/*
 * Collects the data behind calibration charts as string tables plus summary strings. The tables
 * come in two groups, each built with two columns per row: histogram tables (reading, calibration,
 * error square, correction, count per calibration value) and time-series tables (reading,
 * calibration, correction, raw reading). A group is created by setArraySize, or partly by the
 * (String, int) constructor, and must exist before setThisDataInArray writes cells into it by key.
 * Counts, durations and r-square values are plain strings set through their accessors.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class JSONCalibrationManagerData implements Serializable
{
	/**
	 * Shared by all instances and used only for the debug line in setArraySize.
	 */
	private static Logger logger = Logger.getLogger(JSONCalibrationManagerData.class);
	private static final long serialVersionUID = -1696044262269386041L;
	private String datapointCount = "";
	private String histoMaxCount = "";
	private String label = "";
	private String timeduration = "";
	private String rSquareTime = "";
	private String rSquareHistogram = "";
	private String histoBarWidth = "";
	private String calibrationValueMax = "";
	private String calibrationValueMin = "";
	private String[][] timeSeriesReadingValue = null;
	private String[][] timeSeriesCalibrationValue = null;
	private String[][] timeSeriesCorrectionValue = null;
	/**
	 * The KEY_ strings select tables in setArraySize and setThisDataInArray. KEY_ALL_TIME and
	 * KEY_ALL_HISTO name whole groups, and the others name single tables.
	 */
	public static String KEY_ALL_TIME = "allTime";
	public static String KEY_TIME_SERIES_READINGVALUE = "timeSeriesReadingValue";
	public static String KEY_TIME_SERIES_CALIBRATIONVALUE = "timeSeriesCalibrationValue";
	public static String KEY_TIME_SERIES_CORRECTION = "timeSeriesCorrectionValue";
	public static String KEY_READINGVALUE_RAW = "readingValueRAW";
	private String[][] readingValue = null;
	private String[][] calibrationValue = null;
	private String[][] errorSquare = null;
	private String[][] correctionValue = null;
	private String[][] readingValueRAW = null;
	private String[][] dataCountPerCalibValue = null;
	public static String KEY_ALL_HISTO = "allHisto";
	public static String KEY_READINGVALUE = "readingValue";
	public static String KEY_CALIBRATIONVALUE = "calibrationValue";
	public static String KEY_ERRORSQUARE = "errorSquare";
	/**
	 * KEY_DIFFERENCE holds "correctionValue" and writes into the correctionValue table, the same
	 * one reached through both the DifferenceValue and the CorrectionValue accessors.
	 */
	public static String KEY_DIFFERENCE = "correctionValue";
	public static String KEY_COUNT = "dataCountPerCalibValue";
	
	/**
	 * CONSTRUCTOR
	 */
	public JSONCalibrationManagerData()
	{
	}
	
	/**
	 * CONSTRUCTOR
	 */
	public JSONCalibrationManagerData(String label)
	{
		// Only the label is set here, so every table stays null until setArraySize or a setter
		// provides one.
		setLabel(label);
	}
	
	/**
	 * CONSTRUCTOR for the histroy data
	 * 
	 * @param label a plain dummy label to push to the constructor to differ from the other constructor
	 * @param size the size of the something array
	 */
	public JSONCalibrationManagerData (String label, int size)
	{	
		// label is ignored. Only four histogram arrays are made; dataCountPerCalibValue and all
		// time series arrays stay null until setArraySize.
		readingValue = createArray(size);
		calibrationValue = createArray(size);
		errorSquare = createArray(size);
		correctionValue = createArray(size);
	}
	
	public void setArraySize(String nameOfArray, int size) 
	{
		logger.debug("A333\tnameOfArray= "+nameOfArray+"\tsize= "+size);
		// Group names match case-sensitively here, while setThisDataInArray ignores case. A null
		// name throws NullPointerException.
		if(nameOfArray.equals(KEY_ALL_HISTO))
		{
			// Replaces all five histogram tables with fresh empty ones, so any cells written
			// earlier are lost. Call this before writing cells, not between writes.
			readingValue = new String[size][2];
			calibrationValue = new String[size][2];
			errorSquare = new String[size][2];
			correctionValue = new String[size][2];
			dataCountPerCalibValue = new String[size][2];
		}
		else if(nameOfArray.equals(KEY_ALL_TIME))
		{
			// Builds the time-series group, which also includes readingValueRAW even though its
			// key has no time-series prefix.
			timeSeriesReadingValue = new String[size][2];
			timeSeriesCalibrationValue = new String[size][2];
			timeSeriesCorrectionValue = new String[size][2];
			readingValueRAW = new String[size][2];
		}
		else
		{
			// Any other name is rejected, including a single-table key such as KEY_READINGVALUE.
			throw new RuntimeException("ERROR: THE KEY ["+nameOfArray+"] Is NOT SUPPORTED - EXPECTED IS KEY_ALL_HISTO ["+KEY_ALL_HISTO+"] and KEY_ALL_TIME ["+KEY_ALL_TIME+"]");
		}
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
		// Chooses the table by key, ignoring case, then writes one cell. Example: after
		// setArraySize(KEY_ALL_TIME, 3), the key "timeSeriesReadingValue" with row 2 and column 1
		// fills the second column of the last row. Row 3 or column 2 throws
		// ArrayIndexOutOfBoundsException, and a key whose table was never created throws
		// NullPointerException.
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
			this.correctionValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_COUNT))
		{
			// dataCountPerCalibValue exists only after setArraySize(KEY_ALL_HISTO) or its setter,
			// because the (String, int) constructor leaves it null.
			this.dataCountPerCalibValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_TIME_SERIES_READINGVALUE))
		{
			this.timeSeriesReadingValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_TIME_SERIES_CALIBRATIONVALUE))
		{
			this.timeSeriesCalibrationValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_TIME_SERIES_CORRECTION))
		{
			this.timeSeriesCorrectionValue[row][column] = datain;
		}
		else if (what.equalsIgnoreCase(KEY_READINGVALUE_RAW))
		{
			this.readingValueRAW[row][column] = datain;
		}
		else
		{
			// A null key throws NullPointerException at the first comparison, so it never reaches
			// this branch.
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
		// A negative size throws NegativeArraySizeException.
		return new String[size][2];
	}

	public String[][] getReadingValue()
	{
		return readingValue;
	}

	/**
	 * The setters store the given table reference, so later writes through setThisDataInArray
	 * change the caller's table.
	 */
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

	/**
	 * Same table as getCorrectionValue, since both accessor pairs read and replace
	 * correctionValue.
	 */
	public String[][] getDifferenceValue()
	{
		return correctionValue;
	}

	public void setDifferenceValue(String[][] differenceValue)
	{
		this.correctionValue = differenceValue;
	}

	public String getTimeduration()
	{
		return timeduration;
	}

	public void setTimeduration(String timeduration)
	{
		this.timeduration = timeduration;
	}

	public String getDatapointCount()
	{
		return datapointCount;
	}

	public void setDatapointCount(String datapointCount)
	{
		this.datapointCount = datapointCount;
	}

	/**
	 * getMaxCount and getHistoMaxCount, with their setters, share histoMaxCount.
	 */
	public String getMaxCount()
	{
		return histoMaxCount;
	}

	public void setMaxCount(String maxCount)
	{
		this.histoMaxCount = maxCount;
	}
	
	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public String[][] getTimeSeriesReadingValue()
	{
		return timeSeriesReadingValue;
	}
	
	public void setTimeSeriesReadingValue(String[][] timeSeriesReadingValue)
	{
		this.timeSeriesReadingValue = timeSeriesReadingValue;
	}
	
	public String[][] getTimeSeriesCalibrationValue()
	{
		return timeSeriesCalibrationValue;
	}
	
	public void setTimeSeriesCalibrationValue(String[][] timeSeriesCalibrationValue)
	{
		this.timeSeriesCalibrationValue = timeSeriesCalibrationValue;
	}
	
	public String[][] getTimeSeriesCorrectionValue()
	{
		return timeSeriesCorrectionValue;
	}
	
	public void setTimeSeriesCorrectionValue(String[][] timeSeriesCorrectionValue)
	{
		this.timeSeriesCorrectionValue = timeSeriesCorrectionValue;
	}

	public String[][] getCorrectionValue()
	{
		return correctionValue;
	}

	public void setCorrectionValue(String[][] correctionValue)
	{
		this.correctionValue = correctionValue;
	}
	
	public String getHistoMaxCount()
	{
		return histoMaxCount;
	}

	public void setHistoMaxCount(String histoMaxCount)
	{
		this.histoMaxCount = histoMaxCount;
	}

	public String getrSquareTime()
	{
		return rSquareTime;
	}

	public void setrSquareTime(String rSquare)
	{
		this.rSquareTime = rSquare;
	}

	public String[][] getDataCountPerCalibValue()
	{
		return dataCountPerCalibValue;
	}

	public void setDataCountPerCalibValue(String[][] dataCountPerCalibValue)
	{
		this.dataCountPerCalibValue = dataCountPerCalibValue;
	}

	public String getHistoBarWidth()
	{
		return histoBarWidth;
	}

	public void setHistoBarWidth(String histoBarWidth)
	{
		this.histoBarWidth = histoBarWidth;
	}

	public String getCalibrationValueMax()
	{
		return calibrationValueMax;
	}

	public void setCalibrationValueMax(String calibrationValueMax)
	{
		this.calibrationValueMax = calibrationValueMax;
	}

	public String getCalibrationValueMin()
	{
		return calibrationValueMin;
	}

	public void setCalibrationValueMin(String calibrationValueMin)
	{
		this.calibrationValueMin = calibrationValueMin;
	}

	public String getrSquareHistogram()
	{
		return rSquareHistogram;
	}

	public void setrSquareHistogram(String rSquareHistogram)
	{
		this.rSquareHistogram = rSquareHistogram;
	}

	public String[][] getReadingValueRAW()
	{
		return readingValueRAW;
	}

	/**
	 * readingValueRAW is filled through KEY_READINGVALUE_RAW in setThisDataInArray once
	 * setArraySize(KEY_ALL_TIME) or this setter has provided it.
	 */
	public void setReadingValueRAW(String[][] readingValueRAW)
	{
		this.readingValueRAW = readingValueRAW;
	}
}
