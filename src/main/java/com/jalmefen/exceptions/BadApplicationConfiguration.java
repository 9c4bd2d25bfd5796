/*
 * Unchecked exception for configuration problems, built empty, with a message, or with a message
 * and a wrapped cause.
 */
package com.jalmefen.exceptions;

public class BadApplicationConfiguration extends RuntimeException {
	
	private static final long serialVersionUID = 3896653686401759420L;

	public BadApplicationConfiguration() {
		
	}

	public BadApplicationConfiguration(String info) {
		super(info);
	}

	public BadApplicationConfiguration(String info, Exception ex) {
		super(info,ex);
	}

}
