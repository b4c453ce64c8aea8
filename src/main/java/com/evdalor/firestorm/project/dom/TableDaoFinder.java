/*
 * Holds one finder's name, SQL text, ordering and row mode, plus its own parameter set, which
 * callers fill through addParameter or directly through getParameterSet.
 */
package com.evdalor.firestorm.project.dom;

/**
 * A finder method of a table DAO. Query type 0 means the SQL is a full SELECT statement, 1 that
 * it is a WHERE clause (the default); the order-by applies to multi-row finders.
 */
public class TableDaoFinder
{
	public static final int QUERY_SELECT = 0;
	public static final int QUERY_WHERE = 1;

	protected String name;
	protected String sql;
	protected String orderBy;
	/**
	 * A new finder is a WHERE-clause finder; setQueryType stores any int, including values other
	 * than the two constants.
	 */
	protected int queryType = QUERY_WHERE;
	/**
	 * False by default, so a new finder is single-row until set; CreateFinderWizard sets it for
	 * findAll.
	 */
	protected boolean multiFinder;
	protected boolean primaryKeyFinder;
	/**
	 * Created with the finder, so the parser fills it in place without a setter.
	 */
	protected SqlParameterSet parameterSet = new SqlParameterSet();

	public TableDaoFinder(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSql()
	{
		return sql;
	}

	public void setSql(String sql)
	{
		this.sql = sql;
	}

	public String getOrderBy()
	{
		return orderBy;
	}

	public void setOrderBy(String orderBy)
	{
		this.orderBy = orderBy;
	}

	public int getQueryType()
	{
		return queryType;
	}

	public void setQueryType(int queryType)
	{
		this.queryType = queryType;
	}

	public boolean isMultiFinder()
	{
		return multiFinder;
	}

	public void setMultiFinder(boolean multiFinder)
	{
		this.multiFinder = multiFinder;
	}

	/** @return true for the finder made from the primary key (not editable or removable). */
	public boolean isPrimaryKeyFinder()
	{
		return primaryKeyFinder;
	}

	public void setPrimaryKeyFinder(boolean primaryKeyFinder)
	{
		this.primaryKeyFinder = primaryKeyFinder;
	}

	public void addParameter(SqlParameter param)
	{
		parameterSet.addParameter(param);
	}

	public SqlParameterSet getParameterSet()
	{
		return parameterSet;
	}
}
