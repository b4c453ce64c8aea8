/*
 * Holds what is read for a stored procedure: SQL and Java names, SQL package, body text, parameter
 * and result-column lists, the return kind and whether rows repeat. The vendor plugin fills it and
 * may change the return kind and result columns afterwards, as PostgreSqlPlugin does for
 * functions.
 */
package com.evdalor.firestorm.project.dom;

/**
 * The DAO of a stored procedure. Return type 1 is a simple value, 2 a result set, 3 nothing.
 */
public class ProcedureDao
{
	public static final int RETURN_VALUE = 1;
	public static final int RETURN_RESULT_SET = 2;
	public static final int RETURN_NONE = 3;

	protected String sqlName;
	protected String javaName;
	protected String sqlPackage;
	protected String implementationText;
	protected boolean multiRow;
	/**
	 * A new procedure returns nothing until a reader sets the return kind.
	 */
	protected int returnType = RETURN_NONE;
	protected SqlParameterSet parameterSet = new SqlParameterSet();
	/**
	 * Both sets are made once here and edited in place through the getters, since there are no
	 * setters.
	 */
	protected SqlResultSet resultSet = new SqlResultSet();

	public ProcedureDao(String sqlName)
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

	public String getJavaName()
	{
		return javaName;
	}

	public void setJavaName(String javaName)
	{
		this.javaName = javaName;
	}

	/** @return the SQL package holding the procedure, null or empty when none. */
	public String getSqlPackageName()
	{
		return sqlPackage;
	}

	public void setSqlPackage(String sqlPackage)
	{
		this.sqlPackage = sqlPackage;
	}

	public String getImplementationText()
	{
		return implementationText;
	}

	public void setImplementationText(String implementationText)
	{
		this.implementationText = implementationText;
	}

	public boolean isMultiRow()
	{
		return multiRow;
	}

	public void setMultiRow(boolean multiRow)
	{
		this.multiRow = multiRow;
	}

	public int getReturnType()
	{
		return returnType;
	}

	public void setReturnType(int returnType)
	{
		this.returnType = returnType;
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
