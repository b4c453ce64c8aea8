/*
 * A DAO field with a direction and an optional REFCURSOR result set; a new parameter is IN, with
 * no cursor.
 */
package com.evdalor.firestorm.project.dom;

/**
 * A parameter of a finder, custom DAO or procedure. Direction 1 is IN, 2 OUT, 3 INOUT; an OUT
 * parameter may carry a REFCURSOR result set.
 */
public class SqlParameter extends DaoField
{
	public static final int IN = 1;
	public static final int OUT = 2;
	public static final int INOUT = 3;

	/**
	 * PostgreSqlPlugin counts every direction other than IN as output.
	 */
	protected int direction = IN;
	protected ProcedureDaoResultSet refcursor;

	public SqlParameter()
	{
	}

	/**
	 * A parameter taking the Java name and types of a table column.
	 */
	public SqlParameter(TableDaoColumn column)
	{
		// Copies only the name and types, which leaves the direction IN and the cursor null.
		javaName = column.getJavaName();
		javaType = column.getJavaType();
		jdbcType = column.getJdbcType();
	}

	public int getDirection()
	{
		return direction;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	/** @return "IN", "OUT" or "INOUT" for the direction. */
	public String getDirectionName()
	{
		// Any value other than OUT or INOUT, for example 0 or 7, is named IN.
		switch (direction)
		{
			case OUT:
				return "OUT";
			case INOUT:
				return "INOUT";
			default:
				return "IN";
		}
	}

	/** @return the REFCURSOR result set, or null. */
	public ProcedureDaoResultSet getRefcursor()
	{
		return refcursor;
	}

	public void setRefcursor(ProcedureDaoResultSet refcursor)
	{
		this.refcursor = refcursor;
	}
}
