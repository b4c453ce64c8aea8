/*
 * First page of the JDBC import wizard, used to pick which configured datasource to import from.
 * The constructor fills a combo box with datasource names from the studio's global configuration.
 * display() then selects the name already held in the import config, if there is one, and save()
 * writes the current selection back.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourcesConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.WizardPage;

import javax.swing.JPanel;

public class FormChooseJdbcDatasource implements WizardPage {

  protected DbImportConfig config;
  protected PanelChooseJdbcDatasource panel;

  public FormChooseJdbcDatasource(DbImportConfig config) {
    super();
    this.config = config;
    panel = new PanelChooseJdbcDatasource();

    // populate datasource combo box
    FireStormConfig fsConfig = StudioImpl.getInstance().getFireStormConfig();
    JdbcDataSourcesConfig dsConfigs = fsConfig.getJdbcDataSourcesConfig();
    JdbcDataSourceConfig[] dsConfig = dsConfigs.getDataSourceList();
    for (int i = 0; i < dsConfig.length; i++) {
      panel.getDatasource().addItem(dsConfig[i].getName());
    }

    display();
  }

  public String getTitle() {
    return "Choose JDBC Datasource";
  }

  public String getDescription() {
    return "Select the JDBC datasource that you want to reverse-engineer. "
      + "If you have not already configured " + Product.PRODUCT_NAME + " with "
      + "details of your JDBC drivers and data sources you should do so now "
      + "by closing this dialog and choosing the 'Drivers' and 'Databases' "
      + "buttons from the toolbar.";
  }

  public void display() {
    // When no name is stored, the combo keeps whatever item it selected by default.
    if (config.getJdbcDatasourceName()!=null) {
      panel.getDatasource().setSelectedItem(config.getJdbcDatasourceName());
    }
  }

  public void save() {
    // The selected item is stored as the datasource name. This matches display(), which selects by
    // the same string.
    config.setJdbcDatasourceName((String) panel.getDatasource().getSelectedItem());
  }

  public JPanel getPanel() {
    return panel;
  }

}
