package com.jalmefen.sensors.internal.idgenerator;

import java.util.UUID;

/**
 * Creates the unique ids (primary keys, file name parts) and the correlation ids of commands.
 *
 */
public class IDGenerator {

	/**
	 * @return a new random UUID, 36 characters, lower-case hex with hyphens
	 */
	public String getNewID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * FileNameHelper reads back exactly 8 characters after __CORR_.
	 * 
	 * @return 8 upper-case hex characters, safe in a file name
	 */
	public String createCorrelationID() {
		return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
	}

	/**
	 * Makes an id usable inside JS code and in file names: every character outside
	 * [A-Za-z0-9_] (e.g. the - of UUIDs and one-wire ids) becomes _. The same id always gives
	 * the same result.
	 * 
	 * @param id
	 * @return
	 */
	public String comformIDToJS(String id) {
		return id.replaceAll("[^A-Za-z0-9_]", "_");
	}

}
