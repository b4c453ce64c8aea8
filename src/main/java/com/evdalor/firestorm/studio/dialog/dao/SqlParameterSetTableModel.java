/*
 * Read-only table model over a SqlParameterSet, one row per parameter. In stored-procedure mode it
 * shows four columns, the fourth being each parameter's direction; otherwise it shows three, and
 * the header array is picked to match the mode.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.SqlParameterSet;
import com.evdalor.swing.CFTableModel;

public class SqlParameterSetTableModel
	extends CFTableModel
{

	/**
	 * Query-mode headers; getColumnName indexes this array directly, so the column count must not
	 * exceed its length.
	 */
	protected String[] HEADER = new String[] {
		"Java Name",
		"Java Type",
		"JDBC Type"
	};
	protected String[] HEADER_SP = new String[] {
		"Java Name",
		"Java Type",
		"JDBC Type",
		"Direction"
	};

	protected SqlParameterSet parameterSet;
	protected int mode;

	public SqlParameterSetTableModel(
		SqlParameterSet parameterSet,
		int mode)
	{
		this.parameterSet = parameterSet;
		this.mode = mode;
	}

	public String getColumnName(int column)
	{
		if (mode == SqlParameterSetTableEditor.MODE_STORED_PROCEDURE)
		{
			return HEADER_SP[column];
		}
		else
		{
			return HEADER[column];
		}
	}

	public int getColumnCount()
	{
		// Must match HEADER_SP's length of four, since getColumnName indexes it by column.
		if (mode == SqlParameterSetTableEditor.MODE_STORED_PROCEDURE)
		{
			return 4;
		}
		else
		{
			return 3;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// The row index maps straight into the parameter array, so row i is the i-th parameter.
		SqlParameter param = parameterSet.getParameterList()[rowIndex];
		switch (columnIndex)
		{
		case 0:
			return param.getJavaName();
		case 1:
			return param.getJavaType();
		case 2:
			// The numeric JDBC type is shown as its name through JdbcTypeHelper.
			return JdbcTypeHelper.getTypeName(param.getJdbcType());
		case 3:
			return param.getDirectionName();
		default:
			return null;
		}
	}

	public int getRowCount()
	{
		return parameterSet.getParameterCount();
	}

	public Object getItem(int row)
	{
		return parameterSet.getParameterList()[row];
	}

}
