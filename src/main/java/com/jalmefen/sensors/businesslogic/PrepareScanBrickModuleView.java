/*
 * Compares the sensors a brick module reports with the bricks stored in the database and writes
 * the differences as JSON to a file. There are two scans. The base station scan reads its sensor
 * list from BaseStationSensor and matches DB bricks whose id is like "BASESTATION". The XBee scan
 * queries a module by radio address and considers only ports the brick configuration supports.
 * Each scan deletes the old result file, lists sensors found only on the module (offered for
 * registration) and DB bricks not found on the module, then converts them to slim JSON objects and
 * writes them. Both scans use the same file name, so the latest scan replaces the earlier result.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.jalmefen.exceptions.FileSystemInconsistentRuntimeException;
import com.jalmefen.sensors.config.BaseStationSensor;
import com.jalmefen.sensors.config.BrickConfiguratorXML;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.sensors.xbee.facade.XBeeFileFacade;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataScanWrapper;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.JSONBricksDataScanResultSlim;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class PrepareScanBrickModuleView extends PrepareView {

	private static Logger logger = Logger.getLogger(PrepareScanBrickModuleView.class);
	private static final long serialVersionUID = 1917471464714937263L;

	/**
	 * Runs the XBee scan for a fixed radio address, after checking that it is non-empty and has
	 * the same length (16 characters) as a sample address.
	 */
	public static void main(String[] args) {
		 
		String xbeeradioaddress = "0013a20040a098f3";
		if(xbeeradioaddress==null||xbeeradioaddress.isEmpty()){
			throw new RuntimeException("ERROR: EXPECTED A RADIO ADDRESS - BUT THIS PARAMETER IS NULL OR EMPTY");
		}else{
			if(xbeeradioaddress.length()!="0013a20040a4d791".length()){
				throw new RuntimeException("ERROR: EXPECTED A RADIO ADDRESS LENGTH IS NOT CORRECT EXPECTED Is SOMETHING LIKE 0013a20040a4d791 - 16 CHARACTERS LONG - BUT IS ["+xbeeradioaddress+"]");
			}
		}
		PrepareScanBrickModuleView prepS = new PrepareScanBrickModuleView();
		prepS.scanAndAnalyzeXBEE(xbeeradioaddress);
	}
	
	

	
	
	public void scanAndAnalyzeBASESTATION(){
		logger.info("----> PrepareScanBrickModuleView.scanAndAnalyzeBASESTATION()");
		this.deleteFileFromDOCROOT("xx1_brickmodule_scan_result.json");
		ArrayList<BricksDataScanWrapper> differenzListe = new ArrayList<BricksDataScanWrapper>();
		
		// read module info
		BaseStationSensor bss = new BaseStationSensor();
		ArrayList<String> foundSensors = bss.readSensorList();
		
		// read DB info
		BricksFacade bf = new BricksFacade();
		ArrayList<BricksDataObject> bdoInDB = (ArrayList<BricksDataObject>) bf.findAllBricksWithBricksUniqueIdLike("BASESTATION");
		
	
		
		for(int i = 0 ; i < foundSensors.size();i++){
			String sensorID = foundSensors.get(i);
			boolean foundinDB = false;
			for(int j = 0 ; j < bdoInDB.size();j++){
				BricksDataObject bdoFromDB = bdoInDB.get(j);
				// Matches by substring, because stored ids carry a "BASESTATION_" prefix; as a
				// result, a sensor id that is contained in a longer stored id also counts as
				// found.
				if(bdoFromDB.getBrickuniqueid().contains(sensorID)){
					foundinDB = true;
					break;
				}
			}
			
			// all sensors that are not in DB will be offered to the user for registration  
			if(foundinDB==false){
				// The proposed id gets the same "BASESTATION_" prefix that the substring check
				// above looks for, so this sensor matches once it is registered; the type and port
				// are always TEMPERATURE and OW.
				BricksUpdateObject buoN = new BricksUpdateObject();
				buoN.setBrickuniqueid("BASESTATION_"+sensorID);
				buoN.setBricktype("TEMPERATURE");
				buoN.setBrickportid("OW");
				differenzListe.add(new BricksDataScanWrapper(buoN));
			}
		}
		
		
		
		// all other sensors that are not assigned to the module will be added to the list
		for(int j = 0 ; j < bdoInDB.size();j++){
			// This pass works the other way round: a DB brick whose id contains no sensor id from
			// the module is listed as missing. The result list therefore mixes update objects
			// (found only on the module) and data objects (found only in the DB).
			BricksDataObject bdoFromDB = bdoInDB.get(j);
			boolean founConnctedToBASESTATION = false;
			for(int i = 0 ; i < foundSensors.size();i++){
				String sensorID = foundSensors.get(i);
				if(bdoFromDB.getBrickuniqueid().contains(sensorID)){
					founConnctedToBASESTATION = true;
					break;			
				}
			}
			if(founConnctedToBASESTATION==false){
				BricksDataScanWrapper notOnModule = new BricksDataScanWrapper(bdoFromDB);
				differenzListe.add(notOnModule);
			}
		}
		
	
		// transform and render 
		ArrayList<JSONBricksDataScanResultSlim> jsonReady =  TransformDataToJasonFileFormat.transformBrickScanResult(differenzListe);
		BufferedWriter bw = this.prepareFile("xx1_brickmodule_scan_result.json");
		
		// Date fields are written month-day-year; the includes and the class exclusion decide
		// which properties of the slim results reach the JSON.
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonReady);
		logger.debug(val);
		// A write failure is rethrown as FileSystemInconsistentRuntimeException; the finally block
		// closes the writer on success and on failure.
		try {
			bw.write(val);
		
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileSystemInconsistentRuntimeException("ERROR: WRITING FILE [xx1_brickmodule_scan_result.json] NOT POSSIBLE - " + e);
		}finally{
			this.closeFile(bw);
			logger.info("<---- PrepareScanBrickModuleView.scanAndAnalyzeBASESTATION()");
		}
	}
	
	
	public void scanAndAnalyzeXBEE(String xbeeradioaddress){
		logger.info("----> PrepareScanBrickModuleView.scanAndAnalyze("+xbeeradioaddress+")");
		this.deleteFileFromDOCROOT("xx1_brickmodule_scan_result.json");
		ArrayList<BricksDataScanWrapper> differenzListe = new ArrayList<BricksDataScanWrapper>();
		// read DB info
		BricksFacade bf = new BricksFacade();
		ArrayList<BricksDataObject> bdoInDB = (ArrayList<BricksDataObject>) bf.findAllBricksWithBricksUniqueIdLike(xbeeradioaddress);
		BrickConfiguratorXML config = new BrickConfiguratorXML();
		
		// read module info
		XBeeFileFacade xbff = new XBeeFileFacade();
		ArrayList<BricksUpdateObject> scanResult = xbff.requestBrickSensorsAndPorts(xbeeradioaddress);
		
		for(int i = 0 ; i < scanResult.size();i++){
			BricksUpdateObject buo = scanResult.get(i);
			logger.info("["+i+"] FOUND: "+buo);
			String portid = buo.getBrickportid();
			String uniqueid = buo.getBrickuniqueid();
			// A port whose supported count is 0 or less is never offered for registration.
			int count = config.getCountSupported(portid);
			if(count>0){
				// check if exists in DB
				boolean foundinDB = false;
				BricksDataObject bdo = null;
				Iterator<BricksDataObject> bdoInDB_it = bdoInDB.iterator();
				while(bdoInDB_it.hasNext()){
					bdo = bdoInDB_it.next();
					// Uses exact equality here, unlike the base station scan, which matches by
					// substring.
					if(bdo.getBrickuniqueid().equals(uniqueid)){
						foundinDB = true;
						break;
					}
				}
				if(foundinDB==false){
					// sensors only present on the module are offered for registration
					differenzListe.add(new BricksDataScanWrapper(buo));
					logger.info("EXISTS ONLY IN MODULE");
				}
			}
		
		}
		
		// all other sensors that are not assigned to the module will be added to the list
		for(int j = 0 ; j < bdoInDB.size();j++){
			BricksDataObject bdoo = bdoInDB.get(j);
			boolean found = false;
			// Checks against the full scan result, including ports the configuration does not
			// support, so a DB brick on such a port still counts as present on the module.
			for(int k = 0 ; k < scanResult.size();k++){
				BricksUpdateObject buo = scanResult.get(k);
				if(buo.getBrickuniqueid().equals(bdoo.getBrickuniqueid())){
					found = true;
					break;
				}
			}
			if(found==false){
				BricksDataScanWrapper notOnModule = new BricksDataScanWrapper(bdoo);
				differenzListe.add(notOnModule);
				logger.info("EXISTS ONLY IN DB");
			}
		}
		
		// Converts and writes the result in the same way as scanAndAnalyzeBASESTATION, to the same
		// file, so this result replaces a base station result.
		ArrayList<JSONBricksDataScanResultSlim> jsonReady =  TransformDataToJasonFileFormat.transformBrickScanResult(differenzListe);
		BufferedWriter bw = this.prepareFile("xx1_brickmodule_scan_result.json");
		
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		
		String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonReady);
		logger.debug(val);
		try {
			bw.write(val);
		
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileSystemInconsistentRuntimeException("ERROR: WRITING FILE [xx1_brickmodule_scan_result.json] NOT POSSIBLE - " + e);
		}finally{
			this.closeFile(bw);
			logger.info("<---- PrepareScanBrickModuleView.scanAndAnalyze("+xbeeradioaddress+")");
		}
	}

}
