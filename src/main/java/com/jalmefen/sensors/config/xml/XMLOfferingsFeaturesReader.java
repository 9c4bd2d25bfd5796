/*
 * Builds a schema-validating DOM parser and turns menu XML files into lists of
 * FeatureOfferingDataObject. Each of the three constructors configures a DocumentBuilderFactory
 * the same way, loads an XSD from a property URL, a given URL or a given file, and keeps the
 * resulting DocumentBuilder, which parse and parseDebug then reuse. Every constructor first writes
 * the JVM classpath to a text file in the working directory. Parsing takes the first "menu"
 * element and maps the attributes of each "menuEntry" below it, in document order, to one data
 * object; any failure is logged and rethrown as a RuntimeException.
 */
package com.jalmefen.sensors.config.xml;

import com.jalmefen.exceptions.XMLMenuFileErrorHandler;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.FeatureOfferingDataObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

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

public class XMLOfferingsFeaturesReader
{
	private static Logger logger = Logger.getLogger(XMLOfferingsFeaturesReader.class);

	/**
	 * Set once by whichever constructor runs, and shared by every later parse and parseDebug call
	 * on this instance.
	 */
	private DocumentBuilder documentBuilder;

	/**
	 * Reads both the menu file path (key flexmenu.xml) and the schema URL from
	 * PropertiesFileReader; checked exceptions from URL or schema creation propagate unwrapped,
	 * unlike the other two constructors. The menu file is only checked for existence here, not
	 * parsed.
	 */
	public XMLOfferingsFeaturesReader() throws Exception
	{
		super();
		printoutClassPath("XML0.TXT");

		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		// This only switches off DTD validation; the schema attached through setSchema below still
		// validates every parsed document.
		documentBuilderFactory.setValidating(false);
		// With both entity features off, the parser does not fetch content for external entities
		// declared in a parsed document.
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		File file=new File(PropertiesFileReader.getInstance().getProperty("flexmenu.xml"));
		if (! file.isFile()) throw new RuntimeException("ERROR: THe FILE flexmenu.xsd CANNOT BE FOUND IN XML DIRECTORY");
		URL url = new URL(PropertiesFileReader.getInstance().getProperty("flexmenu.xsd.url"));
				
		final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		// The schema is read from the URL (key flexmenu.xsd.url) at construction time, so it must
		// be reachable or a SAXException is thrown.
		final Schema schema = schemaFactory.newSchema(url);
		documentBuilderFactory.setSchema(schema);

		documentBuilder = documentBuilderFactory.newDocumentBuilder();
		// Validation and parse problems are reported to this handler; what it does with them
		// decides whether parse fails on an invalid menu.
		documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
	}
	
