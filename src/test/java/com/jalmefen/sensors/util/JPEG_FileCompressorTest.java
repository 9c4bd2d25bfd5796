/*
 * Runs JPEG_FileCompressor.main on copies of two sample pictures in target/test-run/pics. It
 * checks that each compressed output is non-empty and smaller than the copied Desert_1.jpg.
 */
package com.jalmefen.sensors.util;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class JPEG_FileCompressorTest {

	@Test
	public void mainWritesSmallerCompressedCopies() throws Exception {
		Path dir = Files.createDirectories(Paths.get("target/test-run/pics"));
		for (String name : new String[] { "Chrysanthemum.jpg", "Desert_1.jpg" }) {
			Files.copy(Paths.get("var/pics", name), dir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
		}

		JPEG_FileCompressor.main(new String[0]);

		// Both outputs are compared with this one size.
		long size = Files.size(dir.resolve("Desert_1.jpg"));
		for (String name : new String[] { "Chrysanthemum_COMPRESSED.JPG", "Desert_compressed_1.jpg" }) {
			long compressed = Files.size(dir.resolve(name));
			assertTrue(name, compressed > 0 && compressed < size);
		}
	}
}
