/*
 * Unchecked exception that records the file name whose format was not recognised. The two-argument
 * constructor stores that name, and toString appends it in brackets after the standard message.
 */
package com.jalmefen.exceptions;

public class UnknownFileNameFormatExcpetion extends RuntimeException {

	private static final long serialVersionUID = 2816613686401719420L;
	/**
	 * Empty by default, so exceptions built without a file name print empty brackets in toString.
	 */
	private String unknownfilename = "";
	
	public UnknownFileNameFormatExcpetion() {
		
	}

	public UnknownFileNameFormatExcpetion(String info) {
		super(info);
	}



	public UnknownFileNameFormatExcpetion(String info, String filename) {
		super(info);
		setUnknownfilename(filename);
	}

	public String getUnknownfilename() {
		return unknownfilename;
	}

	public void setUnknownfilename(String unknownfilename) {
		this.unknownfilename = unknownfilename;
	}
	
	public String toString(){
		return(super.toString() + "\nUNKNOWN FILE NAME FORMAT [" + getUnknownfilename() + "] CAUSED THIS EXCEPTION"); 
	}


}
