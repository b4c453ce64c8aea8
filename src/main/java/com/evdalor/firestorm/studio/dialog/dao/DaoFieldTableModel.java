/*
 * Exposes a DAO field array as a table with one row per field and three columns: Java type, Java
 * name and JDBC type name.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.DaoField;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for DAO fields
 */

public class DaoFieldTableModel extends AbstractTableModel
{
	protected DaoField[] field;
	
	public DaoFieldTableModel(DaoField[] field)
	{
		this.field = field;
	}
	
	public int getRowCount()
	{
		return field.length;
	}
	
	public int getColumnCount()
	{
		return 3;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch(columnIndex)
		{
			case 0:
				return field[rowIndex].getJavaType();
			case 1:
				return field[rowIndex].getJavaName();
			case 2:
				// The stored JDBC type id is shown as its name from JdbcTypeHelper.
				return JdbcTypeHelper.getTypeName(field[rowIndex].getJdbcType());
			// Unknown column indexes yield "ERR" rather than throwing.
			default:
				return "ERR";
		}
	}
	
	public String getColumnName(int column)
	{
		switch(column)
		{
			case 0:
				return "Java Type";
			case 1:
				return "Java Name";
			case 2:
				return "JDBC Type";
			default:
				return "ERR";
		}
	}

}
