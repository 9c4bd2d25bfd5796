/*
 * Checks the static helpers of FileHandler on real files under target/test-run and in the folders
 * of the test settings, and FileNameHelper on trigger-file names. The first test takes one command
 * file through copying, ageing, deletion and archiving into the tobrickprocessed folder. The
 * second checks that each family prefix and correlation id are read from a name, with or without a
 * folder in front.
 */
package com.jalmefen.sensors.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import com.jalmefen.testsupport.TestEnvironment;

public class FileHandlerTest {

	@Test
	public void triggerFilesAreCopiedMovedDeletedAndAged() throws Exception {
		Path dir = Files.createDirectories(Paths.get("target/test-run/files"));
		Path processed = Files.createDirectories(TestEnvironment.folder("filetrigger.dir.tobrickprocessed"));
		Path source = Files.write(dir.resolve("COMMAND_ND__0013a20040a098f3__CORR_ABCD1234.txt"), "ND".getBytes("UTF-8"));
		Path target = dir.resolve("copy.txt");
		// Runs share this folder, and a leftover copy.txt would make the first copy below come out
		// numbered.
		Files.deleteIfExists(target);
		Files.deleteIfExists(dir.resolve("copy.txt_1"));

		// a second copy under the same name gets a number
		FileHandler.copyFile(source.toString(), target.toString(), FileHandler.IF_EXISTS_APPEND_NUMBER_TO_NAME);
		FileHandler.copyFile(source.toString(), target.toString(), FileHandler.IF_EXISTS_APPEND_NUMBER_TO_NAME);
		assertTrue(Files.isRegularFile(dir.resolve("copy.txt_1")));

		// fresh files are younger than an hour; one modified two days ago is older than a day
		assertFalse(FileHandler.isFileOlderThan(target.toString(), "1h"));
		assertTrue(target.toFile().setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
		assertTrue(FileHandler.isFileOlderThan(target.toString(), "1D"));
		assertFalse(FileHandler.isFileOlderThan(target.toString(), "1w"));

		assertTrue(FileHandler.deleteFile(target.toString()));
		assertFalse(FileHandler.doesFileExist(target.toString()));
		try {
			// A folder passed to deleteFile makes it throw rather than return false.
			FileHandler.deleteFile(dir.toString());
			fail("a folder is deleted");
		} catch (RuntimeException expected) {
		}

		// without the archive folder the copy fails and the trigger file is kept
		TestEnvironment.reset();
		Files.delete(processed);
		new FileHandler().copyAndDeleteFile(source.toFile());
		assertTrue(Files.exists(source));
		Files.createDirectories(processed);
		new FileHandler().copyAndDeleteFile(source.toFile());
		assertFalse(Files.exists(source));
		// The archived copy keeps the file's name and its content.
		assertEquals("ND", new String(Files.readAllBytes(processed.resolve(source.getFileName())), "UTF-8"));
	}

	@Test
	public void fileNamesGiveTheirFamilyAndCorrelationId() {
		String[][] cases = {
				{ "var" + File.separator + "COMMAND_ND__0013a20040a098f3__CORR_ABCD1234.txt", "COMMAND_", "ABCD1234" },
				{ "BATCH_PULL_0013a20040a09940__CORR_12345678.txt", "BATCH_PULL_", "12345678" },
				{ "CALIB_PULL_TASKID_7__CORR_CALIBRATION_CAL00001.txt", "CALIB_PULL_TASKID_", "CAL00001" },
				{ "C:\\frombrick\\HEARTBEAT_0013a20040a09940_UID_HB000001.txt", "HEARTBEAT_", "HB000001" } };
		for (String[] c : cases) {
			// The name is passed as the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], FileNameHelper.returnFileNameStart(c[0]));
			assertEquals(c[0], c[2], FileNameHelper.returnCorrelationId(c[0]));
		}
		try {
			// RULEACTION is not a family these helpers know, so the call throws.
			FileNameHelper.returnCorrelationId("RULEACTION__0013a20040a09940__CORR_ABCD1234.txt");
			fail("unknown family");
		} catch (RuntimeException expected) {
		}
	}
}
