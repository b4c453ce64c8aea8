/*
 * Base holder for the name and types shared by result columns, parameters and table columns, all
 * plain get and set.
 */
package com.evdalor.firestorm.project.dom;

import java.sql.Types;

/**
 * A named, typed value of a DAO: the Java name, Java type and JDBC type shared by result
 * columns (SqlColumn), parameters (SqlParameter) and table columns (TableDaoColumn).
 */
public class DaoField
{
	protected String javaName;
	/**
	 * Until set, a field is a String bound as VARCHAR; the copying SqlParameter constructor
	 * overwrites all three.
	 */
	protected String javaType = "java.lang.String";
	protected int jdbcType = Types.VARCHAR;

	public String getJavaName()
	{
		return javaName;
	}

	public void setJavaName(String javaName)
	{
		this.javaName = javaName;
	}

	public String getJavaType()
	{
		return javaType;
	}

	public void setJavaType(String javaType)
	{
		this.javaType = javaType;
	}

	/** @return the java.sql.Types id. */
	public int getJdbcType()
	{
		return jdbcType;
	}

	public void setJdbcType(int jdbcType)
	{
		this.jdbcType = jdbcType;
	}
}
