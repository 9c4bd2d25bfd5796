/*
 * Holds one histogram bin: its number, a numeric label, optional category text, a hit count and a
 * probability density. setCount and setProbdensity also store the natural log of the new value,
 * rounded to five places. Because the counting constructors and incrementCount go through
 * setCount, count and countLog stay in step. setCountLog and setProbdensityLog overwrite a log on
 * its own.
 */
package com.jalmefen.util.global.dto;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HistoGramDataObject
{
	private int binnumber = 0;	
	private int count = 0;
	private double binlabel = 0.0;
	private String binLabelAsCategory = "";
	private double probdensity = 0.0;
	private double probdensityLog = 0.0;
	private double countLog = 0.0;
	
	public HistoGramDataObject()
	{		
	}
	
	public HistoGramDataObject(int binNumber)
	{
		binnumber = binNumber;
		// With no label given, the bin gets -0.999 and a not-defined category text.
		binlabel = -0.999;
		binLabelAsCategory = "BLC Not Defined Yet";
	}
	
	public HistoGramDataObject(int binNumber, double binLa)
	{
		binnumber = binNumber;
		binlabel = binLa;
		binLabelAsCategory = "BLC Not Defined Yet";
	}
	
	public HistoGramDataObject(int binNumber, double binLa, String categoryLabel)
	{
		binnumber = binNumber;
		binlabel = binLa;
		binLabelAsCategory = categoryLabel;
	}
	
	public HistoGramDataObject (int classnumber, int counts, double label)
	{
		binnumber = classnumber;
		// setCount also fills countLog, while the category text keeps its empty default in this
		// constructor.
		this.setCount(counts);
		binlabel = label;		
	}
	
	public HistoGramDataObject (int binnumber, String label, int counts)
	{
		this.binnumber = binnumber;
		this.setCount(counts);
		// Text that is not a decimal number throws NumberFormatException, and "2.5" gives 2.5.
		this.binlabel = (new BigDecimal(label)).doubleValue();
	}
	
	public String toString()
	{
		StringBuilder buff = new StringBuilder();
		buff.append("HistoGramDataObject Bin Number:\t");
		buff.append(binnumber);
		buff.append("\t");
		buff.append(this.count);
		buff.append("\tLabel:\t");
		buff.append(binlabel);
		buff.append("\tCategory: ");
		buff.append(binLabelAsCategory);
		buff.append("\tCountLog:\t");
		buff.append(countLog);
		buff.append("\tProbDensLog:\t");
		buff.append(probdensityLog);
		
		return buff.toString();
	}

	public int getBinnumber()
	{
		return binnumber;
	}

	public void setBinnumber(int binnumber)
	{
		this.binnumber = binnumber;
	}

	public int getCount()
	{
		return count;
	}
	
	public int incrementCount()
	{
		// Goes through setCount so countLog follows the new count, and returns the count after
		// adding one.
		int counter = this.getCount();
		counter = counter + 1;
		this.setCount(counter);
		
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
		// A count of zero or less gives countLog 0, and so does a count of 1. Example: count 10
		// gives ln 10 = 2.302585..., which rounds HALF_UP to 2.30259.
		if(count <= 0.0d)
		{
			countLog = 0.0d;
		}
		else
		{
			countLog = Math.log(count);
			BigDecimal bd = new BigDecimal(countLog);
			bd = bd.setScale(5, RoundingMode.HALF_UP);
			countLog = bd.doubleValue();
		}
	}

	public double getBinlabel()
	{
		return binlabel;
	}

	public void setBinlabel(double binlabel)
	{
		this.binlabel = binlabel;
	}

	public double getProbdensity()
	{
		return probdensity;
	}

	public void setProbdensity(double probdensity)
	{
		this.probdensity = probdensity;
		// Same rule as setCount: 0.5 gives ln 0.5 = -0.693147..., which is stored as -0.69315.
		if(probdensity <= 0.0d)
		{
			probdensityLog = 0.0d;
		}
		else
		{
			probdensityLog = Math.log(probdensity);			
			BigDecimal bd = new BigDecimal(probdensityLog);
			bd = bd.setScale(5, RoundingMode.HALF_UP);
			probdensityLog = bd.doubleValue();
		}
	}

	public String getBinLabelAsCategory()
	{
		return binLabelAsCategory;
	}

	public void setBinLabelAsCategory(String binLabelAsCategory)
	{
		this.binLabelAsCategory = binLabelAsCategory;
	}

	public double getProbdensityLog()
	{
		return probdensityLog;
	}

	public void setProbdensityLog(double probdensityLog)
	{
		this.probdensityLog = probdensityLog;
	}

	public double getCountLog()
	{
		return countLog;
	}

	public void setCountLog(double countLog)
	{
		this.countLog = countLog;
	}
}
