package com.jalmefen.exceptions;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the XML readers: warnings are only logged, errors and fatal errors
 * (e.g. schema violations) are logged and rethrown, so an invalid file is refused.
 */
public class XMLMenuFileErrorHandler implements ErrorHandler {

	private static Logger logger = Logger.getLogger(XMLMenuFileErrorHandler.class);

	public void warning(SAXParseException e) throws SAXException {
		logger.warn("WARNING: " + describe(e));
	}

	public void error(SAXParseException e) throws SAXException {
		logger.error("ERROR: " + describe(e));
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		logger.fatal("FATAL: " + describe(e));
		throw e;
	}

	private String describe(SAXParseException e) {
		return "FILE [" + e.getSystemId() + "] LINE [" + e.getLineNumber() + "] COLUMN [" + e.getColumnNumber() + "] MESSAGE [" + e.getMessage() + "]";
	}

}
