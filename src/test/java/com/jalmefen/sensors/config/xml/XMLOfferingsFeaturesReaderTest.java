/*
 * Checks XMLOfferingsFeaturesReader against the menu file named by the flexmenu.xml property. The
 * shipped file, validated against the schema at flexmenu.xsd.url, yields four entries. A copy
 * whose id attribute is no longer numeric is refused with a runtime exception.
 */
package com.jalmefen.sensors.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.FeatureOfferingDataObject;

public class XMLOfferingsFeaturesReaderTest {

	/**
	 * Both tests use this file; the second only reads it as a template to corrupt.
	 */
	private final File menu = new File(PropertiesFileReader.getInstance().getProperty("flexmenu.xml"));

	@Test
	public void parsesTheShippedMenuAgainstTheConfiguredSchema() throws Exception {
		ArrayList<FeatureOfferingDataObject> entries = new XMLOfferingsFeaturesReader(
				PropertiesFileReader.getInstance().getProperty("flexmenu.xsd.url")).parse(menu);

		assertEquals(4, entries.size());
		FeatureOfferingDataObject rules = entries.get(2);
		assertEquals(3, rules.getId());
		assertEquals(3, rules.getMenuposition());
		assertEquals(new BigDecimal("19.95"), rules.getFeaturepriceAsBigDecimal());
		assertEquals(new BigDecimal("14.95"), rules.getDiscountpriceAsBigDecimal());
	}

	@Test
	public void refusesAMenuThatBreaksTheSchema() throws Exception {
		File broken = File.createTempFile("flexmenu", ".xml");
		broken.deleteOnExit();
		// Replacing every id="2" with text breaks the schema, and the reader built without a
		// schema URL must still refuse the file.
		Files.write(broken.toPath(), new String(Files.readAllBytes(menu.toPath()), "UTF-8")
				.replace("id=\"2\"", "id=\"two\"").getBytes("UTF-8"));
		try {
			new XMLOfferingsFeaturesReader().parse(broken);
			fail("a menu breaking the XSD must be refused");
		} catch (RuntimeException expected) {
		}
	}
}
