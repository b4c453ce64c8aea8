package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary key of a table: the SQL names of its columns in key order.
 */
public class PrimaryKey
{
	protected TableDao table;
	protected List columns = new ArrayList();

	public PrimaryKey(TableDao table)
	{
		this.table = table;
	}

	/** @return the table this key belongs to. */
	public TableDao getTable()
	{
		return table;
	}

	public String[] getColumnList()
	{
		return (String[]) columns.toArray(new String[columns.size()]);
	}

	public void addColumn(String sqlName)
	{
		columns.add(sqlName);
	}

	public void removeColumn(String sqlName)
	{
		columns.remove(sqlName);
	}
}
