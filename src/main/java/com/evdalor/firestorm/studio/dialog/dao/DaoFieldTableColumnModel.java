/*
 * Defines two table columns bound to model indexes 0 and 1, headed Java Type and Java Name; model
 * columns from index 2 up get no column here.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The table column model for DAO fields
 */

public class DaoFieldTableColumnModel extends DefaultTableColumnModel
{
	public DaoFieldTableColumnModel()
	{
		TableColumn col1 = new TableColumn(0);
		col1.setHeaderValue("Java Type");
		super.addColumn(col1);

		TableColumn col2 = new TableColumn(1);
		col2.setHeaderValue("Java Name");
		super.addColumn(col2);
	}
}
