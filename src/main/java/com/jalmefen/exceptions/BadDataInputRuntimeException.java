/*
 * Unchecked exception for rejected input data, built empty, with a message, or with a message and
 * a wrapped cause.
 */
package com.jalmefen.exceptions;

public class BadDataInputRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = 1100125909750540521L;

	public BadDataInputRuntimeException() {
		
	}

	public BadDataInputRuntimeException(String info) {
		super(info);
	}

	public BadDataInputRuntimeException(String info, Exception ex) {
		super(info,ex);
	}

}
