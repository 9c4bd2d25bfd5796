/*
 * Unchecked exception that carries a file name and a correlation id alongside its message. Callers
 * fill both through the setters after construction, and toString appends them for logging.
 */
package com.jalmefen.exceptions;

public class FileSystemInconsistentRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = -7741500781323618075L;
	/**
	 * Both start as empty strings, so toString prints blanks rather than null unless a setter is
	 * handed null.
	 */
	private String correlId = "";
	private String filename = "";
	
	
	public FileSystemInconsistentRuntimeException() {
		
	}

	public FileSystemInconsistentRuntimeException(String info) {
		super(info);
	}


	public String getCorrelId() {
		return correlId;
	}


	public void setCorrelId(String correlId) {
		this.correlId = correlId;
	}

	public String getFilename() {
		return filename;
	}


	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String toString(){
		return(super.toString() + "\n\tFILENAME: " + filename + "\tCORRELID: " + correlId); 
	}
	

}
