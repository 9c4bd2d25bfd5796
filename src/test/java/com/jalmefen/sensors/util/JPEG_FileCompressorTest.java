package com.jalmefen.sensors.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class JPEG_FileCompressorTest {

	@Test
	public void writesASmallerCompressedCopy() throws Exception {
		Path dir = Files.createDirectories(Paths.get("target/test-run/pics"));
		Path source = dir.resolve("sample.jpg");
		Files.copy(Paths.get("var/pics/sample.jpg"), source, java.nio.file.StandardCopyOption.REPLACE_EXISTING);

		File result = new File(JPEG_FileCompressor.compress(source.toString()));

		assertTrue(result.getName().endsWith("sample_COMPRESSED.JPG"));
		assertTrue(result.length() > 0 && result.length() < source.toFile().length());
	}
}
