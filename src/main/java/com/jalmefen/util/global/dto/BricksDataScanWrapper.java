package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * One difference found by a brick module scan: either a brick found only on the module or base
 * station (brickOnModule set), or a brick found only in the database (brick set).
 */
public class BricksDataScanWrapper implements Serializable {

	private static final long serialVersionUID = 2305581473410273684L;

	private BricksDataObject brick = null;
	private BricksUpdateObject brickOnModule = null;

	/**
	 * The brick exists only on the module or base station.
	 */
	public BricksDataScanWrapper(BricksUpdateObject buo) {
		this.brickOnModule = buo;
	}

	/**
	 * The brick exists only in the database.
	 */
	public BricksDataScanWrapper(BricksDataObject bdo) {
		this.brick = bdo;
	}

	public boolean isOnlyInDB() {
		return brick != null;
	}

	public BricksDataObject getBrick() {
		return brick;
	}

	public BricksUpdateObject getBrickOnModule() {
		return brickOnModule;
	}
}
