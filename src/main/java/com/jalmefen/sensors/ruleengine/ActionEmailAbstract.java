/*
 * Builds plain-text JavaMail messages for the SMTP sender subclasses in this package; those
 * subclasses open and close the transport themselves and call setupMessage to get something to
 * send. One setupMessage overload turns a triggered rule action into a message. Its subject comes
 * from the rule description and its body holds the reading and the current time. The other
 * overload takes the subject and body as given. Both check the recipient first and return null
 * instead of a message when it fails validation, so callers must test for null before sending.
 */
package com.jalmefen.sensors.ruleengine;

import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class ActionEmailAbstract
{
  
  private static Logger logger = Logger.getLogger(ActionEmailAbstract.class);
  

  /**
   * @param email
   * @return        true if valid email address has been provided as email
   */
  protected boolean isValidEmailAddress(String email)
  {
    // Starts true and flips only when parsing or validation throws, so a malformed address gives
    // false instead of an exception.
    boolean result = true;
    try {
      // The constructor parses the string and can itself throw AddressException; validate() then
      // applies further syntax checks.
      InternetAddress emailAddr = new InternetAddress(email);
      emailAddr.validate();
    } catch (AddressException ex) {
      result = false;
      logger.error("ERROR: THE PROVIDED EMAIL ADDRESS ["+email+"] IS NOT VALID - CHECK CONFIGURATION!!!");
    }
    return result;
  }
  
  /**
   * Creates the mail subject line from ActionDataObject
   * 
   * @param action
   * @return
   * @See ActionDataObject
   */
  protected String createMailSubjectLineContent(ActionDataObject action)
  {
    // Returns the raw rule description; setupMessage wraps it as "TMOR RULE [description]
    // TRIGGERED".
    return(action.getRule().getRuledescription());
  }
  
  /**
   * Creates mail body from ActionDataObject
   * 
   * @param action
   * @return
   * @See ActionDataObject
   */
  protected String createMailBodyContent(ActionDataObject action)
  {
    String msg = "";
    try {
      RuleDataObject rule = action.getRule();
      msg = rule.getRuledescription();
      
      BricksValueDataObject bvdo = action.getValue();
      BigDecimal value = bvdo.getReadingvalue();
      // Rounds to three decimals with ties toward zero: -88.88 shows as -88.880, 1.2345 as 1.234
      // and 1.2346 as 1.235.
      String displayString = value.setScale(3, BigDecimal.ROUND_HALF_DOWN).toPlainString();
      
      // No separator precedes the arrow or the @, so a rule "X" with reading type TEST gives "X-->
      // TEST -88.880@ " followed by the timestamp.
      msg += "--> "+bvdo.getReadingtype()+" "+displayString;  // formatted
      
      String s = nowTimestamp();
      msg += "@ "+s;
    } catch (Exception ex) {
      logger.error("ERROR: WHILE CREATING MAIL BODY SOMETHING HAPPENED ["+msg+"] \n", ex);
      // A missing rule, value or reading is logged together with the text built so far and then
      // rethrown. Only unchecked exceptions can arise in this block, so the method needs no throws
      // clause.
      throw ex;
    }
    return(msg);
  }

  /**
   * Return now as timestamp, formatted
   * 
   * @return
   */
  protected String nowTimestamp()
  {
    long createdtimestamp  = System.currentTimeMillis();

    Timestamp ts = new Timestamp(createdtimestamp);
    
    // Gives the local time in the JVM default time zone, to the second, in the pattern yyyy-MM-dd
    // HH:mm:ss.
    return(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ts));
  }
  
  /**
   * Message message built according to content of parameter "action"
   * 
   * @param session
   * @param action
   * @param fromEmailAddress
   * @return
   * @throws MessagingException
   * @throws AddressException
   */
  protected MimeMessage setupMessage(Session session, ActionDataObject action, String fromEmailAddress) throws MessagingException, AddressException
  {
    MimeMessage message = new MimeMessage(session);
    // The sender is set before the recipient check, so an unparsable from address throws
    // AddressException even when the recipient is valid.
    message.setFrom(new InternetAddress(fromEmailAddress));
    
    if(isValidEmailAddress(action.getAddress()) == false)
    {
      logger.error("ERROR: THE PROVIDED EMAIL ADDRESS ["+action.getAddress()+"] IS NOT VALID - CHECK ActionDataObject ["+action+"] IN TABLE aciont");
      // A bad recipient is signalled by null rather than an exception; isValidEmailAddress has
      // already logged it, so two error lines appear.
      message = null;
    } else {
      InternetAddress[] toAddress = new InternetAddress[1];
      toAddress[0] = new InternetAddress(action.getAddress());

      message.addRecipient(Message.RecipientType.TO, toAddress[0]);

      message.setSubject("TMOR RULE ["+createMailSubjectLineContent(action)+"] TRIGGERED");
      // Unchecked exceptions from body creation reach the caller instead of producing null.
      message.setText(createMailBodyContent(action));
    }
    return(message);
  }

  protected MimeMessage setupMessage(Session session, String toEmailAddress, String messageSubject, String messageBody, String fromEmailAddress, String fromProviderEmailAddress) throws MessagingException, AddressException
  {
    MimeMessage message = new MimeMessage(session);
    // The From header comes from the provider account; fromEmailAddress does not appear in any
    // header.
    message.setFrom(new InternetAddress(fromProviderEmailAddress));
    
    if(isValidEmailAddress(toEmailAddress) == false)
    {
      logger.error("ERROR: THE PROVIDED DESTINATAIRE EMAIL ADDRESS ["+toEmailAddress+"] IS NOT VALID!");
      message = null;
    } else {
      InternetAddress[] toAddress = new InternetAddress[1];
      toAddress[0] = new InternetAddress(toEmailAddress);

      message.addRecipient(Message.RecipientType.TO, toAddress[0]);

      message.setSubject(messageSubject);
      message.setText(messageBody+"\nFROM EMAIL: "+fromEmailAddress);
    }
    return(message);
  }

}
