/*
 * Holds a custom DAO's Java name, SQL text, kind, row mode, parameter list and result-column list;
 * a new DAO is a query with empty lists.
 */
package com.evdalor.firestorm.project.dom;

/**
 * A DAO over free SQL with parameters and result columns. Type 1 is a query, 2 an update.
 */
public class CustomDao
{
	public static final int QUERY = 1;

	protected String javaName;
	protected String sql;
	/**
	 * Only QUERY has a constant; setType stores any other kind as given and checks nothing.
	 */
	protected int type = QUERY;
	protected boolean multiRow;
	/**
	 * The parameter and column sets have no setters here, so callers edit them in place through
	 * the getters.
	 */
	protected SqlParameterSet parameterSet = new SqlParameterSet();
	protected SqlResultSet resultSet = new SqlResultSet();

	public CustomDao(String javaName)
	{
		this.javaName = javaName;
	}

	public String getJavaName()
	{
		return javaName;
	}

	public void setJavaName(String javaName)
	{
		this.javaName = javaName;
	}

	public String getSql()
	{
		return sql;
	}

	public void setSql(String sql)
	{
		this.sql = sql;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public boolean isMultiRow()
	{
		return multiRow;
	}

	public void setMultiRow(boolean multiRow)
	{
		this.multiRow = multiRow;
	}

	public SqlParameterSet getParameterSet()
	{
		return parameterSet;
	}

	public SqlResultSet getResultSet()
	{
		return resultSet;
	}
}
