/*
 * Table editor for the columns of a SqlResultSet held as the editor's model, each column edited
 * through the DAO field sheet. Add, delete, edit and move change the result set at once and then
 * call display(), which wraps it in a new SqlResultSetTableModel. Afterwards the selection is put
 * back by row.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlResultSet;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFTableEditor;

public class SqlResultSetTableEditor
	extends CFTableEditor
{

	public void display()
	{
		super.display();
		table.setModel(new SqlResultSetTableModel((SqlResultSet) model));
	}

	public void addItem()
	{
		SqlColumn column = new SqlColumn();
		DaoFieldPropertySheet editor = new DaoFieldPropertySheet(column);
		CFEditorDialog dlg = new CFEditorDialog(
			StudioImpl.getInstance().getFrame(),
			editor);
		dlg.setVisible(true);
		// Only a confirmed dialog adds the column; it goes at the end, so the last row is
		// selected.
		if (dlg.isOk())
		{
			((SqlResultSet)model).addColumn(column);
			display();
			table.changeSelection(table.getRowCount()-1, 0, false, false);
		}
	}

	public void deleteItem(Object item)
	{
		// Removal goes by the column's Java name rather than by the object passed in.
		SqlColumn column = (SqlColumn) item;
		((SqlResultSet)model).removeColumnWithJavaName(column.getJavaName());
		display();
	}

	public void editItem(Object item)
	{
		SqlColumn column = (SqlColumn) item;
		DaoFieldPropertySheet editor = new DaoFieldPropertySheet(column);
		CFEditorDialog dlg = new CFEditorDialog(
			StudioImpl.getInstance().getFrame(),
			editor);
		dlg.setVisible(true);
		if (dlg.isOk())
		{
			// The row is read before display() replaces the table model, so it can be reselected.
			int row = table.getSelectedRow();
			display();
			table.changeSelection(row, 0, false, false);
		}
	}

	public void moveItem(int oldIndex, int newIndex)
	{
		((SqlResultSet)model).moveColumn(oldIndex, newIndex);
		display();
		table.changeSelection(newIndex, 0, false, false);
	}
}
