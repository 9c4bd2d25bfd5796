package com.jalmefen.sensors.config;

import com.jalmefen.exceptions.XMLMenuFileErrorHandler;
import com.jalmefen.util.global.dto.BricksUpdateObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The ports a brick module supports, read from brickconfiguration.xml on the classpath and
 * validated against brickconfiguration.xsd beside it.
 */
public class BrickConfiguratorXML {

	private static Logger logger = Logger.getLogger(BrickConfiguratorXML.class);

	// port id as written in the file -> countsupported, in document order; read on first use
	private LinkedHashMap<String, Integer> ports = null;

	public BrickConfiguratorXML() {
		
	}

	/**
	 * One brick per port of this module configured with a count above 0 (the ports the scan
	 * offers), with the id xbeeuniqueid_port. The one-wire bus gets none: its sensors are named
	 * by their ROM id, which only a scan of the module finds.
	 */
	public ArrayList<BricksUpdateObject> requestBrickSensorsAndPorts(String xbeeuniqueid) throws MalformedURLException, SAXException, ParserConfigurationException {
		logger.info("----> BrickConfiguratorXML.requestBrickSensorsAndPorts("+xbeeuniqueid+")");
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		
		LinkedHashMap<String, Integer> configured = this.readConfiguration();
		Iterator<String> ports_it = configured.keySet().iterator();
		while(ports_it.hasNext()){
			String port = ports_it.next();
			if(!port.equals("OW") && configured.get(port) > 0){
				retval.add(new BricksUpdateObject(xbeeuniqueid+"_"+port));
			}
		}
		
		logger.info("<---- BrickConfiguratorXML.requestBrickSensorsAndPorts("+xbeeuniqueid+")");
		return retval;
	}

	/**
	 * How many of this port a module supports, for a port id as BricksUpdateObject gives it (OW,
	 * Ax, Dx, Ex, Bx, Fn); 0 for a port that is not configured.
	 */
	public int getCountSupported(String portid) {
		int retval = 0;
		try {
			Iterator<Map.Entry<String, Integer>> ports_it = this.readConfiguration().entrySet().iterator();
			while(ports_it.hasNext()){
				Map.Entry<String, Integer> port = ports_it.next();
				// the file names analog ports ADCn, BricksUpdateObject gives them the port id Fn
				String brickportid = port.getKey();
				if(brickportid.startsWith("ADC")){
					brickportid = "F"+brickportid.substring(3);
				}
				if(brickportid.equals(portid)){
					retval = port.getValue();
				}
			}
		} catch (MalformedURLException | SAXException | ParserConfigurationException e) {
			throw new RuntimeException("ERROR: CAN NOT READ THE BRICK CONFIGURATION", e);
		}
		return retval;
	}

	private LinkedHashMap<String, Integer> readConfiguration() throws MalformedURLException, SAXException, ParserConfigurationException {
		if(ports == null){
			URL xmlURL = BrickConfiguratorXML.class.getResource("/brickconfiguration.xml");
			URL xsdURL = BrickConfiguratorXML.class.getResource("/brickconfiguration.xsd");
			logger.info("READ BRICK CONFIGURATION ["+xmlURL+"] WITH SCHEMA ["+xsdURL+"]");
			
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			documentBuilderFactory.setValidating(false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			final Schema schema = schemaFactory.newSchema(xsdURL);
			documentBuilderFactory.setSchema(schema);
			
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
			
			Document document;
			try {
				document = documentBuilder.parse(xmlURL.toString());
			} catch (IOException e) {
				throw new RuntimeException("ERROR: CAN NOT READ THE BRICK CONFIGURATION ["+xmlURL+"]", e);
			}
			
			LinkedHashMap<String, Integer> read = new LinkedHashMap<String, Integer>();
			NodeList nlPort = document.getElementsByTagName("port");
			for (int i = 0; i < nlPort.getLength(); i++){
				Element elPort = (Element) nlPort.item(i);
				read.put(elPort.getAttribute("id"), Integer.valueOf(elPort.getAttribute("countsupported")));
			}
			ports = read;
		}
		return ports;
	}
}
