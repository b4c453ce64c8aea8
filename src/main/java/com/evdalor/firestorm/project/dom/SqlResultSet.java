/*
 * Keeps result columns in order, with removal by Java name, reordering, an array copy and the live
 * list.
 */
package com.evdalor.firestorm.project.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered result columns of a custom DAO, procedure or REFCURSOR parameter.
 */
public class SqlResultSet
{
	protected List columns = new ArrayList();

	public void addColumn(SqlColumn column)
	{
		columns.add(column);
	}

	/**
	 * Removes the columns with that Java name.
	 */
	public void removeColumnWithJavaName(String javaName)
	{
		// Runs from the end so that removing index i does not skip the next column; a null Java
		// name removes the columns whose name is null.
		for (int i = columns.size() - 1; i >= 0; i--)
		{
			String name = ((SqlColumn) columns.get(i)).getJavaName();
			if (name == null ? javaName == null : name.equals(javaName))
			{
				columns.remove(i);
			}
		}
	}

	/**
	 * Takes the column at oldIndex out and puts it back at newIndex.
	 */
	public void moveColumn(int oldIndex, int newIndex)
	{
		// As in SqlParameterSet, [a, b, c] with 0 moved to 2 gives [b, c, a].
		columns.add(newIndex, columns.remove(oldIndex));
	}

	public SqlColumn[] getColumnList()
	{
		return (SqlColumn[]) columns.toArray(new SqlColumn[columns.size()]);
	}

	public int getColumnCount()
	{
		return columns.size();
	}

	/** @return the live list of columns. */
	public List getColumns()
	{
		return columns;
	}
}
