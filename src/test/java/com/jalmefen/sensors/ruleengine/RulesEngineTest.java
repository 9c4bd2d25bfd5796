/*
 * Checks RulesEngine on readings processed one at a time. The rule helper persists a rule with one
 * active action through PrepareRulesView and PrepareActionLogView. The reading helper stores a
 * value and runs the engine on it, so the action log per rule shows what fired. The tests cover
 * the comparison operations, the change trigger and rule levels. They also cover the output-port,
 * mail and tweet actions, which write a command file, send through a local SMTP server or post to
 * a local REST process.
 */
package com.jalmefen.sensors.ruleengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.jalmefen.sensors.businesslogic.PrepareActionLogView;
import com.jalmefen.sensors.businesslogic.PrepareRulesView;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.testsupport.TestEnvironment;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

public class RulesEngineTest {

	/**
	 * The clock starts at a fixed point and reading advances it by a minute before each store, so
	 * readings are distinct and ordered.
	 */
	private long clock = Timestamp.valueOf("2024-01-01 00:00:00").getTime();
	/**
	 * This stays null unless a test sets it before calling rule; JUnit builds a new instance per
	 * test, so each test starts with null.
	 */
	private String portBrick;

	@Before
	public void setUp() throws Exception {
		TestEnvironment.reset();
	}

	/**
	 * Registers the brick with status 1 and its id as description, and returns the generated
	 * uniqueId that rules and readings are keyed by.
	 */
	private String brick(String brickuniqueid) {
		return TestEnvironment.storeBrick(brickuniqueid, 1, brickuniqueid).getUniqueId();
	}

	/** A rule with one active action; returns the rule's id. */
	private String rule(String brick, int level, String op, String a, String b, int trigger, int actionCode) {
		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setBricksuniqueId(brick);
		ruo.setRulelevel(level);
		ruo.setRuledescription("rule " + op + " " + a);
		ruo.setOperation(op);
		// Operands stay null for operations that need none (dataexists) or only one (<, >, =).
		ruo.setValuea(a == null ? null : new BigDecimal(a));
		ruo.setValueb(b == null ? null : new BigDecimal(b));
		// The tests pass 1 to fire on every match and 2 to fire only when the match state changes,
		// as their results show.
		ruo.setTriggermethod(trigger);
		String ruleId = new PrepareRulesView().persistRule(ruo).getUniqueId();
		ActionUpdateObject auo = new ActionUpdateObject();
		auo.setRuleuniqueId(ruleId);
		auo.setAction(actionCode);
		auo.setActive(true);
		auo.setAddress("owner@localhost");
		auo.setOauthconsumerkey("ck");
		auo.setOauthconsumersecret("cs");
		auo.setOauthaccesstoken("at");
		auo.setOauthaccesstokensecret("ats");
		auo.setPortbrickuniqueId(portBrick);
		auo.setPortbrickvalue(new BigDecimal("1.7"));
		new PrepareActionLogView().persistAction(auo);
		return ruleId;
	}

	/** Stores a reading one minute after the previous one and runs the rules engine on it. */
	private void reading(String brick, String value) {
		clock += 60000;
		String id = TestEnvironment.storeValue(brick, "TEMP", value, new Timestamp(clock));
		// The engine is built anew with all bricks on each call, so bricks registered after
		// earlier readings are included.
		new RulesEngine(new BricksFacade().findAllBricks()).processRule(new BricksValueFacade().findBrickValueByUniqueID(id));
	}

	private List<ActionLogDataObject> logs(String ruleId) {
		return new ActionLogFacade().findActionLogByRuleUniqueId(ruleId);
	}

	@Test
	public void eachOperationFiresOnlyOnMatchingReadings() {
		String b1 = brick("0013a20040a09940_A0"), b2 = brick("0013a20040a09940_A1"), b3 = brick("0013a20040a09940_A2"),
				b4 = brick("0013a20040a09940_A3"), b5 = brick("0013a20040a09940_D0"), b6 = brick("0013a20040a09940_D1");
		String exists = rule(b1, 1, "dataexists", null, null, 1, ActionDataObject.ACTION_CODE_SILENT);
		String between = rule(b2, 1, "><", "10", "20", 1, ActionDataObject.ACTION_CODE_SILENT);
		String outside = rule(b3, 1, "<>", "10", "20", 1, ActionDataObject.ACTION_CODE_SILENT);
		String below = rule(b4, 1, "<", "10", null, 1, ActionDataObject.ACTION_CODE_SILENT);
		String above = rule(b5, 1, ">", "10", null, 1, ActionDataObject.ACTION_CODE_SILENT);
		String equal = rule(b6, 1, "=", "10", null, 1, ActionDataObject.ACTION_CODE_SILENT);

		reading(b1, "-3");
		// With bounds 10 and 20, only 15 matches; 20 does not, so the upper bound is exclusive.
		reading(b2, "15"); reading(b2, "20"); reading(b2, "25");
		// With the same bounds, 5 and 25 match and 15 does not, which gives two log entries.
		reading(b3, "5"); reading(b3, "25"); reading(b3, "15");
		// Below 10 fires for 9.5 only, and above 10 fires for 10.5 only, so neither bound is
		// inclusive.
		reading(b4, "9.5"); reading(b4, "10");
		reading(b5, "10.5"); reading(b5, "10");
		// Equality is numeric: 10.000 matches 10 despite its scale, and 10.1 does not.
		reading(b6, "10.000"); reading(b6, "10.1");

		assertEquals(1, logs(exists).size());
		assertEquals(1, logs(between).size());
		assertEquals(2, logs(outside).size());
		assertEquals(1, logs(below).size());
		assertEquals(1, logs(above).size());
		assertEquals(1, logs(equal).size());
		// a silent action is logged as a success
		assertEquals(1, logs(equal).get(0).getActionsuccess());
	}

