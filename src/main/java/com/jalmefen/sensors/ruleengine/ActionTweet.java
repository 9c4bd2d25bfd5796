package com.jalmefen.sensors.ruleengine;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.dto.ActionDataObject;

import org.apache.log4j.Logger;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Posts the rule message as a status update, with the OAuth values of the action, to the REST base
 * URL of the key twitter.restbaseurl. The text is the mail body of ActionEmailAbstract.
 */
public class ActionTweet
{

  private static Logger logger = Logger.getLogger(ActionTweet.class);

  /**
   * @param action    Defines which RULE was triggered and the result of its evaluation
   * @return          true if the status could be posted, false if twitter4j reports an error
   */
  public boolean tweet(ActionDataObject action)
  {
    logger.info("----> tweet("+action+")");
    boolean success = false;
    String msg = new ActionEmailAbstract().createMailBodyContent(action);

    ConfigurationBuilder cb = new ConfigurationBuilder();
    cb.setOAuthConsumerKey(action.getOauthconsumerkey());
    cb.setOAuthConsumerSecret(action.getOauthconsumersecret());
    cb.setOAuthAccessToken(action.getOauthaccesstoken());
    cb.setOAuthAccessTokenSecret(action.getOauthaccesstokensecret());
    cb.setRestBaseURL(PropertiesFileReader.getInstance().getProperty("twitter.restbaseurl"));
    Twitter twitter = new TwitterFactory(cb.build()).getInstance();
    try {
      twitter.updateStatus(msg);
      success = true;
    } catch (TwitterException e) {
      success = false;
      logger.error("ERROR: CANT TWEET ["+msg+"] - SOMETHING IS WRONG - CHECK OAUTH VALUES OF ACTION "+action+" AND twitter.restbaseurl In tmor.properties", e);
    }
    logger.info("<---- tweet("+action+")");
    return(success);
  }

}
