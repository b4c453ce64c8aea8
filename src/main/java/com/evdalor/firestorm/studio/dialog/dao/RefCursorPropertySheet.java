/*
 * Table editor for the columns of a refcursor parameter's result set. Adding, editing, removing
 * and reordering all act directly on param.getRefcursor(), and display() then rebuilds the table
 * model. save() has nothing to do, because nothing is held back for later.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.SqlColumn;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFTableEditor;

public class RefCursorPropertySheet extends CFTableEditor
{
	protected SqlParameter param;

	public RefCursorPropertySheet(SqlParameter param)
	{
		this.param = param;
		// Checked before display(), which needs the refcursor to build its table model; a
		// parameter without one is refused here.
		if (param.getRefcursor() == null) {
			throw new IllegalStateException("parameter is not a refcursor");
		}
		display();
	}

	public void display()
	{
		super.display();
		table.setModel(new SqlResultSetTableModel(param.getRefcursor()));
	}

	public String getTitle()
	{
		return null;
	}

	public String[] getValidationErrors()
	{
		return new String[0];
	}

	public void save()
	{
		// noop
	}

	public void addItem()
	{
		SqlColumn column = new SqlColumn();
		CFEditorDialog dlg = new CFEditorDialog(
			StudioImpl.getInstance().getFrame(),
			new DaoFieldPropertySheet(column));
		dlg.setVisible(true);
		if (dlg.isOk())
		{
			// The column joins the result set only when the dialog is confirmed, so cancelling
			// discards it.
			param.getRefcursor().addColumn(column);
			display();
		}
	}

	public void deleteItem(Object item)
	{
		SqlColumn column = (SqlColumn) item;
		// Removal goes by the column's Java name rather than by the object itself.
		param.getRefcursor().removeColumnWithJavaName(column.getJavaName());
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
			// The row is read before display() replaces the table model, which clears the
			// selection, so it can be reselected afterwards.
			int row = table.getSelectedRow();
			display();
			table.changeSelection(row, 0, false, false);
		}
	}

	public void moveItem(int oldIndex, int newIndex)
	{
		param.getRefcursor().moveColumn(oldIndex, newIndex);
		display();
		// The selection follows the moved item to its new row.
		table.changeSelection(newIndex, 0, false, false);
	}
}
