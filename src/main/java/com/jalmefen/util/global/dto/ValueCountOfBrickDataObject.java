package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * A count of values, and the brick tech id it belongs to.
 */
public class ValueCountOfBrickDataObject implements Serializable {

	private static final long serialVersionUID = 1548936240152263077L;

	private String id;
	private long count;

	/**
	 * id stays null.
	 */
	public ValueCountOfBrickDataObject(long count) {
		this.count = count;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
}
