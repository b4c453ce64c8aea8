/*
 * Builds a Swing form for one table DAO column, copies the column's properties into it and writes
 * edits back to the column. The constructor stores the database and column, then calls init to
 * create and lay out the controls and display to fill them. display must therefore run after init
 * has replaced the combo boxes and the autofill button. save copies every control's value back
 * into the column object. getDbVendorPlugin resolves the database's target vendor to a plugin, and
 * display uses that plugin to enable the sequence and auto-increment controls only when the vendor
 * supports them.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.studio.AutofillButton;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Column property sheet editor
 */
public class TableDaoColumnPropertySheet extends CFBaseEditor
{
  /**
   * Help page name
   */
  protected static final String HELP_PAGE = "table_dao_column_help.html";

  /**
   * Database whose target vendor name selects the plugin in getDbVendorPlugin; the form uses it
   * for nothing else.
   */
  protected Database db;
  /**
   * The column being edited
   */
  protected TableDaoColumn column;
  protected JTextField sqlName = new JTextField();
  protected JTextField sqlType = new JTextField();
  /**
   * Spinners built with the no-argument constructor hold Integer values, which display sets and
   * save casts back.
   */
  protected JSpinner sqlPrecision = new JSpinner();
  protected JSpinner sqlScale = new JSpinner();
  protected JCheckBox sqlAutoIncrement = new JCheckBox();
  protected JCheckBox sqlNullable = new JCheckBox();
  protected JCheckBox sqlUnique = new JCheckBox();
  protected JTextField javaName = new JTextField();
  /**
   * Both combo boxes are replaced in init with ones filled from the configured Java types and the
   * JDBC type names.
   */
  protected JComboBox javaType = new JComboBox();
  protected JComboBox jdbcType = new JComboBox();
  protected JTextField txtSequence = new JTextField();
  /**
   * Replaced in init by an autofill button whose action copies the Java name into the SQL name.
   */
  protected JButton btnAutofillSqlName = new JButton();
  protected JTextField txtDefaultValue = new JTextField();

  public TableDaoColumnPropertySheet(final Database db, final TableDao dao, final TableDaoColumn column)
  {
    this.db = db;
    this.column = column;
    // init must come first. display selects items in the combo boxes that init creates, and values
    // set before init would land on components that init then discards.
    init();
    display();
  }

  public String getTitle()
  {
    return "Column Properties";
  }