	@Test
	public void changeTriggerFiresOnlyWhenTheStateChanges() {
		String b = brick("0013a20040a09940_A0");
		String outside = rule(b, 1, "<>", "10", "20", 2, ActionDataObject.ACTION_CODE_SILENT);
		reading(b, "25"); // first reading: fires
		reading(b, "30"); // still outside: silent
		reading(b, "5");  // outside again, previous outside: silent
		reading(b, "15"); // inside: no match
		reading(b, "5");  // back outside: fires
		assertEquals(2, logs(outside).size());
	}

	@Test
	public void lowerRuleLevelIsSkippedOnceAHigherOneFired() {
		String b = brick("0013a20040a09940_A0");
		String low = rule(b, 1, ">", "5", null, 1, ActionDataObject.ACTION_CODE_SILENT);
		String high = rule(b, 2, ">", "10", null, 1, ActionDataObject.ACTION_CODE_SILENT);
		reading(b, "15"); // both match: only the higher level runs
		assertEquals(1, logs(high).size());
		assertEquals(0, logs(low).size());
		reading(b, "7");  // higher level does not match: the lower one runs
		assertEquals(1, logs(high).size());
		assertEquals(1, logs(low).size());
	}

	@Test
	public void outputPortActionWritesCommandFileForTheGateway() throws Exception {
		String b = brick("0013a20040a09940_A0");
		portBrick = brick("0013a20040a09940_D1");
		// An output-port action takes its target from portBrick, so that field must be set before
		// rule is called.
		String ruleId = rule(b, 1, ">", "10", null, 1, ActionDataObject.ACTION_CODE_OUTPORT);

		reading(b, "11");

		List<Path> files;
		try (Stream<Path> s = Files.list(TestEnvironment.folder("filetrigger.dir.tobrick"))) {
			files = s.collect(Collectors.toList());
		}
		assertEquals(1, files.size());
		String name = files.get(0).getFileName().toString();
		// The name carries the address part of the brick id and an eight-character correlation id,
		// which the file's fourth field must repeat.
		assertTrue(name, name.matches("RULEACTION__0013a20040a09940__CORR_(.{8})__.+\\.txt"));
		String[] fields = new String(Files.readAllBytes(files.get(0)), "UTF-8").split("\t");
		assertEquals(5, fields.length);
		// The hex address part of the brick id, written as comma-separated 0x bytes.
		assertEquals("0x00,0x13,0xa2,0x00,0x40,0xa0,0x99,0x40", fields[0]);
		assertEquals("sendSPTB1", fields[1]);
		assertEquals("1", fields[2]);
		assertEquals(name.substring(name.indexOf("__CORR_") + 7, name.indexOf("__CORR_") + 15), fields[3]);
		// This throws unless the last field parses as a JDBC timestamp; its value depends on the
		// clock.
		Timestamp.valueOf(fields[4]);
		assertEquals(1, logs(ruleId).get(0).getActionsuccess());
	}

	@Test
	public void mailActionIsSentAndAFailedMailIsLoggedAsFailure() throws Exception {
		String b = brick("0013a20040a09940_A0");
		String ruleId = rule(b, 1, ">", "10", null, 1, ActionDataObject.ACTION_CODE_EMAIL);
		GreenMail greenMail = TestEnvironment.startSmtp();
		try {
			reading(b, "12.5");
			MimeMessage[] received = greenMail.getReceivedMessages();
			assertEquals(1, received.length);
			// The subject wraps the rule description, which rule builds as "rule " + operation + "
			// " + valuea.
			assertEquals("TMOR RULE [rule > 10] TRIGGERED", received[0].getSubject());
			assertEquals("owner@localhost", received[0].getAllRecipients()[0].toString());
			assertEquals(1, logs(ruleId).get(0).getActionsuccess());
		} finally {
			greenMail.stop();
		}
		reading(b, "13"); // no SMTP server any more
		assertEquals(2, logs(ruleId).size());
		// One success from the first mail and one failure from the second show that a failed send
		// is logged, not thrown.
		assertEquals(1, logs(ruleId).stream().filter(l -> l.getActionsuccess() == 0).count());
	}

	@Test
	public void tweetActionIsPostedToTheTwitterStandIn() throws Exception {
		String b = brick("0013a20040a09940_A0");
		String ruleId = rule(b, 1, ">", "10", null, 1, ActionDataObject.ACTION_CODE_TWEET);
		// The local server listens on the port of twitter.restbaseurl, so the engine's post
		// reaches it.
		String port = String.valueOf(new URL(PropertiesFileReader.getInstance().getProperty("twitter.restbaseurl")).getPort());
		Process standIn = new ProcessBuilder("java", "stubs/twitter/TwitterStandIn.java", port).redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream(), "UTF-8"));
			// Waiting for the first line ensures the server is up before the reading triggers the
			// post.
			assertTrue(out.readLine().startsWith("Twitter stand-in listening"));
			reading(b, "12.5");
			String line = out.readLine();
			// The value 12.5 appears with three decimals; the text after "@ " is not checked.
			assertTrue(line, line.startsWith("STATUS: rule > 10--> TEMP 12.500@ "));
			assertEquals(1, logs(ruleId).get(0).getActionsuccess());
		} finally {
			// destroy followed by waitFor ensures the process has ended before the test returns.
			standIn.destroy();
			standIn.waitFor();
		}
	}
}
