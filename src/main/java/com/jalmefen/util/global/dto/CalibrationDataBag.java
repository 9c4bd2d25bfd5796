/*
 * Holds one calibration together with the bricks chosen for it and the records linking bricks to
 * that calibration. Bricks enter either through addSelectedBrick or by replacing the whole list
 * with setBricks. Lookups by id then walk those lists. whichNM matches a brick against the link
 * records by unique id. findBrickInBag finds a brick in the bag by its id. The getters return the
 * live lists, so changes made by callers show up in the bag.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class CalibrationDataBag implements Serializable {
	private static final long serialVersionUID = -5797453671202167350L;
	private ArrayList<BricksDataObject> bricks=new ArrayList<BricksDataObject>();;
	private ArrayList<NmBricksCalibrationDataObject> nms=new ArrayList<NmBricksCalibrationDataObject>();
	private static Logger logger=Logger.getLogger(CalibrationDataBag.class);
	private CalibrationDataObject calibration=null;
	
	/**
	 * Leaves calibration null, so toString returns an empty string until setCalibration is called.
	 */
	public CalibrationDataBag(){
		
	}
	
	
	/**
	 * Rejects a null calibration with a RuntimeException and stores the given object itself, not a
	 * copy.
	 */
	public CalibrationDataBag(CalibrationDataObject cdo){
		if(cdo==null){
			throw new RuntimeException("ERROR: The CalibrationDataObject is NULL!!");
		}
		this.setCalibration(cdo);
	}
	
	
	/**
	 * Scans nms in list order and returns the first record whose brick id equals the brick's
	 * unique id. With no match it logs a warning and returns null, and the caller must handle that
	 * null.
	 */
	public NmBricksCalibrationDataObject whichNM(BricksDataObject bdo){

		NmBricksCalibrationDataObject retVal=null;

		for(int j=0;j<this.nms.size();j++){
			NmBricksCalibrationDataObject nmdo=this.nms.get(j);
			if(nmdo.getBricksuniqueId().equals(bdo.getUniqueId())){
				retVal=nmdo;
				break;
			}
		}
		if(retVal==null){
			logger.warn("WARN: NO NM RELATIONSHIP ENTRY WAS FOUND CONNECTING BRICK ["+bdo+"] WITH CALIBRATION ["+this.getCalibration()+"]");
		}
		return retVal;
	}
	
	/**
	 * Like whichNM, a missing id returns null here, so callers must check for null.
	 */
	public BricksDataObject findBrickInBag(String brickId){
		BricksDataObject bdo=null;
		for(int i=0;i<this.getBricks().size();i++){
			BricksDataObject ele=this.getBricks().get(i);
			if(ele.getUniqueId().equals(brickId)){
				bdo=ele;
				break;
			}
		}
		return bdo;
		
	}
	
	public ArrayList<BricksDataObject> getBricks() {
		return bricks;
	}
	
	/**
	 * Throws on null. Only a selected brick is added, converted into a new BricksDataObject, and
	 * the method then returns true; an unselected brick is skipped and the method returns false.
	 */
	public boolean addSelectedBrick(BricksDataObjectSelected selected){
		
		boolean retval=false;
		
		if(selected==null){
			throw new RuntimeException("ERROR: THE BRICK YOU WANt TO ADD IS NULL - THIS IS NOT GOOD!!!");
		}
		
		if(selected.isSelected()){
			retval=this.bricks.add(new BricksDataObject(selected));
		}
	
		return retval;
	}
	
	public void setBricks(ArrayList<BricksDataObject> bricks) {
		this.bricks = bricks;
	}
	public CalibrationDataObject getCalibration() {
		return calibration;
	}
	
	public void setCalibration(CalibrationDataObject calibration) {
		this.calibration = calibration;
	}
	public ArrayList<NmBricksCalibrationDataObject> getNms() {
		return nms;
	}
	public void setNms(ArrayList<NmBricksCalibrationDataObject> nms) {
		this.nms = nms;
	}
	
	/**
	 * Returns an empty string when no calibration is set; otherwise it is the calibration text
	 * plus the brick count.
	 */
	@Override
	public String toString() {
		String retVal="";
		if(this.calibration!=null){
			retVal=this.calibration+"\tBRICKS COuNT: "+this.bricks.size();
		}
		return retVal;
	}
	
	
	
	

}
