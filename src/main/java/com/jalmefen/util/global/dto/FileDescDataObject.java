/*
 * Holds one file or directory entry for a listing: its name, a display size string, a creation
 * time kept both as a Timestamp and as raw milliseconds, and a directory flag.
 * setCreatedtimestamp(long) fills both time fields together, while setTs changes only the
 * milliseconds, which FileDescDataObjectCreatedTimeStampComparator reads to order entries.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class FileDescDataObject implements Serializable {
	private static final long serialVersionUID = -567627525190750444L;
	
	private String name;
	private Timestamp createdtimestamp;
	private long ts;
	private String size;
	private boolean isDirectory = false;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	/**
	 * Writes the same epoch-millisecond value to ts and createdtimestamp so that sorting and
	 * display agree; setTs alone updates only ts.
	 */
	public void setCreatedtimestamp(long createdtimestamp) {
		this.ts = createdtimestamp;
		this.createdtimestamp = new Timestamp(createdtimestamp);
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	/**
	 * <li>Megabyte 	2^20 	MB 	1024^2 	1,048,576
		<li>Gigabyte 	2^30 	GB 	1024^3 	1,073,741,824
	 * @param size
	 */
	public void setSize(long size) {
		String res = "";
		// Picks the largest whole unit, and integer division drops the remainder, e.g. 3,000,000
		// bytes gives "2 MB\t(3000000 Bytes)".
		if ((size > 1024) && (size >= (1024*1024))) { // MB
			long sizeoffilemb = (size/(1024*1024));
			
			res = sizeoffilemb+" MB"+"\t("+size+" Bytes)";
		}
		else if ((size >= 1024) && (size < (1024*1024))) { // KB
			// e.g. 2048 bytes gives "2 KB\t(2048 Bytes)".
			long sizeoffilekb = (size/1024);
			
			res = sizeoffilekb+" KB"+"\t("+size+" Bytes)";
		}
		else if ((size < 1024)) { // Bytes
			res = size + " Bytes";
		}
		else {
			throw new RuntimeException("ERROR: CAN NOT PROCESS THIS FILE SIZE ["+size+"] - CHECK");
		}
		
		this.size = res;
	}
	
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public boolean isDirectory() {
		return isDirectory;
	}
	public void setDirectory(boolean isDirectory) {
		this.isDirectory = isDirectory;
	}
	@Override
	public String toString() {
		return name+"\t"+size+"\t"+createdtimestamp+"\t"+isDirectory;
	}
	
}
