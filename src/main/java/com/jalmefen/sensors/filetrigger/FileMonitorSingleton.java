package com.jalmefen.sensors.filetrigger;

import com.jalmefen.exceptions.FileSystemInconsistentRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * Writes event files into the trigger folders (tobrick for the gateway, frombrick for readings).
 * Starts no thread.
 *
 */
public class FileMonitorSingleton {

	private static Logger logger = Logger.getLogger(FileMonitorSingleton.class);

	private static final FileMonitorSingleton INSTANCE = new FileMonitorSingleton();

	private FileMonitorSingleton() {
	}

	public static FileMonitorSingleton getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes the content verbatim (UTF-8, no line end added) under a temporary dot-name in the same
	 * folder and renames it to the final name, so a watcher of the folder never reads half a file.
	 * 
	 * @param pathAndFileName
	 * @param content
	 */
	public void createFileAsEvent(String pathAndFileName, String content) {
		logger.info("CREATE EVENT FILE [" + pathAndFileName + "]");
		Path target = new File(pathAndFileName).toPath();
		Path temp = target.resolveSibling("." + target.getFileName() + ".tmp");
		try {
			Files.write(temp, content.getBytes(StandardCharsets.UTF_8));
			Files.move(temp, target, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			logger.error("ERROR: WRITING EVENT FILE [" + pathAndFileName + "] NOT POSSIBLE", e);
			FileSystemInconsistentRuntimeException fe = new FileSystemInconsistentRuntimeException("ERROR: WRITING EVENT FILE [" + pathAndFileName + "] NOT POSSIBLE - " + e);
			fe.setFilename(pathAndFileName);
			fe.initCause(e);
			throw fe;
		}
	}

}
