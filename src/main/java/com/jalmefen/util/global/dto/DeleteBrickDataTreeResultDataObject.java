/*
 * Collects record counts per key while a brick data tree is deleted. Callers add counts under the
 * KEY_ constants and read them back one key at a time or as a total. All counts live in one
 * HashMap, a key that was never added reads as 0, and addCount adds to the stored count instead of
 * replacing it.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Klasse sammelt die Anzahl der Datensaetze je Schluessel beim Loeschen eines Brick-Datenbaums
 * 
 */
public class DeleteBrickDataTreeResultDataObject implements Serializable {

	
	private static final long serialVersionUID = -8701555290529446190L;

	public static String KEY_BRICKT="KEY_BRICKT";
	public static String KEY_BRICKVALUET="KEY_BRICKVALUET";
	public static String KEY_BRICKHISTOVALUET="KEY_BRICKHISTOVALUET";
	public static String KEY_RULES="KEY_RULES";
	public static String KEY_ACTIONS="KEY_ACTIONS";
	public static String KEY_ACTIONLOGENTIRES="KEY_ACTIONLOGENTIRES";
	public static String KEY_CALIBRATIONT="KEY_CALIBRATIONT";
	public static String KEY_CALIBRATIONVALT="KEY_CALIBRATIONVALT";
	public static String KEY_CALIBMNT="KEY_CALIBMNT";
	
	private HashMap<String,Long> dataCount=new HashMap<>();
	
	
	public DeleteBrickDataTreeResultDataObject(){
		
	}
	
	
	/**
	 * Adds the count to any earlier count of the key.
	 */
	public void addCount(String key,int count){
		// For example, addCount(KEY_RULES, 3) followed by addCount(KEY_RULES, 2L) leaves
		// getCount(KEY_RULES) at 5; the int overload widens count to long before adding.
		dataCount.put(key, new Long(getCount(key)+count));	
	}
	
	public void addCount(String key,long count){
		dataCount.put(key, new Long(getCount(key)+count));	
	}
	
	public long getCount(String key){
		long retval=0;
		if(dataCount.get(key)!=null){
			retval=dataCount.get(key).longValue();
		}
		
		return retval;
	}
	
	/**
	 * Sums only the nine KEY_ constants; counts stored under any other key are kept in the map but
	 * left out of the total.
	 */
	public long getTotal(){
		long retval=0l;
		
		retval+=this.getCount(KEY_BRICKT);
		retval+=this.getCount(KEY_BRICKVALUET);
		retval+=this.getCount(KEY_BRICKHISTOVALUET);
		retval+=this.getCount(KEY_RULES);
		retval+=this.getCount(KEY_ACTIONS);
		retval+=this.getCount(KEY_ACTIONLOGENTIRES);
		retval+=this.getCount(KEY_CALIBRATIONT);
		retval+=this.getCount(KEY_CALIBRATIONVALT);
		retval+=this.getCount(KEY_CALIBMNT);
		
		return retval;
	}
	
	public String toString(){
		
		// Reads the map directly, so a key that was never counted prints as null rather than 0,
		// and only four of the keys appear.
		return "BRICKVAL: "+dataCount.get(KEY_BRICKVALUET)+"\t"+"HISTOVAL: "+dataCount.get(KEY_BRICKHISTOVALUET)+"\t"+"CALIBVAL: "+dataCount.get(KEY_CALIBRATIONVALT)+"\t"+"CALIBNM: "+dataCount.get(KEY_CALIBMNT);
	}
	
}
