package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for one row of the count procedures (columns id and count). The table
 * dummyvaluecountofbrickst is never written; it only gives the mapping a home. id must be non-null
 * and distinct within one result, or Hibernate returns null or merged rows.
 */
@Entity
@Table(name = "dummyvaluecountofbrickst")
public class Dummyvaluecountofbrickst implements Serializable 
{

	private static final long serialVersionUID = 2839475610293847561L;
	@Id
	private String id;
	private long count;

	public Dummyvaluecountofbrickst()
	{
		
	}
	
	public String toString()
	{
		String retVal = "";
		retVal = "ID= "+this.getId()+"\tcount= "+this.getCount();
		return retVal;
	}

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
}
