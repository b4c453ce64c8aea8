/*
 * Wizard page for choosing which database object types to import and how imported columns map to
 * Java types. Its checkboxes mirror boolean settings in the shared import config. display() copies
 * the config into the boxes and save() copies them back. The constructor ends with display(), so
 * the page starts from the config's current values. The mode passed in only enables or disables
 * boxes.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.swing.LayoutHelper;
import com.evdalor.swing.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormChooseObjectTypes implements WizardPage {

  /**
   * Mode constants passed by the DDL and JDBC wizards. Only MODE_JDBC enables the view and
   * procedure boxes.
   */
  public static final int MODE_DDL = 1;
  public static final int MODE_JDBC = 2;

  protected DbImportConfig config;

  protected JLabel text;
  protected JCheckBox importTables;
  protected JCheckBox importViews;
  protected JCheckBox importProcedures;
  protected JPanel mainPanel;
  protected JCheckBox preferPrimitives;
  protected JCheckBox mapLargeIntToBigDecimal;
  protected JCheckBox showVerboseOutput;

  public FormChooseObjectTypes(int mode, DbImportConfig config) {
    super();
    this.config = config;

    mainPanel = new JPanel();
    mainPanel.setLayout(LayoutHelper.gbl(10,1));
    mainPanel.setPreferredSize(new Dimension(400,300));

    // Incremented after each add, so components stack one per grid row in the order they are
    // added.
    int row = 0;

    // initialise sub-components
    text = new JLabel();
    text.setText("Reverse-engineer the following types:");
    text.setBackground(mainPanel.getBackground());
    mainPanel.add(text, gbc(row++));

    importTables = new JCheckBox("Import Tables");
    mainPanel.add(importTables, gbc(row++));

    importViews = new JCheckBox("Import Views");
    mainPanel.add(importViews, gbc(row++));

    importProcedures = new JCheckBox("Import Stored Procedures");
    mainPanel.add(importProcedures, gbc(row++));

    // In DDL mode these boxes are disabled but still show and save the config's values, because
    // display() and save() ignore the mode.
    importViews.setEnabled(mode==MODE_JDBC);
    importProcedures.setEnabled(mode==MODE_JDBC);

    JLabel label = new JLabel("Java Preferences:");
    mainPanel.add(label, gbc(row++));

    preferPrimitives = new JCheckBox("Map to Java primitive types where possible (e.g. long instead of java.lang.Long)");
    mainPanel.add(preferPrimitives, gbc(row++));

    mapLargeIntToBigDecimal = new JCheckBox("Map large numeric types to BigInteger or BigDecimal");
    mainPanel.add(mapLargeIntToBigDecimal, gbc(row++));

    label = new JLabel("General Options:");
    mainPanel.add(label, gbc(row++));

    showVerboseOutput = new JCheckBox("Write verbose output to log file");
    mainPanel.add(showVerboseOutput, gbc(row++));

    display();
  }

  public JCheckBox getImportTables() {
    return importTables;
  }

  public JCheckBox getImportViews() {
    return importViews;
  }

  public JPanel getMainPanel() {
    return mainPanel;
  }

  public JPanel getPanel() {
    return mainPanel;
  }

  public String getTitle() {
    return "Choose Object Types";
  }

  public String getDescription() {
    return "Select the database object types that you want to reverse-engineer from your database";
  }

  public void display() {
    importTables.setSelected(config.isImportTables());
    importViews.setSelected(config.isImportViews());
    importProcedures.setSelected(config.isImportProcedures());
    
    // The box is phrased the opposite way from the config flag. It is checked when
    // isPreferObjects() is false, and save() stores the negation.
    preferPrimitives.setSelected(!config.isPreferObjects());
    mapLargeIntToBigDecimal.setSelected(config.isMapToBigObjectTypes());
    showVerboseOutput.setSelected(config.isVerbose());
  }

  public void save() {
    config.setImportTables(importTables.isSelected());
    config.setImportViews(importViews.isSelected());
    config.setImportProcedures(importProcedures.isSelected());
    
    config.setPreferObjects(!preferPrimitives.isSelected());
    config.setMapToBigObjectTypes(mapLargeIntToBigDecimal.isSelected());
    config.setVerbose(showVerboseOutput.isSelected());
  }

  /**
   * Places a component in column 0 of the given row and stretches it horizontally.
   */
  private GridBagConstraints gbc(int row) {
    return LayoutHelper.gbc(0,row,1.0d,0d,GridBagConstraints.HORIZONTAL);
  }
}
