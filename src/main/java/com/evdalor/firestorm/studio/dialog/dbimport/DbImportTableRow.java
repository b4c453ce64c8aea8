/*
 * Carries the catalog, schema, name and type of one database object found for import. Only the
 * selected flag can change after construction.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

/**
 * A row of DbImportTableModel: one database object and whether to import it (selected at
 * first).
 */
public class DbImportTableRow {
  /**
   * Starts as TRUE, so every row is imported until it is cleared. setSelected stores any Boolean
   * it is given, null included.
   */
  protected Boolean selected = Boolean.TRUE;
  protected String catalog;
  protected String schema;
  protected String name;
  protected String type;

  public DbImportTableRow(String catalog, String schema, String name, String type) {
    this.catalog = catalog;
    this.schema = schema;
    this.name = name;
    this.type = type;
  }

  public Boolean getSelected() {
    return selected;
  }

  public void setSelected(Boolean selected) {
    this.selected = selected;
  }

  public String getCatalog() {
    return catalog;
  }

  public String getSchema() {
    return schema;
  }

  public String getName() {
    return name;
  }

  /** @return "Table", "View" or "Stored Procedure". */
  public String getType() {
    return type;
  }
}
