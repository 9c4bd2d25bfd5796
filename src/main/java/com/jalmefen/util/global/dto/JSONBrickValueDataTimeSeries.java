package com.jalmefen.util.global.dto;

import java.util.regex.Pattern;

/**
 * One chart series of rows with two columns. Every instance allocates all the fixed-size arrays up
 * front, and resizeDataArray points data at one of them.
 */
public class JSONBrickValueDataTimeSeries
{
	private String[][] data = null;
	private String[][] data25 = new String[25][2];
	private String[][] data50 = new String[50][2];
	private String[][] data100= new String[100][2];
	private String[][] data200= new String[200][2];
	private String[][] data400= new String[400][2];
	private String[][] data600= new String[600][2];
	private String[][] data1000= new String[1000][2];
	private String[][] data1500= new String[1500][2];
	private String[][] data2000= new String[2000][2];
	private String[][] data2500= new String[2500][2];
	private String[][] data3000= new String[3000][2];
	private String[][] data4000= new String[4000][2];
	private String[][] data10000= new String[10000][2];
	private String[][] data30000= new String[30000][2];
	private int datasetsize = 0;
	private String label = "MY Label";
	private String color = "#FF0F2F";
	
	/**
	 * CONSTRUCTOR - set the size of the dataset here we
	 * provide the parameter sensor type to get a color code for the charts
	 * 
	 * @param size the size of data array
	 * @param type the sensor type (temperature, humidity...)
	 * @param thislabel the label of the series
	 */
	public JSONBrickValueDataTimeSeries (int size, String type, String thislabel)
	{
		resizeDataArray(size);
		
		colorChart(type);
		label = thislabel;
	}
	
	/**
	 * Accepts 3, 6 or 8 hex digits, with or without a leading '#', in any case. The stored color
	 * is lowercased and starts with '#'. Null or empty input throws.
	 */
	public JSONBrickValueDataTimeSeries (String colorcode, int size, String thislabel)
	{
		resizeDataArray(size);
		
		if(colorcode == null || colorcode.isEmpty())
		{
			throw new RuntimeException("ERROR: THE PROVIDED COLOR CODE IS EMPTY OR NULL!!!");
		}
		else
		{
			if (!colorcode.startsWith("#"))
			{
				colorcode = "#" + colorcode;
			}
			
			colorcode = colorcode.toLowerCase();
			
			if(Pattern.compile("#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})").matcher(colorcode).matches())
			{
				color = colorcode;
				label = thislabel;
				return;
			}
			else
			{
				throw new RuntimeException("ERROR: THE PROVIDED COLOR CODE ["+colorcode+"] IS NOT VALID - EXPECT A 6 DIGIT HEX VALUE AS STRING!!!");
			}
		}
	}
	
	/**
	 * CONSTRUCTOR
	 */
	private JSONBrickValueDataTimeSeries()
	{
	}
	
	/**
	 * Matching ignores case. Unknown types get a fallback color; only null or empty types throw.
	 */
	private void colorChart(String type)
	{
		if (type == null || type.isEmpty())
		{
			throw new RuntimeException("ERROR: DATACONSISTENCY - TYPE OF CAN NOT BE NULL OR EMPTY!! CHECK TABLE bricksdatavaluet or bricksvaluet FOR EMPTY READINGTYPE COLUMN");
		}
		else if (type.equalsIgnoreCase("temperature"))
		{
			color = "#335CFF";
		}
		else if (type.equalsIgnoreCase("humidity"))
		{
			color = "#61DFFF";
		}
		else if (type.equalsIgnoreCase("hall"))
		{
			color = "#FCA8FF";
		}
		else if (type.equalsIgnoreCase("acceleration"))
		{
			color = "#FF0F0F";
		}
		else if (type.equalsIgnoreCase("pressure"))
		{
			color = "#6B2C14";
		}
		else if (type.equalsIgnoreCase("light"))
		{
			color = "#E5F233";
		}
		else
		{
			color = "#49374A";
		}
	}
	
	/**
	 * Picks the smallest array whose length exceeds size, e.g. 120 gets the 200-row array and 25
	 * gets the 50-row one. Sizes of 10000 and up all get the 30000-row array. datasetsize keeps
	 * the requested size, not the array length.
	 */
	private void resizeDataArray(int size)
	{
		this.datasetsize = size;
		
		if (size < 25)
		{
			data = data25;
		}
		else if (size < 50)
		{
			data = data50;
		}
		else if (size < 100)
		{
			data = data100;
		}
		else if (size < 200)
		{
			data = data200;
		}
		else if (size < 400)
		{
			data = data400;
		}
		else if (size < 600)
		{
			data = data600;
		}
		else if (size < 1000)
		{
			data = data1000;
		}
		else if (size < 1500)
		{
			data = data1500;
		}
		else if (size < 2000)
		{
			data = data2000;
		}
		else if (size < 2500)
		{
			data = data2500;
		}
		else if (size < 3000)
		{
			data = data3000;
		}
		else if (size < 4000)
		{
			data = data4000;
		}
		else if (size < 10000)
		{
			data = data10000;
		}
		else
		{
			data = data30000;
		}
	}
	
	public String[][] getData()
	{
		return data;
	}
	
	/**
	 * Replaces the array but leaves datasetsize unchanged.
	 */
	public void setData(String[][] data)
	{
		this.data = data;
	}
	
	public void setDataInArray(int row, int column, String datain)
	{
		this.data[row][column] = datain;
	}
	
	/**
	 * Stores the value in the first empty row of the given column
	 * 
	 * @param column - the column to fill
	 * @param datain - the data as String value
	 */
	public void setDataInArray(int column, String datain)
	{
		// Only the first datasetsize rows, and at most the rows of the table, are searched. When
		// all of them are filled, the value is dropped without error. Each column fills
		// independently.
		for(int i = 0; i < datasetsize && i < data.length; i++)
		{
			String existingdata = data[i][column];
			
			if (existingdata == null)
			{
				data[i][column] = datain;
				break;
			}
		}
	}
	
	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String color)
	{
		this.color = color;
	}
}
