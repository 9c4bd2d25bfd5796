/*
 * Gives read access to the Brickandvaluev mapping: a total row count and page-wise loading of its
 * entities. Both queries name the entity by its fully qualified class name and open their own
 * session, which is flushed and closed in finally. Neither method rethrows a RuntimeException: the
 * error is printed, countAll then returns -1 and pageThrough returns null.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Brickandvaluev;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BrickAndValueViewFacade extends AbstractFacade implements Serializable {

	private static final long serialVersionUID = -3362849877314593958L;

	private static Logger logger = Logger.getLogger(BrickAndValueViewFacade.class);
	
	
	public long countAll()
	{
		logger.info("--> BrickAndValueViewFacade.findAll()");

		// -1 is what callers see when the count query fails, since the exception is printed and
		// not rethrown.
		long retVal = -1l;

		Transaction trns = null;
        Session session = HibernateUtil.getSessionFactory().openSession();
        try 
        {
        	
            trns = session.beginTransaction();
            

            String sqlstat = "select count(*) from " + Brickandvaluev.class.getName();
            logger.trace("    SQL query = "+ sqlstat);
            Long count = (Long) session.createQuery(sqlstat).uniqueResult();
            retVal = count.longValue();
            logger.trace("    SQL RESULT Dummybricksvaluev count value = " + retVal);          
            
            
            

        } 
        catch (RuntimeException e) 
        {
            if (trns != null) trns.rollback();
            e.printStackTrace();
        } 
        finally 
        {
        	session.flush();
            session.close();
        }

		logger.info("<-- BrickAndValueViewFacade.findAll()");
		return retVal;
	}


	
	
	public List<Brickandvaluev> pageThrough(int startpos, int pagesize)
	{
		logger.info("--> BrickAndValueViewFacade.pageThrough("+startpos+", "+pagesize+")");

		List<Brickandvaluev> retVal = new ArrayList<Brickandvaluev>();

		// The empty list created above is replaced by the helper's result, which is null if the
		// query failed.
		retVal = pageThroughImpl(startpos, pagesize);
		
		
		logger.info("<-- BrickAndValueViewFacade.pageThrough("+startpos+", "+pagesize+")");
		return retVal;
	}
	
    private List<Brickandvaluev> pageThroughImpl(int startpos, int pagesize) 
    {
        List<Brickandvaluev> sqlres = null;
        String  sqlstat = "";

        Session session = HibernateUtil.getSessionFactory().openSession();
        try 
        {
        
            sqlstat = "from " + Brickandvaluev.class.getName(); 
            Query query =session.createQuery(sqlstat);
            // startpos is a zero-based row offset and pagesize a row limit. For example, (20, 10)
            // returns rows 21 to 30. No order by is given, so which rows fall on a page follows
            // the database's row order.
            query.setFirstResult(startpos);
            query.setMaxResults(pagesize);

            sqlres = query.list();
            logger.trace("    SQL "+ sqlstat);
            logger.trace("    SQL RESULT ActionLogFacade size = " + sqlres.size());          
            
            
        } 
        catch (RuntimeException e) 
        {
            e.printStackTrace();
        } 
        finally 
        {
        	session.flush();
            session.close();
        }
        
        return sqlres;
	}	

	
}