	/**
	 * Failures are logged and rethrown as a RuntimeException, so a reader built this way always
	 * has a document builder.
	 */
	public XMLOfferingsFeaturesReader(String xsdURL)
	{
		super();
		try
		{
			printoutClassPath("XML1.TXT");
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			documentBuilderFactory.setValidating(false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// the schema is read from the given URL
			URL url=new URL(xsdURL);
			
			final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			final Schema schema = schemaFactory.newSchema(url);
			documentBuilderFactory.setSchema(schema);

			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
	
		}
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			logger.fatal("FATAL: CAN NOT READ THE XSD FILE FROM THE ULR ["+xsdURL+"]", e);
			throw new RuntimeException("FATAL: CAN NOT READ THE XSD FILE FROM THE ULR ["+xsdURL+"]", e);
		}
		catch (SAXException e) 
		{
			e.getLocalizedMessage();
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE READING THE XSD FILE FROM THE ULR ["+xsdURL+"] - LOCALIZED [" +e.getLocalizedMessage()+"] \tMESSAGE ["+e.getMessage()+"]", e);
			throw new RuntimeException("FATAL: SAX EXCEPTION WHILE READING THE XSD FILE FROM THE ULR ["+xsdURL+"]", e);
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE PARSING THE XSD FILE FROM THE ULR ["+xsdURL+"]", e);
			throw new RuntimeException("FATAL: SAX EXCEPTION WHILE PARSING THE XSD FILE FROM THE ULR ["+xsdURL+"]", e);
		}
		
	}
	/**
	 * The isFile check sits outside the try, so a missing XSD throws a RuntimeException without
	 * the fatal log entry the schema errors below get.
	 */
	public XMLOfferingsFeaturesReader(File xsdFile)
	{
		super();
		printoutClassPath("XML2.TXT");
		if (! xsdFile.isFile()) throw new RuntimeException("ERROR: THe FILE flexmenu.xsd CANNOT BE FOUND IN XML DIRECTORY");
		
		try
		{
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			documentBuilderFactory.setValidating(false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			final Schema schema = schemaFactory.newSchema(xsdFile);
			documentBuilderFactory.setSchema(schema);

			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(new XMLMenuFileErrorHandler());
		}
		catch (SAXException e) 
		{
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE READING THE XSD FILE FROM THE ULR ["+xsdFile.getAbsolutePath()+"] - LOCALIZED [" +e.getLocalizedMessage()+"] \tMESSAGE ["+e.getMessage()+"]", e);
			throw new RuntimeException("FATAL: SAX EXCEPTION WHILE READING THE XSD FILE FROM THE ULR ["+xsdFile.getAbsolutePath()+"]", e);
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
			logger.fatal("FATAL: SAX EXCEPTION WHILE PARSING THE XSD FILE FROM THE ULR ["+xsdFile.getAbsolutePath()+"]", e);
			throw new RuntimeException("FATAL: SAX EXCEPTION WHILE PARSING THE XSD FILE FROM THE ULR ["+xsdFile.getAbsolutePath()+"]", e);
		}
		
	}
	/**
	 * Each menuEntry becomes one object with every attribute copied as a raw string, with no
	 * conversion of prices or dates; an absent attribute yields an empty string, as DOM
	 * getAttribute does. For example, a menu holding three menuEntry elements returns a list of
	 * size three in the order they appear.
	 */
	public ArrayList<FeatureOfferingDataObject> parse(File fileMenu)
	{
		
		ArrayList<FeatureOfferingDataObject> retVal=new ArrayList<FeatureOfferingDataObject>();
		try
		{
			
			final Document document = documentBuilder.parse(fileMenu);
			
			// Only the first menu element is read; any further menu elements are ignored.
			final NodeList menu = document.getElementsByTagName("menu");
			Element elMenuEntryListOuter = (Element) menu.item(0);

			// getElementsByTagName searches all descendants, so menuEntry elements nested at any
			// depth under the menu are included, not just direct children.
			NodeList nlMenuEntry = elMenuEntryListOuter.getElementsByTagName("menuEntry");
			for (int i = 0; i < nlMenuEntry.getLength(); i++)
			{
				FeatureOfferingDataObject dobj=new FeatureOfferingDataObject();
				Element elMenuEntry = (Element) nlMenuEntry.item(i);
				
				dobj.setId(elMenuEntry.getAttribute("id"));
				dobj.setMenuposition(elMenuEntry.getAttribute("menuposition"));
				dobj.setMenudisplayname(elMenuEntry.getAttribute("menudisplayname"));
				dobj.setMenudisplaynameresourceboundle(elMenuEntry.getAttribute("menudisplaynameresourceboundle"));
				dobj.setMenudisplaynamedescription(elMenuEntry.getAttribute("menudisplaynamedescription"));
				dobj.setMenudisplaynamedescriptionresourceboundle(elMenuEntry.getAttribute("menudisplaynamedescriptionresourceboundle"));
				dobj.setFeatureprice(elMenuEntry.getAttribute("featureprice"));
				dobj.setDiscountprice(elMenuEntry.getAttribute("discountprice"));
				dobj.setDiscountpricevaliduntildate(elMenuEntry.getAttribute("discountpricevaliduntildate"));
				dobj.setTypeofmenuentry(elMenuEntry.getAttribute("typeofmenuentry"));
				dobj.setVersionneeded(elMenuEntry.getAttribute("versionneeded"));
				dobj.setAuthKey(elMenuEntry.getAttribute("authKey"));
				dobj.setAuthPass(elMenuEntry.getAttribute("authPass"));
				dobj.setAuthToken(elMenuEntry.getAttribute("authToken"));
				
				dobj.setHreflinkto(elMenuEntry.getAttribute("hreflinkto"));
				dobj.setBelongstomenu(elMenuEntry.getAttribute("belongstomenu"));
				
				retVal.add(dobj);
				
			}
		
		}
		catch (Exception ex)
		{
			// Catching Exception means the caller never receives a partly filled list; it gets
			// either the full list or a RuntimeException wrapping the cause.
			logger.error("ERROR: WHILE PARSING THE FILE WITh NAME ["+fileMenu.getAbsolutePath()+"] WITH EXPECTION ["+ex+"]", ex);
			throw new RuntimeException("ERROR: WHILE PARSING THE FILE WITh NAME ["+fileMenu.getAbsolutePath()+"] WITH EXPECTION ["+ex+"]",ex);
		}
		return retVal;
	}
	/**
	 * Walks the same elements as parse but prints one multi-line summary per entry to standard
	 * output instead of building objects, and returns nothing.
	 */
	public void parseDebug(File fileMenu)
	{
		
		try
		{
			
			final Document document = documentBuilder.parse(fileMenu);
			
			final NodeList menu = document.getElementsByTagName("menu");
			Element elMenuEntryListOuter = (Element) menu.item(0);

			NodeList nlMenuEntry = elMenuEntryListOuter.getElementsByTagName("menuEntry");
			for (int i = 0; i < nlMenuEntry.getLength(); i++)
			{
				Element elMenuEntry = (Element) nlMenuEntry.item(i);
				
				String msg="MENU ENTRY: " +
						"ID ["+elMenuEntry.getAttribute("id")+"]" +
						"\tPOS ["+elMenuEntry.getAttribute("menuposition")+"]" +
						"\tDISPL NAME ["+elMenuEntry.getAttribute("menudisplayname")+"]";
				msg+= "\n\tDISPLNAME RES ["+elMenuEntry.getAttribute("menudisplaynameresourceboundle")+"]" +
						"\tDISP DESC ["+elMenuEntry.getAttribute("menudisplaynamedescription")+"]" +
						"\tDISP DESC RESC ["+elMenuEntry.getAttribute("menudisplaynamedescriptionresourceboundle")+"]";
				// The printed fields differ from those parse copies: iconname appears here, while
				// the prices, discount date and belongstomenu do not.
				msg+= "\n\tICON ["+elMenuEntry.getAttribute("iconname")+"]" +
						"\tTYPE ["+elMenuEntry.getAttribute("typeofmenuentry")+"]" +
						"\tVERSION ["+elMenuEntry.getAttribute("versionneeded")+"]";
				msg+= "\n\tKEY ["+elMenuEntry.getAttribute("authKey")+"]" +
						"\tPASS ["+elMenuEntry.getAttribute("authPass")+"]" +
						"\tTOKEN ["+elMenuEntry.getAttribute("authToken")+"]";
				msg+= "\n\tHREF ["+elMenuEntry.getAttribute("hreflinkto")+"]" +
						"\t";
				System.out.println(msg);
				
			}
		
		}
		catch (Exception ex)
		{
			logger.error("ERROR: WHILE PARSING THE FILE WITh NAME ["+fileMenu.getAbsolutePath()+"] WITH EXPECTION ["+ex+"]", ex);
			throw new RuntimeException("ERROR: WHILE PARSING THE FILE WITh NAME ["+fileMenu.getAbsolutePath()+"] WITH EXPECTION ["+ex+"]",ex);
		}
	}
	/**
	 * Convenience overload that resolves the path relative to the working directory and delegates
	 * to parse(File).
	 */
	public ArrayList<FeatureOfferingDataObject> parse(String sFile) throws Exception
	{
		return parse(new File(sFile));
	
	}
	
	/**
	 * Exercises the property-driven constructor and parses the same flexmenu.xml it checked,
	 * discarding the result; any exception is only printed.
	 */
	public static void main (String args[]) 
	{
		try
		{
			XMLOfferingsFeaturesReader xmlReader=new XMLOfferingsFeaturesReader();
			xmlReader.parse(PropertiesFileReader.getInstance().getProperty("flexmenu.xml"));
			System.out.println("flexmenu Parsed!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	
	}

	/**
	 * Writes the current classpath to the named file relative to the working directory, replacing
	 * any existing file, and also echoes it to standard output without a trailing newline. Errors
	 * are only printed, so the calling constructor carries on either way.
	 */
	protected void printoutClassPath(String filename)
	{
		try
		{
			PrintWriter writer = new PrintWriter(filename, "UTF-8");
			String classpathStr = System.getProperty("java.class.path");
			System.out.print(classpathStr);
			writer.println(classpathStr);
			writer.close();

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
}
