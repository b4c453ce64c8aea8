package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFTableEditor;
import com.evdalor.swing.CFTableModel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Table DAO Column Editor.
 */
public class TableDaoColumnTableEditor extends CFTableEditor
{
  protected Database db;
  /**
   * The table DAO being edited
   */
  protected TableDao dao;

  /**
   * refresh() builds a new model from the DAO's column list, so every change to the DAO must be
   * followed by refresh().
   */
  public TableDaoColumnTableEditor(final Database db, final TableDao dao)
  {
    this.db = db;
    this.dao = dao;
    refresh();
  }

  public void refresh()
  {
    table.setModel(new TableDaoColumnsTableModel(dao));
  }

  /**
   * Super-class override that creates a new table column.
   */
  public void addItem()
  {
    // Returns null on Cancel. An empty entry is not null and still creates a column.
    final String name = JOptionPane.showInputDialog(StudioImpl.getInstance().getFrame(),
      "Please enter the SQL name for the new column");
    if (name != null)
    {
      // The new column stays detached until OK is pressed, so cancelling leaves the DAO untouched.
      final TableDaoColumn column = new TableDaoColumn(name);
      final TableDaoColumnPropertySheet columnEditor = new TableDaoColumnPropertySheet(db, dao, column);
      final CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), columnEditor);
      dlg.setVisible(true);
      if (dlg.isOkPressed())
      {
        dao.addColumn(column);
        refresh();
      }
    }
  }

  /**
   * Super-class override to edit the selected column.
   *
   * @param item the column to edit.
   */
  public void editItem(final Object item)
  {
    final TableDaoColumn column = (TableDaoColumn) item;
    // The sheet edits this column object directly. The table is refreshed whether or not OK was
    // pressed.
    final TableDaoColumnPropertySheet columnEditor = new TableDaoColumnPropertySheet(db, dao, column);
    final CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), columnEditor);
    dlg.setVisible(true);
    refresh();
  }

  /**
   * Super-class override to delete the selected item.
   *
   * @param item the item to delete.
   */
  public void deleteItem(final Object item)
  {
    final TableDaoColumn column = (TableDaoColumn) item;
    // Columns are matched and removed by SQL name. A primary key column is never removed here.
    if (dao.isPrimaryKeyColumn(column.getSqlName()))
    {
      showInformationMessage(StudioImpl.getInstance().getFrame(),
                             "Cannot Remove Column",
                             "You cannot remove this column because it forms part of the table's primary key.");
    } else
    {
      if (confirm(StudioImpl.getInstance().getFrame(),
                  "Are you sure you want to delete column '" + column.getSqlName() + "'?"))
      {
        dao.removeColumn(column.getSqlName());
        refresh();
      }
    }
  }

  /**
   * Super-class override to defeat the move operation since table DAO columns
   * cannot be moved.
   *
   * @return false always.
   */
  public boolean isMoveEnabled()
  {
    // Moves are disabled, so moveItem() is left empty.
    return false;
  }

  /**
   * Super-class override.
   *
   * @param oldIndex old item
   * @param newIndex new index
   */
  public void moveItem(final int oldIndex, final int newIndex)
  {
  }

  class TableDaoColumnsTableModel extends CFTableModel
  {
    protected String[] HEADER = {"Java Name", "Java Type", "SQL Name", "SQL Type",
      "Precision", "Scale", "Allows Null"};
    protected TableDao dao;
    /**
     * Array taken from the DAO when the model is built. refresh() builds a new model to pick up
     * added or removed columns.
     */
    protected TableDaoColumn[] column;

    public TableDaoColumnsTableModel(final TableDao dao)
    {
      this.dao = dao;
      column = dao.getColumnList();
    }

    /**
     * Super-class override returns the column shown in the given row.
     *
     * @param row the row
     *
     * @return the column object of that row.
     */
    public Object getItem(final int row)
    {
      return column[row];
    }

    /**
     * Super-class override.
     *
     * @return number of columns in this model.
     */
    public int getColumnCount()
    {
      return HEADER.length;
    }

    /**
     * Super-class override.
     *
     * @return number of rows in this model.
     */
    public int getRowCount()
    {
      return column.length;
    }

    /**
     * Super-class override.
     *
     * @param column index of the column.
     * @return name of the column.
     */
    public String getColumnName(final int column)
    {
      return HEADER[column];
    }

    /**
     * Super-class override returning the value of a table cell.
     *
     * @param rowIndex    index of the row.
     * @param columnIndex index of the column.
     *
     * @return the content of the table cell.
     */
    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
      final TableDaoColumn c = column[rowIndex];
      // Cases must follow the order of HEADER. getColumnCount() is 7, so "ERR" is reached only for
      // an index outside 0 to 6.
      switch (columnIndex)
      {
        case 0:
          return new JLabel(c.getJavaName(),
                            CFIconFactory.getInstance().loadIcon("column"),
                            JLabel.LEFT);
        case 1:
          return simplify(c.getJavaType());
        case 2:
          return c.getSqlName();
        case 3:
          return c.getSqlType();
        case 4:
          // Numbers are shown as strings, so precision 10 becomes "10".
          return (c.getPrecision() + "");
        case 5:
          return (c.getScale() + "");
        case 6:
          return new JCheckBox("", c.isNullable());
      }
      return "ERR";
    }

    /**
     * Simplify a class name to remove the package of java.* classes.
     *
     * @param className name to simplify
     *
     * @return simplified class name
     */
    public String simplify(final String className)
    {
      // Needs a non-null class name. "java.math.BigDecimal" becomes "BigDecimal", while
      // "javax.swing.JLabel" and "int" are returned unchanged because they do not start with
      // "java.".
      if (className.startsWith("java."))
      {
        final int pos = className.lastIndexOf('.');
        return (className.substring(pos + 1));
      } else
        return (className);
    }
  }
}
