/*
 * Unchecked exception for bad direct rule data, built empty, with a message, or with a message and
 * a wrapped cause.
 */
package com.jalmefen.exceptions;

public class BadDirectRuleDataRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = 1230125909752340521L;

	public BadDirectRuleDataRuntimeException() {
		
	}

	public BadDirectRuleDataRuntimeException(String info) {
		super(info);
	}

	public BadDirectRuleDataRuntimeException(String info, Exception ex) {
		super(info,ex);
	}

}
