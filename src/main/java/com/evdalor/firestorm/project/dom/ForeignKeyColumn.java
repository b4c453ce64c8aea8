/*
 * Pairs a child column's SQL name with the parent column it refers to.
 * Database.sanitizeRelationships looks up the first in the child table and the second in the
 * parent.
 */
package com.evdalor.firestorm.project.dom;

/**
 * One column pair of a foreign key: the child column and the parent column it refers to, both
 * by SQL name.
 */
public class ForeignKeyColumn
{
	protected String sqlName;
	protected String refSqlName;

	public ForeignKeyColumn(String sqlName, String refSqlName)
	{
		this.sqlName = sqlName;
		this.refSqlName = refSqlName;
	}

	public String getSqlName()
	{
		return sqlName;
	}

	public void setSqlName(String sqlName)
	{
		this.sqlName = sqlName;
	}

	public String getRefSqlName()
	{
		return refSqlName;
	}

	public void setRefSqlName(String refSqlName)
	{
		this.refSqlName = refSqlName;
	}
}
