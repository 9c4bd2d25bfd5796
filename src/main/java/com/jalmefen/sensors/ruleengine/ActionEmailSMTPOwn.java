/*
 * Sends a message through an SMTP account configured under the own1 property keys of
 * PropertiesFileReader. The email calls follow a fixed order. They set the session properties,
 * read the login data, connect, build the message through the inherited setupMessage, send it only
 * if one was returned, and close the transport. Unlike the login name, the From header uses a
 * separately configured address. Failures raised as MessagingException become a false result.
 */
package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.ActionDataObject;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class ActionEmailSMTPOwn extends ActionEmailAbstract
{

  private static Logger logger = Logger.getLogger(ActionEmailSMTPOwn.class);

  /**
   * Sends an e-mail to the e-mail-address specified in parameter "action" via the own SMTP account.
   * @param action
   * @return          true if email could be successfully send
   */
  public boolean email(ActionDataObject action)
  {
    logger.info("----> email("+action+")");

    boolean success = false;
    try {
      // Fills the properties the session below is created from, so this call has to come first.
      Properties props = setPropertiesOwn();

      String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.name");
      String passwd = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.passwd");
      String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.host");
      String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.port");
      // A separate key supplies the sender address, so the login name need not be an email
      // address.
      String emailaddressfrom = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.emailaddress");
      
      // A non-numeric or absent port raises NumberFormatException, which the MessagingException
      // catch does not handle.
      int portAsI = new Integer(port).intValue();
    
      Session session = Session.getDefaultInstance(props);

      Transport trans = session.getTransport("smtp");

      // Authentication and the connection to host and port happen here, before any message exists;
      // a bad login fails without building one.
      trans.connect(host, portAsI, user, passwd);
      
      try {
        // The configured sender address is used for From instead of the login name.
        MimeMessage message = setupMessage(session, action, emailaddressfrom);

        // setupMessage returns null for an invalid recipient address
        if (message != null) {
          // A null message here means the recipient was rejected, and success stays false without
          // any send attempt.
          trans.sendMessage(message, message.getAllRecipients());
          success = true;
        }
      } finally {
        // The transport is closed even when sendMessage throws, and a failure in close is caught
        // below like any other MessagingException.
        trans.close();
      }
    } catch (MessagingException e) {
      // Overwrites a true left by a send that succeeded just before close() threw, so that case is
      // reported as failure.
      success = false;
      logger.error("ERROR: CANT SEND EMAIL VIA HOTMAIL - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties", e);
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
      // Each call reads the configuration again, so edits to the property values apply on the next
      // send.
      Properties props = setPropertiesOwn();

      String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.name");
      String passwd = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.passwd");
      String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.host");
      String port = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.port");
      String emailaddressfrom = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.emailaddress");
      
      // Converted per call; an invalid value fails before any network activity.
      int portAsI = new Integer(port).intValue();
    
      Session session = Session.getDefaultInstance(props);

      Transport trans = session.getTransport("smtp");

      trans.connect(host, portAsI, user, passwd);

      try {
        // The From header is the configured address; fromEmailAddress is only appended to the body.
        MimeMessage message = setupMessage(session, toEmailAddress, messageSubject, messageBody, fromEmailAddress, emailaddressfrom);

        // setupMessage returns null for an invalid recipient address
        if (message != null) {
          trans.sendMessage(message, message.getAllRecipients());
          success = true;
        }
      } finally {
        trans.close();
      }
    } catch (MessagingException e) {
      success = false;
      logger.error("ERROR: CANT SEND EMAIL VIA HOTMAIL - SOMETHING IS WRONG - CHECK CONFIGURATION In tmor.properties", e);
      e.printStackTrace();
    }
    logger.info("<---- email("+toEmailAddress+", "+messageSubject+", "+messageBody+", "+fromEmailAddress+")");
    return(success);
  }
  

  private Properties setPropertiesOwn() throws MessagingException
  {
    // Changes here modify the JVM-wide system properties and persist after this method returns.
    Properties props = System.getProperties();

    String user = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.name");
    String passwd = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.user.passwd");
    // The secured port is stored as mail.smtp.port, while the email methods pass the other
    // configured port to connect() directly.
    String portsec = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.port.secured");
    String host = PropertiesFileReader.getInstance().getProperty("email.sendvia.own1.host");
    
    // An absent key gives null, and Properties.setProperty throws NullPointerException for it,
    // which the callers do not catch.
    props.setProperty("mail.user", user);
    props.setProperty("mail.password", passwd);

    props.setProperty("mail.transport.protocol", "smtp");
    props.setProperty("mail.host", host);

    props.put("mail.smtp.starttls.enable", "true");
    props.put("mail.smtp.auth", "true");
    props.put("mail.smtp.port", portsec);
    
    return(props);
  }
  
}
