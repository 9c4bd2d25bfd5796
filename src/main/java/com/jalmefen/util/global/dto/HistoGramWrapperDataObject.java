/*
 * Bundles a whole histogram for transfer: the list of bin objects, summary numbers for the full
 * data set (total points, mean, median, standard deviation, highest bin count and its density) and
 * a label. It computes nothing itself, and each value is whatever the caller sets. Numbers start
 * at zero, the label empty and the list null.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.List;

public class HistoGramWrapperDataObject implements Serializable
{
	private static final long serialVersionUID = 8662618107172412409L;
	private List<HistoGramDataObject> datapoints = null;
	private long totalpoints = 0;
	private double stddev = 0.0;
	private double mean = 0.0;
	private double median = 0.0;
	private long maxbincount = 0;
	private double maxbincountdensity = 0.0;
	private String label = "";
	
	public List<HistoGramDataObject> getDatapoints()
	{
		return datapoints;
	}
	
	public void setDatapoints(List<HistoGramDataObject> datapoints)
	{
		// Keeps the caller's list reference, so later changes to that list show through
		// getDatapoints.
		this.datapoints = datapoints;
	}
	
	public long getTotalpoints()
	{
		return totalpoints;
	}
	
	public void setTotalpoints(long counterpoints)
	{
		this.totalpoints = counterpoints;
	}
	
	public double getStddev()
	{
		return stddev;
	}
	
	public void setStddev(double stddev)
	{
		this.stddev = stddev;
	}
	
	public double getMean()
	{
		return mean;
	}
	
	public void setMean(double mean)
	{
		this.mean = mean;
	}
	
	public double getMedian()
	{
		return median;
	}
	
	public void setMedian(double median)
	{
		this.median = median;
	}

	public long getMaxbincount()
	{
		return maxbincount;
	}

	public void setMaxbincount(long maxbincount)
	{
		this.maxbincount = maxbincount;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public double getMaxbincountdensity()
	{
		return maxbincountdensity;
	}

	public void setMaxbincountdensity(double maxbincountdensity)
	{
		this.maxbincountdensity = maxbincountdensity;
	}	
}