  /**
   * Initialisation routine to lay out the various input controls.
   */
  public void init()
  {
    // The autofill copies the Java name text unchanged, so Java name "orderId" gives SQL name
    // "orderId".
    btnAutofillSqlName = new AutofillButton(StudioImpl.getInstance(), this)
    {
      public void performAutofill()
      {
        sqlName.setText(javaName.getText());
      }
    };

    sqlType = new JTextField();
    javaType = new JComboBox(StudioImpl.getInstance().getFireStormConfig().getSupportedJavaTypes());
    jdbcType = new JComboBox(JdbcTypeHelper.getTypeNameList());

    // The arguments match the twelve rows and four grid columns filled below: label, input, help
    // button and, on the SQL Name row only, the autofill button.
    final GridBagLayout gbl = LayoutHelper.gbl2(12, 4);
    // Widens the input column, index 1, to 300 pixels.
    gbl.columnWidths[1] = 300;
    setLayout(gbl);

    int row = 0;
    add(new JLabel("Java Name:"), LayoutHelper.gbc(0, row));
    add(javaName, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "javaname"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Java Type:"), LayoutHelper.gbc(0, row));
    add(javaType, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "javatype"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Default Java Value:"), LayoutHelper.gbc(0, row));
    add(txtDefaultValue, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "defaultjavavalue"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("SQL Name:"), LayoutHelper.gbc(0, row));
    add(sqlName, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "sqlname"), LayoutHelper.gbc(2, row));
    add(btnAutofillSqlName, LayoutHelper.gbc(3, row));
    row++;
    add(new JLabel("SQL Type:"), LayoutHelper.gbc(0, row));
    add(sqlType, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "sqltype"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Precision:"), LayoutHelper.gbc(0, row));
    add(sqlPrecision, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "precision"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Scale:"), LayoutHelper.gbc(0, row));
    add(sqlScale, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "scale"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("JDBC Type:"), LayoutHelper.gbc(0, row));
    add(jdbcType, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "jdbctype"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Allows NULL?"), LayoutHelper.gbc(0, row));
    add(sqlNullable, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "allowsnull"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Unique?"), LayoutHelper.gbc(0, row));
    add(sqlUnique, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "unique"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Auto-Increment?"), LayoutHelper.gbc(0, row));
    add(sqlAutoIncrement, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "autoincrement"), LayoutHelper.gbc(2, row));
    row++;
    add(new JLabel("Sequence:"), LayoutHelper.gbc(0, row));
    add(txtSequence, LayoutHelper.gbc(1, row));
    add(createHelpButton(HELP_PAGE, "sequence"), LayoutHelper.gbc(2, row));
    row++;
  }

  /**
   * Super-class override to display the properties.
   */
  public void display()
  {
    super.display();
    // Resolved once per display and used only for the enabled state of the sequence and
    // auto-increment controls.
    final DbVendorPlugin vendor = getDbVendorPlugin();
    sqlName.setText(column.getSqlName());
    sqlType.setText(column.getSqlType());
    sqlNullable.setSelected(column.isNullable());
    sqlPrecision.setValue(new Integer(column.getPrecision()));
    sqlScale.setValue(new Integer(column.getScale()));
    javaName.setText(column.getJavaName());
    javaType.setSelectedItem(column.getJavaType());
    txtSequence.setText(column.getSequenceName());
    // Disabling only blocks editing; the stored sequence name is still shown, and save writes the
    // field's text back regardless.
    txtSequence.setEnabled(vendor.supportsSequences());
    // The column holds a numeric JDBC type id that is shown here by name; save maps the selected
    // name back through getTypeId, which completes the round trip.
    jdbcType.setSelectedItem(JdbcTypeHelper.getTypeName(column.getJdbcType()));
    sqlAutoIncrement.setSelected(column.isAutoIncrement());
    sqlAutoIncrement.setEnabled(vendor.supportsAutoIncrement());
    sqlUnique.setSelected(column.isUnique());
    txtDefaultValue.setText(column.getDefaultJavaValue());
  }

  /**
   * Super-class override to save the properties.
   */
  public void save()
  {
    column.setSqlName(sqlName.getText());
    column.setSqlType(sqlType.getText());
    column.setJavaName(javaName.getText());
    // With no selection the Java type is left as it was rather than set to null; the JDBC type
    // below follows the same rule.
    if (javaType.getSelectedItem() != null)
      column.setJavaType(javaType.getSelectedItem().toString());
    column.setNullable(sqlNullable.isSelected());
    if (jdbcType.getSelectedItem() != null)
      column.setJdbcType(JdbcTypeHelper.getTypeId(jdbcType.getSelectedItem().toString()));
    column.setPrecision(((Integer) sqlPrecision.getValue()).intValue());
    column.setScale(((Integer) sqlScale.getValue()).intValue());
    column.setUnique(sqlUnique.isSelected());
    // Auto-increment and the sequence name are saved from the controls even when display disabled
    // them for the vendor.
    column.setAutoIncrement(sqlAutoIncrement.isSelected());
    column.setSequenceName(txtSequence.getText());
    column.setDefaultJavaValue(txtDefaultValue.getText());
  }

  /**
   * Super-class override to set the window size.
   */
  public Dimension getPreferredSize()
  {
    // Fixed preferred size of 400 by 350 pixels, whatever the content.
    return new Dimension(400, 350);
  }

  /**
   * Provides a description.
   *
   * @return always null.
   */
  public String getDescription()
  {
    return null;
  }

  /**
   * Get the plugin for the target database
   *
   * @return the correct DB Vendor plugin for the target database for the
   *         current DAO
   */
  public DbVendorPlugin getDbVendorPlugin()
  {
    // Looks the plugin up by the exact vendor name first and, when that yields null, falls back to
    // the catalog's best-match search on the same name.
    final String dbVendor = db.getTargetDbVendor();
    DbVendorPlugin vendor = DbVendorCatalog.getPlugin(dbVendor);
    if (vendor == null)
      vendor = DbVendorCatalog.findBestPluginForDatabase(dbVendor);
    return vendor;
  }
}
