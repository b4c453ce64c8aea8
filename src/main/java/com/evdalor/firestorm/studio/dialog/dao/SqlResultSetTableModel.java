/*
 * Read-only three-column table model over a SqlResultSet, one row per column, showing its Java
 * name, Java type and JDBC type name.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlResultSet;
import com.evdalor.swing.CFTableModel;

public class SqlResultSetTableModel
	extends CFTableModel
{

	protected String[] HEADER = new String[] {
		"Java Name",
		"Java Type",
		"JDBC Type"
	};

	protected SqlResultSet resultSet;

	public SqlResultSetTableModel(SqlResultSet resultSet)
	{
		this.resultSet = resultSet;
	}

	public String getColumnName(int column)
	{
		return HEADER[column];
	}

	public int getColumnCount()
	{
		// Matches HEADER's length, which getColumnName indexes directly.
		return 3;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Rows here come from getColumnList(), while getItem reads getColumns(); both take the
		// same row number.
		SqlColumn col = resultSet.getColumnList()[rowIndex];
		switch (columnIndex)
		{
			case 0:
				return col.getJavaName();
			case 1:
				return col.getJavaType();
			case 2:
				return JdbcTypeHelper.getTypeName(col.getJdbcType());
			default:
				return null;
		}
	}

	public int getRowCount()
	{
		return resultSet.getColumnCount();
	}

	public Object getItem(int row)
	{
		return resultSet.getColumns().get(row);
	}

}
