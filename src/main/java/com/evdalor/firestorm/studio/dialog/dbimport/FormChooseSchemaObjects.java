/*
 * Wizard page that lists the tables, views and stored procedures of the configured catalog and
 * schema and lets the user choose which to import. display calls populateTable while the populated
 * flag is false; populateTable opens a JDBC connection, picks a vendor plugin for it, and fills
 * the shared DbImportTableModel from a background thread while a progress dialog is shown. The
 * Select All and Select None buttons act on the same model, and save copies the model's selected
 * objects into the shared DbImportConfig.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.database.DatabaseObjectId;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.util.ProgressDlg;
import com.evdalor.swing.WizardPage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Form panel of the Import Database Schema Wizard.
 * Allows the user to pick schema objects from a database schema.
 */
public class FormChooseSchemaObjects implements WizardPage {

    /**
     * Supplies the data source, catalog, schema and object-type flags, and receives the chosen
     * objects in save.
     */
    protected DbImportConfig config;
    protected PanelChooseSchemaObjects panel;
    /**
     * Holds the scanned rows and their selection state; filled by the scan thread and read by save
     * and the button actions.
     */
    protected DbImportTableModel model;
    /**
     * True once a scan has listed every requested object type without an SQLException; while
     * false, each display call rescans.
     */
    protected boolean populated = false;
    /**
     * Read once from the license helper at construction; when false the panel is built disabled
     * and every listed object is imported.
     */
    protected boolean enablePartialSchemaSupport;

    public FormChooseSchemaObjects(DbImportConfig config) {
        this.config = config;
        this.enablePartialSchemaSupport =
            LicenseHelperFactory.getLicenseHelper().isPartialSchemaSupportEnabled();
        panel = new PanelChooseSchemaObjects(enablePartialSchemaSupport);
        panel.setPreferredSize(new Dimension(600, 500));
        final JTable table = panel.getTable();
        final JButton selectAll = panel.getSelectAll();
        final JButton selectNone = panel.getSelectNone();
        model = new DbImportTableModel();
        table.setModel(model);
        // Each action changes only the model, then invalidates, validates and repaints the table
        // so it shows the new selection state.
        selectAll.setAction(new AbstractAction("Select All") {
            public void actionPerformed(ActionEvent e) {
                model.selectAll();
                table.invalidate();
                table.validate();
                table.repaint();
            }
        });
        selectNone.setAction(new AbstractAction("Select None") {
            public void actionPerformed(ActionEvent e) {
                model.selectNone();
                table.invalidate();
                table.validate();
                table.repaint();
            }
        });
        // Set after setAction because Swing's setAction copies the action's enabled state, true
        // here, onto the button, undoing the disabling done when the panel was built.
        selectAll.setEnabled(enablePartialSchemaSupport);
        selectNone.setEnabled(enablePartialSchemaSupport);
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Returns the title for this page.
     * @return the title
     */
    public String getTitle() {
        return "Choose Object Types";
    }

    /**
     * Returns the description for this page.
     * @return the description
     */
    public String getDescription() {
        return "Select the database object types that you want to reverse-engineer from your database";
    }

    /**
     * Called when this page is about to be displayed to the user.
     */
    public void display() {
        // Later visits skip the database scan and keep the table's current selection;
        // setPopulated(false) forces the next display to rescan.
        if (!populated) {
            populateTable();
        }
    }

    /**
     * Called when the Wizard needs this page to save its state to the configuration
     */
    public void save() {
        // Without partial schema support the user cannot change the selection, so every row is
        // forced to selected before the list is stored.
        if (!enablePartialSchemaSupport) {
            model.setSelectedGlobal(true);
        }
        config.setImportedObjects(model.getSelectedObjects());
    }

    protected void populateTable() {
        Connection conn = null;
        try {
            FireStormConfig
                firestormConfig = StudioImpl.getInstance().getFireStormConfig();
            // The connection is opened on the calling thread, so a missing or misconfigured data
            // source fails here, is logged by the outer catch, and leaves populated false so the
            // next display tries again.
            conn = JdbcDriverHelper.getConnection(
                    firestormConfig, config.getJdbcDatasourceName());
            final ProgressDlg progressDlg =
                new ProgressDlg(StudioImpl.getInstance().getFrame(),
                        "Scanning database", true);
            final Connection _conn = conn;
            final DbVendorPlugin plugin =
                DbVendorCatalog.findBestPluginForDatabase(conn);
            new Thread() {
               public void run() {
                   boolean listed = true;
                   try {
                       // Clears rows from any earlier scan so a rescan does not add duplicates.
                       model.reset();
                       // Each object type is listed only if the config requests it; an
                       // SQLException for one type is logged and marks the scan incomplete but
                       // does not stop the remaining types.
                       if (config.isImportTables()) {
                           progressDlg.message("Retrieving list of tables");
                           try {
                               DatabaseObjectId [] tableName =
                                   plugin.getTableList(_conn,
                                           config.getJdbcCatalogName(),
                                           config.getJdbcSchemaName());
                               for (int i=0; i < tableName.length; i++) {
                                   model.addObject(tableName[i], "Table");
                               }
                           }
                           catch (SQLException e) {
                               LogHelper.getDefaultLogger().error(e);
                               listed = false;
                           }
                       }
                       if (config.isImportViews()) {
                           progressDlg.message("Retrieving list of views");
                           try {
                               DatabaseObjectId [] viewName =
                                   plugin.getViewList(_conn,
                                           config.getJdbcCatalogName(),
                                           config.getJdbcSchemaName());
                               for (int i=0; i < viewName.length; i++) {
                                   model.addObject(viewName[i], "View");
                               }
                           }
                           catch (SQLException e) {
                               LogHelper.getDefaultLogger().error(e);
                               listed = false;
                           }
                       }
                       if (config.isImportProcedures()) {
                           progressDlg.message("Retrieving list of procedures");
                           try {
                               DatabaseObjectId [] procName =
                                   plugin.getProcedureList(_conn,
                                           config.getJdbcCatalogName(),
                                           config.getJdbcSchemaName());
                               for (int i=0; i < procName.length; i++) {
                                   model.addObject(procName[i], "Stored Procedure");
                               }
                           }
                           catch (SQLException e) {
                               LogHelper.getDefaultLogger().error(e);
                               listed = false;
                           }
                       }
                       // Runs after all rows are added, so the selection saved in the config is
                       // applied to the rows just listed.
                       if (!enablePartialSchemaSupport) {
                           // without partial schema support, select all objects
                           model.setSelectedGlobal(true);
                       }
                       else {
                           // restore the selection saved in the config
                           model.setSelected(config.getImportedObjects());
                       }
                   }
                   finally {
                       // Closes the progress dialog even when an unchecked exception ends the
                       // scan; then the assignment below is skipped and populated keeps its
                       // previous value.
                       progressDlg.complete();
                   }
                   // populated is set only once every requested object type has been listed.
                   populated = listed;
               }
            }.start();
            // Shown after the scan thread has started; the connection is closed in the finally
            // block below only once this call returns.
            progressDlg.setVisible(true);
        }
        catch (Exception e) {
            LogHelper.getDefaultLogger().error(e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (SQLException e) {
                    LogHelper.getDefaultLogger().error(e);
                }
            }
        }
    }

    public boolean isPopulated() {
        return populated;
    }

    public void setPopulated(boolean populated) {
        this.populated = populated;
    }
}
