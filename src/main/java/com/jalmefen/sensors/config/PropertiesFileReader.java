package com.jalmefen.sensors.config;

import com.jalmefen.exceptions.BadApplicationConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads the settings from tmor.properties, once, on the first getInstance().
 * The file named by the JVM system property tmor.properties (full path) wins,
 * else the classpath resource /tmor.properties is read.
 *
 */
public class PropertiesFileReader {

	private static Logger logger = Logger.getLogger(PropertiesFileReader.class);

	private static final String SYSTEM_PROPERTY_NAME = "tmor.properties";
	private static final String CLASSPATH_RESOURCE = "/tmor.properties";
	private static final String TIMEZONE_KEY = "timezone";

	private Properties props = new Properties();

	// holder idiom: the file is loaded once, thread-safe, at the first getInstance()
	private static class Holder {
		private static final PropertiesFileReader INSTANCE = new PropertiesFileReader();
	}

	private PropertiesFileReader() {
		String filename = System.getProperty(SYSTEM_PROPERTY_NAME);
		InputStream in = null;
		try {
			if (filename != null) {
				logger.info("LOADING PROPERTIES FROM FILE [" + filename + "] (SYSTEM PROPERTY " + SYSTEM_PROPERTY_NAME + ")");
				in = new FileInputStream(filename);
			} else {
				logger.info("LOADING PROPERTIES FROM CLASSPATH RESOURCE [" + CLASSPATH_RESOURCE + "]");
				in = PropertiesFileReader.class.getResourceAsStream(CLASSPATH_RESOURCE);
				if (in == null) {
					throw new BadApplicationConfiguration("ERROR: PROPERTIES NOT FOUND - SYSTEM PROPERTY " + SYSTEM_PROPERTY_NAME 
							+ " IS NOT SET AND THE CLASSPATH RESOURCE [" + CLASSPATH_RESOURCE + "] DOES NOT EXIST");
				}
			}
			props.load(in);
		} catch (IOException e) {
			throw new BadApplicationConfiguration("ERROR: READING PROPERTIES FROM [" 
					+ (filename != null ? filename : CLASSPATH_RESOURCE) + "] NOT POSSIBLE", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("ERROR CLOSING PROPERTIES FILE", e);
				}
			}
		}
	}

	public static PropertiesFileReader getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * @param key
	 * @return the trimmed value, or null when the key is absent
	 */
	public String getProperty(String key) {
		String value = props.getProperty(key);
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

	/**
	 * A missing key or a non-number throws NumberFormatException.
	 */
	public int getPropertyAsInt(String key) {
		return Integer.parseInt(getProperty(key));
	}

	/**
	 * A missing key or a non-number throws NumberFormatException.
	 */
	public long getPropertyAsLong(String key) {
		return Long.parseLong(getProperty(key));
	}

	/**
	 * @return the time zone id of key timezone, e.g. UTC
	 */
	public String get3LetterTimeZoneCode() {
		return getProperty(TIMEZONE_KEY);
	}

	/**
	 * True when the JVM runs on Linux (e.g. the Raspberry Pi), where the one-wire folder exists.
	 */
	public static boolean isRunEnvLinux() {
		return System.getProperty("os.name").startsWith("Linux");
	}

}
