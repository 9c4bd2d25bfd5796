package com.jalmefen.sensors.json;

import java.io.Serializable;

/**
 * Line options of a chart series, written as "lines":{"show":true} into the statistics JSON.
 */
public class HelperLines implements Serializable {

	private static final long serialVersionUID = 4217734598920172513L;

	private boolean show = true;

	public HelperLines() {
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
