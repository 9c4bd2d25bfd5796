package com.jalmefen.testsupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import java.sql.Timestamp;

import org.hibernate.Session;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.example.TMORExample;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;

/**
 * Test support: empties the tables of the test database (tmor_test, see
 * src/test/resources/hibernate.cfg.xml) and lays the folders of the test
 * tmor.properties anew, with the JS templates in the docroot's js/ folder.
 * Stores bricks and readings as the gateway's side of the system would.
 */
public final class TestEnvironment {

	private static final String[] TABLES = { "actionlogt", "actiont", "rulet",
			"brickdirectrulet", "brickshistovaluet", "bricksvaluet", "brickst",
			"calibrationvaluet", "nmbrickscalibrationt", "calibrationt" };

	private static final String[] FOLDER_KEYS = { "docroot",
			"filetrigger.dir.frombrick", "filetrigger.dir.tobrick",
			"filetrigger.dir.tobrickprocessed" };

	private TestEnvironment() {
	}

	public static void reset() throws IOException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			session.beginTransaction();
			for (String table : TABLES) {
				session.createSQLQuery("delete from " + table).executeUpdate();
			}
			session.getTransaction().commit();
		} finally {
			session.close();
		}
		for (String key : FOLDER_KEYS) {
			Path dir = folder(key);
			if (Files.exists(dir)) {
				try (Stream<Path> walk = Files.walk(dir)) {
					walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
			Files.createDirectories(dir);
		}
		Path js = folder("docroot").resolve("js");
		Files.createDirectories(js);
		try (Stream<Path> templates = Files.list(Paths.get("src/main/docroot/js"))) {
			for (Path t : (Iterable<Path>) templates::iterator) {
				Files.copy(t, js.resolve(t.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static Path folder(String key) {
		return Paths.get(PropertiesFileReader.getInstance().getProperty(key));
	}

	/** Starts an SMTP server on the mail host and port of the settings, with the logins of the senders. */
	public static GreenMail startSmtp() {
		PropertiesFileReader settings = PropertiesFileReader.getInstance();
		GreenMail greenMail = new GreenMail(new ServerSetup(Integer.parseInt(settings.getProperty("email.sendvia.own1.port")),
				settings.getProperty("email.sendvia.own1.host"), ServerSetup.PROTOCOL_SMTP));
		Set<String> logins = new HashSet<String>();
		for (String sender : new String[] { "own1", "yahoo", "hotmail" }) {
			String login = settings.getProperty("email.sendvia." + sender + ".user.name");
			if (logins.add(login)) {
				greenMail.setUser(sender + "@localhost", login, settings.getProperty("email.sendvia." + sender + ".user.passwd"));
			}
		}
		greenMail.start();
		return greenMail;
	}

	/** Registers a brick (e.g. "0013a20040a09940_A0") with the given status and description. */
	public static BricksDataObject storeBrick(String brickuniqueid, int status, String description) {
		BricksUpdateObject buo = new BricksUpdateObject(brickuniqueid);
		buo.setStatus(status);
		buo.setUserdescription(description);
		return new BricksFacade().createBrick(buo);
	}

	/** Stores one reading of a brick (its tech id), as the example does, and returns its uniqueId. */
	public static String storeValue(String brickTechId, String readingtype, String value, Timestamp ts) {
		return TMORExample.storeReading(brickTechId, readingtype, value, ts).getUniqueId();
	}
}
