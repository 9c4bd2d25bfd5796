package com.jalmefen.exceptions;

/**
 * intentionally disabled Exception -
 * thrown when the application receives data which is intentionally
 * ignored (not supported)
 */
public class FeatureNotYetSupportedRuntimeException extends RuntimeException {
	
	private static final long serialVersionUID = 2120625709759555531L;

	/**
	 * Message stays null this way, so toString shows only the class name.
	 */
	public FeatureNotYetSupportedRuntimeException() {
		
	}

	public FeatureNotYetSupportedRuntimeException(String info) {
		super(info);
	}

}
