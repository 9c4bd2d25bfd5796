package com.jalmefen.sensors.hibernate.implementation;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one SessionFactory of the JVM. It is built on the first call from hibernate.cfg.xml on
 * the classpath. A failed build is logged and rethrown, and the next call tries again.
 */
public class HibernateUtil {

	private static Logger logger = Logger.getLogger(HibernateUtil.class);
	private static SessionFactory sessionFactory;

	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			try {
				sessionFactory = new Configuration().configure().buildSessionFactory();
			} catch (RuntimeException e) {
				logger.fatal("ERROR: BUILDING THE HIBERNATE SESSIONFACTORY FAILED", e);
				throw e;
			}
		}
		return sessionFactory;
	}
}
