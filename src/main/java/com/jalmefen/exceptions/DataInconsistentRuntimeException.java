/*
 * Unchecked exception for inconsistent data; unlike its siblings it takes only an optional message
 * and no cause.
 */
package com.jalmefen.exceptions;

public class DataInconsistentRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = 1500021909780540721L;

	public DataInconsistentRuntimeException() {
		
	}

	public DataInconsistentRuntimeException(String info) {
		super(info);
	}

}
