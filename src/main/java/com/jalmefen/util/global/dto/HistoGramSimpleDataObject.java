/*
 * Holds one histogram bar as an exact BigDecimal label and its count, and can be serialized.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class HistoGramSimpleDataObject implements Serializable
{
	private static final long serialVersionUID = 7680612548052862487L;
	private int count = 0;
	private BigDecimal binlabel = null;
		
	public HistoGramSimpleDataObject ()
	{		
	}
		
	public HistoGramSimpleDataObject (BigDecimal binlabel, int count)
	{
		// Only this constructor checks its input: a count of zero passes, while a negative count
		// or a null label throws RuntimeException.
		if (count < 0)
		{
			throw new RuntimeException("ERROR: HISTORGAM CAN ONLY HAVE POSITIVE COUNT - BUT WE RECIEVED ["+count+"]");
		}
		
		if (binlabel == null)
		{
			throw new RuntimeException("ERROR: HISTORGAM LEEDS A MEANINGFUL BINLOABEL - BUT WE RECIEVED NULL");
		}
		
		this.binlabel = binlabel;
		this.count = count;		
	}
	
	public HistoGramSimpleDataObject (HistoGramSimpleDataObject copy)
	{
		// Copies without checks, so the copy refers to the same BigDecimal label; a null argument
		// throws NullPointerException.
		this.binlabel = copy.getBinlabel();
		this.count = copy.getCount();
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		// The setters skip the constructor checks, so a negative count or a null label can be set
		// here.
		this.count = count;
	}

	public BigDecimal getBinlabel()
	{
		return binlabel;
	}

	public void setBinlabel(BigDecimal binlabel)
	{
		this.binlabel = binlabel;
	}
	
	public String toString()
	{
		StringBuilder buff = new StringBuilder();
		
		buff.append("Label:\t");
		buff.append(this.binlabel);
		buff.append("\tCount:\t");
		buff.append(this.count);
		
		return buff.toString();
	}
}
