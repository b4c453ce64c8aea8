/*
 * Describes one column by its SQL definition plus the Java mapping inherited from DaoField, as
 * plain properties with no checks between them. A new column is nullable, not unique and not
 * auto-increment, with precision and scale 0 and null text properties. The parser writes every one
 * of these properties and reads them back.
 */
package com.evdalor.firestorm.project.dom;

/**
 * A column of a table or view: its SQL definition and the Java property (name and types) it
 * maps to.
 */
public class TableDaoColumn extends DaoField
{
	protected String sqlName;
	protected String sqlType;
	/**
	 * Not derived from sqlType: a column typed VARCHAR(50) keeps precision 0 until setPrecision is
	 * called.
	 */
	protected int precision;
	protected int scale;
	/**
	 * Defaults to true, yet the parser's flag reads a missing nullable attribute as false; files
	 * it writes always include the attribute.
	 */
	protected boolean nullable = true;
	protected boolean unique;
	protected boolean autoIncrement;
	protected String sequenceName;
	protected String defaultJavaValue;

	public TableDaoColumn(String sqlName)
	{
		this.sqlName = sqlName;
	}

	public String getSqlName()
	{
		return sqlName;
	}

	public void setSqlName(String sqlName)
	{
		this.sqlName = sqlName;
	}

	/** @return the SQL type text, e.g. VARCHAR(50). */
	public String getSqlType()
	{
		return sqlType;
	}

	public void setSqlType(String sqlType)
	{
		this.sqlType = sqlType;
	}

	public int getPrecision()
	{
		return precision;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public boolean isNullable()
	{
		return nullable;
	}

	public void setNullable(boolean nullable)
	{
		this.nullable = nullable;
	}

	public boolean isUnique()
	{
		return unique;
	}

	public void setUnique(boolean unique)
	{
		this.unique = unique;
	}

	public boolean isAutoIncrement()
	{
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement)
	{
		this.autoIncrement = autoIncrement;
	}

	public String getSequenceName()
	{
		return sequenceName;
	}

	public void setSequenceName(String sequenceName)
	{
		this.sequenceName = sequenceName;
	}

	public String getDefaultJavaValue()
	{
		return defaultJavaValue;
	}

	public void setDefaultJavaValue(String defaultJavaValue)
	{
		this.defaultJavaValue = defaultJavaValue;
	}
}
