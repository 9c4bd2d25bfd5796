/*
 * Carries a data producer report: a producer list, detail rows, top and flop producer counts, a
 * total data point count, and a start and end date. It holds no logic. The setters store the
 * references they are given and the getters return those same lists, so a caller's later changes
 * to a list show in the report.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Klasse repraesentiert den Daten Ablieferer Report
 *
 */
public class DataProducerSummaryDataObject implements Serializable {

	
	private static final long serialVersionUID = -6801331769348676578L;
	
	/**
	 * Declared as ArrayList rather than List, so setAllProducer accepts only ArrayList instances;
	 * it stays null until set.
	 */
	private ArrayList<BricksValueSumDataTopProducersObject> allProducer=null;
	private List<BricksValueSumDataObject> detailData=null;
	private int numberTopProducer=0;
	private int numberFlopProducer=0;
	/**
	 * Declared long, unlike the two int counts, so a total above Integer.MAX_VALUE still fits.
	 */
	private long numberTotalDatapoints=0;
	/**
	 * java.sql.Date carries a day rather than a time of day; both dates stay null until set.
	 */
	private Date startDate=null;
	private Date endDate=null;
	
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public long getNumberTotalDatapoints() {
		return numberTotalDatapoints;
	}

	public void setNumberTotalDatapoints(long numberTotalDatapoints) {
		this.numberTotalDatapoints = numberTotalDatapoints;
	}

	public int getNumberTopProducer() {
		return numberTopProducer;
	}

	public void setNumberTopProducer(int numberTopProducer) {
		this.numberTopProducer = numberTopProducer;
	}

	public int getNumberFlopProducer() {
		return numberFlopProducer;
	}

	public void setNumberFlopProducer(int numberFlopProducer) {
		this.numberFlopProducer = numberFlopProducer;
	}

	public ArrayList<BricksValueSumDataTopProducersObject> getAllProducer() {
		return allProducer;
	}

	public void setAllProducer(
			ArrayList<BricksValueSumDataTopProducersObject> allProducer) {
		this.allProducer = allProducer;
	}

	public List<BricksValueSumDataObject> getDetailData() {
		return detailData;
	}

	public void setDetailData(List<BricksValueSumDataObject> detailData) {
		this.detailData = detailData;
	}
	
	
}
