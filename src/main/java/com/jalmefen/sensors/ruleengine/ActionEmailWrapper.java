package com.jalmefen.sensors.ruleengine;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.ActionDataObject;

import org.apache.log4j.Logger;

/**
 * Sends the rule mail through the sender that the key email.sendvia names: own1, yahoo or hotmail.
 */
public class ActionEmailWrapper
{

  private static Logger logger = Logger.getLogger(ActionEmailWrapper.class);

  /**
   * @param action    Defines which RULE was triggered and the result of its evaluation
   * @return          the result of the selected sender: true if email could be successfully send
   */
  public boolean email(ActionDataObject action)
  {
    String sendvia = PropertiesFileReader.getInstance().getProperty("email.sendvia");
    logger.info("----> email("+action+") VIA "+sendvia);
    boolean success = false;
    if ("own1".equals(sendvia)) {
      success = new ActionEmailSMTPOwn().email(action);
    } else if ("yahoo".equals(sendvia)) {
      success = new ActionEmailSMTPYahoo().email(action);
    } else if ("hotmail".equals(sendvia)) {
      success = new ActionEmailSMTPHotmail().email(action);
    } else {
      logger.error("ERROR: email.sendvia ["+sendvia+"] IS NOT KNOWN (own1, yahoo, hotmail) - CHECK FILE tmor.properties");
      throw new BadApplicationConfiguration("ERROR: email.sendvia ["+sendvia+"] IS NOT KNOWN (own1, yahoo, hotmail) - CHECK FILE tmor.properties");
    }
    logger.info("<---- email("+action+") VIA "+sendvia+" : "+success);
    return(success);
  }

}
