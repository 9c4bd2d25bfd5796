package com.jalmefen.sensors.util;

import com.jalmefen.sensors.config.PropertiesFileReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEG_FileCompressor {

	/**
	 * Manual run against files in the "pic.dir" folder.
	 */
	public static void main(String[] args) throws Exception {
		
		String targetFolder =  PropertiesFileReader.getInstance().getProperty("pic.dir");
		JPEG_FileCompressor.compress(targetFolder + File.separator + "Chrysanthemum.jpg");
		
		original();
		
	}
	
	
	public static String compress(String source, float quality) throws Exception {
		String retval = "";
		File thefile = new File(source);
		if (thefile.exists() && thefile.isFile()){
			// ".JpG" is rejected here, even though compress(File, float) would strip it.
			if (   source.endsWith(".jpg") 
				|| source.endsWith(".Jpg") 
				|| source.endsWith(".JPg") 
				|| source.endsWith(".JPG")
				) { 
				retval = JPEG_FileCompressor.compress(thefile,quality);
			} else {
				throw new RuntimeException("ERROR: THE FILE [" + source +"] HAS NO jpg ENDING - IT NEEDS TO BE a JPG File");
			}
		} else {
			throw new RuntimeException("ERROR: THE FILE [" + source +"] IS NOT A FILE OR DOES NOT EXIST - CHECK LOCATION ON FILE SYSTEM");
		}
		
		return retval;
	}
		
	public static String compress(String source) throws Exception {
		String retval = "";
		File thefile = new File(source);
		if (thefile.exists() && thefile.isFile()){
			// Same ending check as above; the result is written at quality 0.5.
			if (   source.endsWith(".jpg") 
				|| source.endsWith(".Jpg") 
				|| source.endsWith(".JPg") 
				|| source.endsWith(".JPG")
				) { 
				retval = JPEG_FileCompressor.compress(thefile);
			} else {
				throw new RuntimeException("ERROR: THE FILE [" + source +"] HAS NO jpg ENDING - IT NEEDS TO BE a JPG File");
			}
		} else {
			throw new RuntimeException("ERROR: THE FILE [" + source +"] IS NOT A FILE OR DOES NOT EXIST - CHECK LOCATION ON FILE SYSTEM");
		}
		
		return retval;
	}
	
	
	
	
	public static String compress(File source) throws Exception {
		File imageFile = source;
		// Only ".jpg", ".Jpg" and ".JPG" are stripped, wherever each occurs in the file name; the
		// folder stays as it is. "/p/img.jpg" becomes "/p/img_COMPRESSED.JPG", but "/p/img.JPg"
		// becomes "/p/img.JPg_COMPRESSED.JPG". An existing result file is overwritten.
		String resultfilename = source.getAbsoluteFile().getParent() + File.separator + source.getName().replace(".jpg", "").replace(".Jpg", "").replace(".JPG", "");
		resultfilename = resultfilename + "_COMPRESSED" + ".JPG";
		File compressedImageFile = new File(resultfilename);

		InputStream is = new FileInputStream(imageFile);
		OutputStream os = new FileOutputStream(compressedImageFile);
		ImageWriter writer = null;
		ImageOutputStream ios = null;
		try {
			// The quality is fixed at 0.5 here; compress(File, float) takes any value.
			float quality = 0.5f;

			// create a BufferedImage as the result of decoding the supplied InputStream
			BufferedImage image = ImageIO.read(is);

			// get all image writers for JPG format
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");

			if (!writers.hasNext())
				throw new IllegalStateException("No writers found");

			// The first writer ImageIO offers for "jpg" is used.
			writer = writers.next();
			ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);

			ImageWriteParam param = writer.getDefaultWriteParam();

			// compress to a given quality
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// Needs the MODE_EXPLICIT setting above; without it this call throws
			// IllegalStateException.
			param.setCompressionQuality(quality);

			// appends a complete image stream containing a single image and
			// associated stream and image metadata and thumbnails to the output
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			// close all streams
			is.close();
			os.close();
			if (ios != null) ios.close();
			if (writer != null) writer.dispose();
		}
		return resultfilename;
	}

	public static String compress(File source, float quality) throws Exception {
		File imageFile = source;
		// The reserved marker name is removed whole before the extensions, so
		// ".../SCALE_DOWN_RESERVED_NAME_MUST_BE_REPLACED.jpg" becomes ".../_COMPRESSED.JPG". All
		// five case spellings are stripped from the file name here, not from the folder, so
		// "/p/x.JpG" becomes "/p/x_COMPRESSED.JPG".
		String resultfilename = source.getAbsoluteFile().getParent() + File.separator + source.getName().replace("SCALE_DOWN_RESERVED_NAME_MUST_BE_REPLACED.jpg", "").replace(".jpg", "").replace(".Jpg", "").replace(".JPG", "").replace(".JPg", "").replace(".JpG", "");
		resultfilename = resultfilename + "_COMPRESSED" + ".JPG";
		File compressedImageFile = new File(resultfilename);

		InputStream is = new FileInputStream(imageFile);
		OutputStream os = new FileOutputStream(compressedImageFile);
		ImageWriter writer = null;
		ImageOutputStream ios = null;
		try {
			// create a BufferedImage as the result of decoding the supplied InputStream
			BufferedImage image = ImageIO.read(is);

			// get all image writers for JPG format
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");

			if (!writers.hasNext())
				throw new IllegalStateException("No writers found");

			writer = writers.next();
			ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);

			ImageWriteParam param = writer.getDefaultWriteParam();

			// compress to a given quality
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// The MODE_EXPLICIT setting above is required, or setCompressionQuality throws
			// IllegalStateException. Quality must lie between 0.0 and 1.0, otherwise
			// IllegalArgumentException is thrown.
			param.setCompressionQuality(quality);

			// appends a complete image stream containing a single image and
			// associated stream and image metadata and thumbnails to the output
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			// close all streams
			is.close();
			os.close();
			if (ios != null) ios.close();
			if (writer != null) writer.dispose();
		}
		return resultfilename;
	}

	private static void original() throws FileNotFoundException, IOException {

		String targetFolder = PropertiesFileReader.getInstance().getProperty(
				"pic.dir");

		File imageFile = new File(targetFolder + File.separator
				+ "Desert_1.jpg");
		File compressedImageFile = new File(targetFolder + File.separator
				+ "Desert_compressed_1.jpg");

		InputStream is = new FileInputStream(imageFile);
		OutputStream os = new FileOutputStream(compressedImageFile);
		ImageWriter writer = null;
		ImageOutputStream ios = null;
		try {
			// Reads "Desert_1.jpg" and writes "Desert_compressed_1.jpg" in "pic.dir" at quality 0.3;
			// only main calls this.
			float quality = 0.3f;

			// create a BufferedImage as the result of decoding the supplied InputStream
			BufferedImage image = ImageIO.read(is);

			// get all image writers for JPG format
			Iterator<ImageWriter> writers = ImageIO
					.getImageWritersByFormatName("jpg");

			if (!writers.hasNext())
				throw new IllegalStateException("No writers found");

			writer = writers.next();
			ios = ImageIO.createImageOutputStream(os);
			writer.setOutput(ios);

			ImageWriteParam param = writer.getDefaultWriteParam();

			// compress to a given quality
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality);

			// appends a complete image stream containing a single image and
			//associated stream and image metadata and thumbnails to the output
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			// close all streams
			is.close();
			os.close();
			if (ios != null) ios.close();
			if (writer != null) writer.dispose();
		}
	}

}
