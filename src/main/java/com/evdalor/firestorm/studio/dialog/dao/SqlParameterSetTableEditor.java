/*
 * Table editor for a SqlParameterSet with two modes. Query mode edits parameters with the DAO
 * field sheet and shows three columns; stored-procedure mode uses the procedure parameter sheet
 * and adds a Direction column. The caller sets the model, a SqlParameterSet, before display().
 * Each action changes that set directly and then rebuilds the table model.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.DaoField;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.SqlParameterSet;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFTableEditor;

public class SqlParameterSetTableEditor
	extends CFTableEditor
{

	public static final int MODE_QUERY = 1;
	public static final int MODE_STORED_PROCEDURE = 2;

	/**
	 * The add and edit actions use the field sheet only for MODE_QUERY, and the procedure
	 * parameter sheet for any other value.
	 */
	protected int mode;

	public SqlParameterSetTableEditor(int mode)
	{
		this.mode = mode;
	}

	public void display()
	{
		super.display();
		table.setModel(new SqlParameterSetTableModel(
			(SqlParameterSet) model,
			mode));
	}

	public void addItem()
	{
		SqlParameter param = null;
		CFBaseEditor editor = null;
		if (mode == MODE_QUERY)
		{
			param = new SqlParameter();
			editor = new DaoFieldPropertySheet(param);
		}
		else
		{
			param = new SqlParameter();
			editor = new ProcedureDaoParamPropertySheet(param);
		}
		CFEditorDialog dlg = new CFEditorDialog(
			StudioImpl.getInstance().getFrame(),
			editor);
		dlg.setVisible(true);
		// The parameter is added only on a confirmed dialog; it is appended, so the last row is
		// selected to show it.
		if (dlg.isOk())
		{
			((SqlParameterSet)model).addParameter(param);
			display();
			table.changeSelection(table.getRowCount()-1, 0, false, false);
		}
	}

	public void deleteItem(Object item)
	{
		// The parameter object itself is passed for removal.
		SqlParameter param = (SqlParameter) item;
		((SqlParameterSet) model).removeParameter(param);
		display();
	}


	public void editItem(Object item)
	{
		CFBaseEditor editor = null;
		if (mode == MODE_QUERY)
		{
			editor = new DaoFieldPropertySheet((DaoField) item);
		}
		else
		{
			editor = new ProcedureDaoParamPropertySheet((SqlParameter) item);
		}
		CFEditorDialog dlg = new CFEditorDialog(
			StudioImpl.getInstance().getFrame(),
			editor);
		dlg.setVisible(true);
		if (dlg.isOk())
		{
			// The row is read before display() swaps the model, then reselected.
			int row = table.getSelectedRow();
			display();
			table.changeSelection(row, 0, false, false);
		}
	}

	public void moveItem(int oldIndex, int newIndex)
	{
		((SqlParameterSet)model).moveParameter(oldIndex, newIndex);
		display();
		// After the move, the selection follows the parameter to its new row.
		table.changeSelection(newIndex, 0, false, false);
	}

}
