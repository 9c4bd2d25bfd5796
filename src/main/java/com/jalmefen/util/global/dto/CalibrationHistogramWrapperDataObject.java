package com.jalmefen.util.global.dto;

import com.jalmefen.util.global.comperator.CalibrationHistogramDataObjectBigDecimalComperator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Gives a histogram a label and an id, and holds its list of value/count entries. The entries come
 * from a constructor or from addSingleHistogramDataObject, one at a time.
 */
public class CalibrationHistogramWrapperDataObject implements Serializable {

	private static final long serialVersionUID = -5552973091975861159L;
	private ArrayList<CalibrationHistogramDataObject> data=null;
	private String label="";
	private String id="";
	public CalibrationHistogramWrapperDataObject(String label){
		this.label=label;
	}
	
	/**
	 * Both list-taking constructors throw on a null list; the label-only constructor leaves data
	 * null until the first entry is added.
	 */
	public CalibrationHistogramWrapperDataObject(String label,ArrayList<CalibrationHistogramDataObject> data,String id){
		this.label=label;
		if(data==null){
			throw new RuntimeException("ERROR: DATA CAN nOT be NULL");
		}
		this.data=data;
		this.id=id;
	}
	
	
	public CalibrationHistogramWrapperDataObject(String label,ArrayList<CalibrationHistogramDataObject> data){
		this.label=label;
		if(data==null){
			throw new RuntimeException("ERROR: DATA CAN nOT be NULL");
		}
		this.data=data;
	}
	
	/**
	 * Creates the list on first use, then appends the entry without checking for duplicates or
	 * null.
	 */
	public void addSingleHistogramDataObject(CalibrationHistogramDataObject singleData){
		if(this.data==null){
			this.data=new ArrayList<CalibrationHistogramDataObject>();
		}
		this.data.add(singleData);
	}

	/**
	 * Sorts the stored list in place with the comparator on every call, so the caller's own list,
	 * if passed in, is reordered as well.
	 */
	public ArrayList<CalibrationHistogramDataObject> getData() {
	
		Collections.sort(this.data,new CalibrationHistogramDataObjectBigDecimalComperator());
	
		return data;
	}

	public void setData(ArrayList<CalibrationHistogramDataObject> data) {
		this.data = data;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
}
