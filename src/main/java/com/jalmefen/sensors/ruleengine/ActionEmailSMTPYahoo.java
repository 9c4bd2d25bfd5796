/*
 * Sends a message through an SMTP account whose settings come from PropertiesFileReader. The
 * rule-action overload mails a formatted alert about a triggered rule. The free-text overload
 * mails a given subject and body, with the caller's address appended to the body. Both connect
 * with authentication and STARTTLS, build the message through the inherited setupMessage, skip
 * sending when it returns null, and close the transport in a finally block. The outcome is a
 * boolean, false whenever a MessagingException occurs. main shows the expected shape of an action.
 */
package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import java.math.BigDecimal;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class ActionEmailSMTPYahoo extends ActionEmailAbstract
{

  private static Logger logger = Logger.getLogger(ActionEmailSMTPYahoo.class);

  /**
   * Sends an e-mail to the e-mail-address specified in parameter "action" via SMTP yahoo account.
   * @param action
   * @return          true if email could be successfully send
   */
  public boolean email(ActionDataObject action)
  {
    logger.info("----> email("+action+")");
    
    boolean success = false;
    try {
      // Prepares the properties first because Session.getDefaultInstance below is built from them.
      Properties props = setPropertiesYahoo();

      String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name");
      String passwd = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.passwd");
      String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.host");
      String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.port");
      
      // Parsing happens before connecting; a malformed port throws NumberFormatException out of
      // this method rather than giving false.
      int portAsI = new Integer(port).intValue();
    
      Session session = Session.getDefaultInstance(props);

      Transport trans = session.getTransport("smtp");

      // The explicit port argument decides where the connection goes; the secured port in the
      // properties is not used for it.
      trans.connect(host, portAsI, user, passwd);
      
      try {
        // The login user name doubles as the From address of the alert.
        MimeMessage message = setupMessage(session, action, user);

        // setupMessage returns null for an invalid recipient address
        if (message != null) {
          // Reached only for a valid recipient; the message carries that single address as its
          // only recipient.
          trans.sendMessage(message, message.getAllRecipients());
          success = true;
        }
      } finally {
        // Closing in finally keeps the connection from staying open when sending throws.
        trans.close();
      }
    } catch (MessagingException e) {
      // Needed because close() may throw after sendMessage set success to true; the result then
      // becomes false.
      success = false;
      logger.error("ERROR: CANT SEND EMAIL VIA yahoo - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties", e);
      e.printStackTrace();
    }

    logger.info("<---- email("+action+")");
    return(success);
  }
  
  public boolean email(String toEmailAddress, String messageSubject, String messageBody, String fromEmailAddress)
  {
    logger.info("----> email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
    boolean success = false;
    try {
      Properties props = setPropertiesYahoo();

      String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name");
      String passwd = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.passwd");
      String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.host");
      String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.port");
      
      int portAsI = new Integer(port).intValue();
    
      Session session = Session.getDefaultInstance(props);

      Transport trans = session.getTransport("smtp");

      trans.connect(host, portAsI, user, passwd);

      try {
        // The login user name is passed as the From header, and fromEmailAddress only ends up as a
        // "FROM EMAIL:" line in the body.
        MimeMessage message = setupMessage(session, toEmailAddress, messageSubject, messageBody, fromEmailAddress, user);

        // setupMessage returns null for an invalid recipient address
        if (message != null) {
          // Skipped when setupMessage returned null, so an invalid recipient yields false without
          // an exception.
          trans.sendMessage(message, message.getAllRecipients());
          success = true;
        }
      } finally {
        trans.close();
      }
    } catch (MessagingException e) {
      success = false;
      logger.error("ERROR: CANT SEND EMAIL VIA yahoo - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties", e);
      e.printStackTrace();
    }
    logger.info("<---- email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
    return(success);
  }
  

  private Properties setPropertiesYahoo() throws MessagingException
  {
    // The returned object is the JVM-wide system properties, so these entries remain set for the
    // rest of the process.
    Properties props = System.getProperties();

    String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.name");
    String passwd = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.user.passwd");
    // A key missing from the configuration makes the setProperty call below throw
    // NullPointerException, which the email methods do not catch.
    String portsec = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.port.secured");
    String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.yahoo.host");
    
    props.setProperty("mail.user", user);
    props.setProperty("mail.password", passwd);

    props.setProperty("mail.transport.protocol", "smtp");
    props.setProperty("mail.host", host);

    // STARTTLS and authentication are both switched on, matching the user and password passed to
    // connect().
    props.put("mail.smtp.starttls.enable", "true");
    props.put("mail.smtp.auth", "true");
    props.put("mail.smtp.port", portsec);
    
    return(props);
  }
  
  public static void main(String[] args)
  {
    ActionDataObject ado = new ActionDataObject();
    // The rule needs a description for the subject and body, and the value needs a reading and a
    // type, or body creation throws.
    ado.setAddress("destin@mail.example");
    
    RuleDataObject rdo = new RuleDataObject();
    rdo.setRuledescription("SOME YAHOO TEST FROM MAIN");
    ado.setRule(rdo);

    BricksValueDataObject bvdo = new BricksValueDataObject();
    // Rounded to three places, this reading appears in the body as "-88.880".
    bvdo.setReadingvalue(new BigDecimal("-88.88"));
    bvdo.setReadingtype("TEST");
    ado.setValue(bvdo);
    
    ActionEmailSMTPYahoo yahoo = new ActionEmailSMTPYahoo();
    // Sends for real with the configured account; the boolean result is not checked.
    yahoo.email(ado);
  }
}
