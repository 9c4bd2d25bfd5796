/*
 * Holds a fixed set of counters, each kept as a String that starts at "0", so an instance that is
 * never filled still reports zeros. Callers fill it through the setters and read it back through
 * the getters. Nothing here parses, adds up or cross-checks the values. toString renders them as
 * tab-separated label and value pairs, three pairs per line.
 */
package com.jalmefen.sensors.json.datastructure;

import java.io.Serializable;

public class DataPointsTotalDataStructure implements Serializable{
	private static final long serialVersionUID = 961302887513067477L;
	
	/**
	 * Starts at "0" like every other field; the class never interprets it, so any text a caller
	 * sets is kept as is.
	 */
	private String error = "0";
	
	/**
	 * Kept as text, not as a number, so no arithmetic, overflow or range check ever happens in
	 * this class.
	 */
	private String datapoints = "0";
	private String datapointstoday = "0";

	private String activebricks = "0";
	private String inactivebricks = "0";
	private String activitiestriggeredsuccess = "0";
	private String activitiestriggeredfailure = "0";
	
	/**
	 * The weekly and total fields are independent of datapoints and datapointstoday; nothing here
	 * keeps them consistent with each other.
	 */
	private String datapointweeklycount = "0";
	private String datapointtotalcount = "0";
	private String totalcountrules = "0";
	private String rulestriggeredthisweek = "0";
	private String rulestriggeredthisweeksuccesful = "0";
	private String rulestriggeredthisweekfailure = "0";
	private String rulestriggeredtotally = "0";
	
	
	/**
	 * Builds four newline-terminated lines of label and value; with the defaults the first line
	 * reads "error 0\tdatapoints0\tdatapointstoday 0".
	 */
	@Override
	public String toString(){
		String retval = "";
		
		retval += "error "+this.error+"\tdatapoints"+this.datapoints+"\tdatapointstoday "+this.datapointstoday+"\n";
		retval += "activebricks "+this.activebricks+"\tactivitiestriggeredsuccess "+this.activitiestriggeredsuccess+"\tactivitiestriggeredfailure "+this.activitiestriggeredfailure+"\n";
		retval += "datapointweeklycount "+this.datapointweeklycount+"\tdatapointtotalcount "+this.datapointtotalcount+"\ttotalcountrules "+this.totalcountrules+"\n";
		retval += "rulestriggeredthisweek "+this.rulestriggeredthisweek+"\trulestriggeredthisweeksuccesful "+this.rulestriggeredthisweeksuccesful+"\trulestriggeredthisweekfailure "+this.rulestriggeredthisweekfailure+"\n";

		return retval;
	}



	public String getError() {
		return error;
	}



	/**
	 * Like every setter in this class, stores the argument as given without a null or format
	 * check, so a null later prints as "null" in toString.
	 */
	public void setError(String error) {
		this.error = error;
	}



	public String getDatapoints() {
		return datapoints;
	}



	public void setDatapoints(String datapoints) {
		this.datapoints = datapoints;
	}



	public String getDatapointstoday() {
		return datapointstoday;
	}



	public void setDatapointstoday(String datapointstoday) {
		this.datapointstoday = datapointstoday;
	}



	public String getActivebricks() {
		return activebricks;
	}



	public void setActivebricks(String activebricks) {
		this.activebricks = activebricks;
	}



	public String getActivitiestriggeredsuccess() {
		return activitiestriggeredsuccess;
	}



	public void setActivitiestriggeredsuccess(String activitiestriggeredsuccess) {
		this.activitiestriggeredsuccess = activitiestriggeredsuccess;
	}



	public String getActivitiestriggeredfailure() {
		return activitiestriggeredfailure;
	}



	public void setActivitiestriggeredfailure(String activitiestriggeredfailure) {
		this.activitiestriggeredfailure = activitiestriggeredfailure;
	}



	public String getDatapointweeklycount() {
		return datapointweeklycount;
	}



	public void setDatapointweeklycount(String datapointweeklycount) {
		this.datapointweeklycount = datapointweeklycount;
	}



	public String getDatapointtotalcount() {
		return datapointtotalcount;
	}



	public void setDatapointtotalcount(String datapointtotalcount) {
		this.datapointtotalcount = datapointtotalcount;
	}



	public String getTotalcountrules() {
		return totalcountrules;
	}



	public void setTotalcountrules(String totalcountrules) {
		this.totalcountrules = totalcountrules;
	}



	public String getRulestriggeredthisweek() {
		return rulestriggeredthisweek;
	}



	public void setRulestriggeredthisweek(String rulestriggeredthisweek) {
		this.rulestriggeredthisweek = rulestriggeredthisweek;
	}



	public String getRulestriggeredtotally() {
		return rulestriggeredtotally;
	}



	public void setRulestriggeredtotally(String rulestriggeredtotally) {
		this.rulestriggeredtotally = rulestriggeredtotally;
	}



	public String getRulestriggeredthisweeksuccesful() {
		return rulestriggeredthisweeksuccesful;
	}



	public void setRulestriggeredthisweeksuccesful(
			String rulestriggeredthisweeksuccesful) {
		this.rulestriggeredthisweeksuccesful = rulestriggeredthisweeksuccesful;
	}



	public String getRulestriggeredthisweekfailure() {
		return rulestriggeredthisweekfailure;
	}



	public void setRulestriggeredthisweekfailure(
			String rulestriggeredthisweekfailure) {
		this.rulestriggeredthisweekfailure = rulestriggeredthisweekfailure;
	}



	public String getInactivebricks() {
		return inactivebricks;
	}



	public void setInactivebricks(String inactivebricks) {
		this.inactivebricks = inactivebricks;
	}
	
}
