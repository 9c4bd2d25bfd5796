package com.jalmefen.sensors.ruleengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jakarta.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.jalmefen.testsupport.TestEnvironment;

public class ActionEmailSendersTest {

	/**
	 * Each sender's four-argument email goes out From its configured address (own1: its e-mail
	 * address, not its login), with the given sender only in the body; the test mains of the
	 * yahoo and hotmail senders send their rule mail.
	 */
	@Test
	public void eachSenderMailsThroughTheConfiguredSmtpServer() throws Exception {
		GreenMail greenMail = TestEnvironment.startSmtp();
		try {
			assertTrue(new ActionEmailSMTPOwn().email("owner@localhost", "own1", "body", "page@localhost"));
			assertTrue(new ActionEmailSMTPYahoo().email("owner@localhost", "yahoo", "body", "page@localhost"));
			assertTrue(new ActionEmailSMTPHotmail().email("owner@localhost", "hotmail", "body", "page@localhost"));
			ActionEmailSMTPYahoo.main(new String[0]);
			ActionEmailSMTPHotmail.main(new String[0]);

			MimeMessage[] received = greenMail.getReceivedMessages();
			assertEquals(5, received.length);
			for (int i = 0; i < 3; i++) {
				assertEquals("tmor@localhost", received[i].getFrom()[0].toString());
				assertTrue(GreenMailUtil.getBody(received[i]).contains("page@localhost"));
			}
			assertEquals("own1", received[0].getSubject());
			assertEquals("TMOR RULE [SOME YAHOO TEST FROM MAIN] TRIGGERED", received[3].getSubject());
			assertEquals("destin@mail.example", received[3].getAllRecipients()[0].toString());
			assertTrue(received[4].getSubject().contains("HOTMAIL"));
		} finally {
			greenMail.stop();
		}
	}
}
