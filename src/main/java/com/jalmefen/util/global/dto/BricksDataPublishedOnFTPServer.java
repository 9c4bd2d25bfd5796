package com.jalmefen.util.global.dto;

/**
 * A brick whose data is published to an FTP server (see FTPServerBrickListDataObject).
 */
public class BricksDataPublishedOnFTPServer extends BricksDataObject {

	private static final long serialVersionUID = -5531940402791350963L;

	public BricksDataPublishedOnFTPServer() {
		super();
	}
}
