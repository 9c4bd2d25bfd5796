package com.jalmefen.util.global.dto;

/**
 * A brick with a selection flag, as picked on a web page. new BricksDataObject(selected) drops
 * the flag again.
 */
public class BricksDataObjectSelected extends BricksDataObject {

	private static final long serialVersionUID = 6094416125313950217L;

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
