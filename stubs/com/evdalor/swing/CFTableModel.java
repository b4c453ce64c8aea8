// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are model objects: getItem(row) gives the object a CFTableEditor hands to
 * editItem and deleteItem.
 */
public abstract class CFTableModel extends AbstractTableModel
{
	public abstract Object getItem(int row);
}
