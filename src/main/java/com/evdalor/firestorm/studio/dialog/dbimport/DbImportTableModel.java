package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.database.DatabaseObjectId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DbImportTableModel implements TableModel {

  /**
   * Holds one DbImportTableRow per object, in the order added. The row index used by JTable maps
   * directly to this list's index.
   */
  protected List objectList = new ArrayList();

  public DbImportTableModel() {
    super();
  }

  /**
   * Column 0 is the Boolean import flag and is the only editable column; columns 1 to 4 show
   * catalog, schema, name and type as strings.
   */
  public int getColumnCount() {
    return 5;
  }

  public int getRowCount() {
    return objectList.size();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return (columnIndex==0);
  }

  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0: return Boolean.class;
    }
    return String.class;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    DbImportTableRow row = (DbImportTableRow) objectList.get(rowIndex);
    switch (columnIndex) {
      case 0: return row.getSelected();
      case 1: return row.getCatalog();
      case 2: return row.getSchema();
      case 3: return row.getName();
      case 4: return row.getType();
    }
    // Any column outside 0 to 4 reads as an empty string rather than failing.
    return "";
  }

  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    switch (columnIndex) {
      case 0:
        // Only the checkbox column stores edits. The value is expected to be a Boolean, matching
        // getColumnClass for column 0.
        DbImportTableRow row = (DbImportTableRow) objectList.get(rowIndex);
        row.setSelected((Boolean) aValue);
        break;

      default:
        // do nothing - neither allowed nor possible

    }
  }

  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
      case 0: return "Import?";
      case 1: return "SQL Catalog";
      case 2: return "SQL Schema";
      case 3: return "Object Name";
      case 4: return "Object Type";
    }
    return "Error";
  }

  /**
   * Listeners are dropped, so a table showing this model is not told about addObject, reset or
   * bulk selection changes.
   */
  public void addTableModelListener(TableModelListener l) {
    // ignore
  }

  public void removeTableModelListener(TableModelListener l) {
    // ignore
  }

  public void addObject(DatabaseObjectId object, String type) {
    objectList.add(new DbImportTableRow(object.getCatalog(), object.getSchema(), object.getName(), type));
  }

  public void setSelectedGlobal(boolean value) {
    Iterator iter = objectList.iterator();
    while (iter.hasNext()) {
      DbImportTableRow row = (DbImportTableRow) iter.next();
      row.setSelected(new Boolean(value));
    }
  }

  public void selectAll() {
    setSelectedGlobal(true);
  }

  public void selectNone() {
    setSelectedGlobal(false);
  }

  public void reset() {
    objectList.clear();
  }

  /**
   * Collects only the names of selected rows, in list order. Catalog, schema and type are not
   * included.
   */
  public String[] getSelectedObjects() {
    List temp = new ArrayList();
    Iterator iter = objectList.iterator();
    while (iter.hasNext()) {
      DbImportTableRow row = (DbImportTableRow) iter.next();
      if (row.getSelected()) {
        temp.add(row.getName());
      }
    }
    String[] ret = new String[temp.size()];
    temp.toArray(ret);
    return ret;
  }

  public void setSelected(String[] importedObjects) {
    // A null or empty array leaves every row unchanged; it does not clear the existing selection.
    if (importedObjects==null || importedObjects.length==0) {
      return;
    }
    // Used as a set of names, so the stored values are irrelevant and duplicate names collapse.
    // For example, {"A","B"} against rows A and C selects A and clears C.
    Map cache = new HashMap();
    for (int i = 0; i < importedObjects.length; i++) {
      cache.put(importedObjects[i], "");
    }
    Iterator iter = objectList.iterator();
    while (iter.hasNext()) {
      DbImportTableRow row = (DbImportTableRow) iter.next();
      row.setSelected(new Boolean(cache.containsKey(row.getName())));
    }
  }

}
