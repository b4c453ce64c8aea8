/*
 * Keeps a table's primary-key column names as an ordered list of strings;
 * Database.sanitizeRelationships removes names missing from the table.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary key of a table: the SQL names of its columns in key order.
 */
public class PrimaryKey
{
	protected List columns = new ArrayList();

	/** @param table the table the key is made for; the key needs nothing from it. */
	public PrimaryKey(TableDao table)
	{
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
		// Removes the first equal name only; addColumn accepts duplicates.
		columns.remove(sqlName);
	}
}
