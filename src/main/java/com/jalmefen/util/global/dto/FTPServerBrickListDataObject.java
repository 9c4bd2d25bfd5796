/*
 * Pairs an FTP server definition with the list of bricks published to it. The constructor copies
 * every server field from the given server, both password fields included. addBrickToFTPSever then
 * grows the list but skips any brick that hasSameUniqueID matches against an entry already held.
 */
package com.jalmefen.util.global.dto;

import java.util.ArrayList;

/**
 * Klasse vereint die FTP-Server mit deren Brick-Artikeln
 */
public class FTPServerBrickListDataObject extends FTPServerDataObject {

	private static final long serialVersionUID = 1874810555370597400L;
	
	/**
	 * Starts as an empty list; it becomes null only if setPublishedBricksList is given null.
	 */
	private ArrayList<BricksDataPublishedOnFTPServer> publishedBricksList=new ArrayList<>();
	
	/**
	 * Konstruktor
	 * @param ftpserver
	 */
	public FTPServerBrickListDataObject(FTPServerDataObject ftpserver){
		super();
		
		this.setCreatedtimestamp(ftpserver.getCreatedtimestamp());
		this.setPassword(ftpserver.getPassword());
		this.setPasswordNotEncrypted(ftpserver.getPasswordNotEncrypted());
		this.setPort(ftpserver.getPort());
		this.setPathtowriteto(ftpserver.getPathtowriteto());
		this.setServerip(ftpserver.getServerip());
		this.setServerurl(ftpserver.getServerurl());
		this.setStatus(ftpserver.getStatus());
		this.setUniqueId(ftpserver.getUniqueId());
		this.setUser(ftpserver.getUser());
		this.setUserdescription(ftpserver.getUserdescription());
	}
	
	/**
	 * Merkt einen Brickartikel als publiziert zum FTP-server
	 * @param BricksDataPublishedOnFTPServer
	 * @return true, wenn der Brickartikel noch nicht in der Liste war
	 */
	public boolean addBrickToFTPSever(BricksDataPublishedOnFTPServer bdo){
		boolean retval=true;
		// Linear scan in list order that stops at the first entry whose hasSameUniqueID matches
		// bdo; a match leaves the list unchanged and makes the method return false.
		for(int i=0;i<this.publishedBricksList.size();i++){
			BricksDataObject bdol=this.publishedBricksList.get(i);
			if(bdol.hasSameUniqueID(bdo)){
				retval=false;
				break;
			}
		}
		
		if(retval){//Noch nicht vorhanden
			this.publishedBricksList.add(bdo);
		}
		
		return retval;
	}

	public ArrayList<BricksDataPublishedOnFTPServer> getPublishedBricksList() {
		return publishedBricksList;
	}

	public void setPublishedBricksList(
			ArrayList<BricksDataPublishedOnFTPServer> publishedBricksList) {
		// Replaces the list reference, so later addBrickToFTPSever calls write into the caller's
		// list.
		this.publishedBricksList = publishedBricksList;
	}
	
	
}
