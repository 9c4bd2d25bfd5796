/*
 * Carries the progress of a run over several files as strings: total files and files done, the
 * data sets in the current file and how many of those are done, the elapsed time and the file
 * name. The constructor sets the counts to "0" and the two text fields to empty, so a fresh
 * instance reads as no progress. No field is derived from another or checked against one; callers
 * set and read each value separately.
 */
package com.jalmefen.sensors.json.datastructure;

import java.io.Serializable;

public class FileDownloadProgressStructure implements Serializable{
	private static final long serialVersionUID = 461342887513067277L;
	
	private String totalNumberOfFiles;
	private String nuberOfFilesProcessed;
	private String totalDataSetsInCurrentlyProcessedFile;
	private String numberOfDataSetsInCurrentlyProcessedFileProcessed;
	private String durationUpToNow;
	private String fileName;
	
	/**
	 * Sets explicit starting values so no getter returns null before the first set call.
	 */
	public FileDownloadProgressStructure(){
		this.totalNumberOfFiles = "0";
		this.nuberOfFilesProcessed = "0";
		this.totalDataSetsInCurrentlyProcessedFile = "0";
		this.numberOfDataSetsInCurrentlyProcessedFileProcessed = "0";
		this.durationUpToNow = "";
		this.fileName = "";
	}
	
	@Override
	public String toString(){
		String retval = "";

		// With the defaults the text begins "totalNumberOfFiles
		// 0\ndurationUpToNow=nuberOfFilesProcessed 0\n", because the empty duration sits directly
		// before the next label.
		retval += "totalNumberOfFiles "+this.totalNumberOfFiles+"\ndurationUpToNow="+this.durationUpToNow;
		retval += "nuberOfFilesProcessed "+this.nuberOfFilesProcessed+"\n";
		retval += "totalDataSetsInCurrentlyProcessedFile "+this.totalDataSetsInCurrentlyProcessedFile+"\n";
		retval += "numberOfDataSetsInCurrentlyProcessedFileProcessed "+this.numberOfDataSetsInCurrentlyProcessedFileProcessed+"\n";
		
		return retval;
	}

	public String getTotalNumberOfFiles() {
		return totalNumberOfFiles;
	}

	public void setTotalNumberOfFiles(String totalNumberOfFiles) {
		this.totalNumberOfFiles = totalNumberOfFiles;
	}


	public String getNuberOfFilesProcessed() {
		return nuberOfFilesProcessed;
	}


	/**
	 * Stores the value as given; the counts are strings, so nothing checks that processed stays at
	 * or below the total.
	 */
	public void setNuberOfFilesProcessed(String nuberOfFilesProcessed) {
		this.nuberOfFilesProcessed = nuberOfFilesProcessed;
	}


	public String getTotalDataSetsInCurrentlyProcessedFile() {
		return totalDataSetsInCurrentlyProcessedFile;
	}


	public void setTotalDataSetsInCurrentlyProcessedFile(
			String totalDataSetsInCurrentlyProcessedFile) {
		this.totalDataSetsInCurrentlyProcessedFile = totalDataSetsInCurrentlyProcessedFile;
	}


	public String getNumberOfDataSetsInCurrentlyProcessedFileProcessed() {
		return numberOfDataSetsInCurrentlyProcessedFileProcessed;
	}


	public void setNumberOfDataSetsInCurrentlyProcessedFileProcessed(
			String numberOfDataSetsInCurrentlyProcessedFileProcessed) {
		this.numberOfDataSetsInCurrentlyProcessedFileProcessed = numberOfDataSetsInCurrentlyProcessedFileProcessed;
	}

	public String getDurationUpToNow() {
		return durationUpToNow;
	}

	public void setDurationUpToNow(String durationUpToNow) {
		this.durationUpToNow = durationUpToNow;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
}
