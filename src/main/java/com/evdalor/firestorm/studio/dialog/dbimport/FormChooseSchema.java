package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.ExceptionUtil;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.api.jdbc.JdbcDriverException;
import com.evdalor.firestorm.api.jdbc.JdbcDriverHelper;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;
import com.evdalor.swing.WizardPage;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form panel of the Import Database Schema Wizard.
 * Lets the user pick a catalog and schema to work with.
 */
public class FormChooseSchema extends CFBaseEditor implements WizardPage {
    protected DbImportConfig config;
    protected JComboBox catalog = new JComboBox();
    protected JComboBox schema = new JComboBox();
    /**
     * The schema name preselected when the database lists it and the config names no schema. The
     * match is exact and case-sensitive.
     */
    protected static final String MS_SQL_SERVER_DBO = "dbo";
    /**
     * Always the last schema entry. save() stores it as a null schema name, so this text never
     * reaches the config.
     */
    protected static final String SCHEMA_ANY = "[All]";

    public FormChooseSchema(DbImportConfig config) {
        this.config = config;
        setLayout(LayoutHelper.gbl2(2, 2));
        add(new JLabel("Catalog:"), LayoutHelper.gbc(0, 0));
        add(catalog, LayoutHelper.gbc(1, 0));
        add(new JLabel("Schema:"), LayoutHelper.gbc(0, 1));
        add(schema, LayoutHelper.gbc(1, 1));
    }

    /**
     * Returns the title for this page.
     * @return the title
     */
    public String getTitle() {
        return "Choose Catalog and Schema";
    }

    /**
     * Returns the description for this page.
     * @return the description
     */
    public String getDescription() {
        return "Please select the database catalog and schema you want to reverse-engineer";
    }

    public JComboBox getSchema() {
        return schema;
    }

    /**
     * Reloads catalogs and schemas from the database each time the wizard asks for the panel.
     */
    public JPanel getPanel() {
        display();
        return this;
    }

    /**
     * Without a data source name there is nothing to query, so both lists keep whatever they held
     * before.
     */
    public void display() {
        if (config.getJdbcDatasourceName() == null) return;


        String defaultSchema = null; // only used for MS SQL Server

        Connection conn = null;
        try {
            // A new connection is opened on every call and always closed in the finally block.
            // Errors on close are ignored.
            conn = JdbcDriverHelper.getConnection(
                   StudioImpl.getInstance().getFireStormConfig(), config.getJdbcDatasourceName());
            DbVendorPlugin dbPlugin = DbVendorCatalog.findBestPluginForDatabase(conn);
            String [] catalogNames = dbPlugin.getCatalogNames(conn);
            String [] schemaNames = dbPlugin.getSchemaNames(conn);

            // Both lists are cleared before refilling so repeated calls don't pile up entries.
            catalog.removeAllItems();
            for (int i=0; i < catalogNames.length; i++) catalog.addItem(catalogNames[i]);
            schema.removeAllItems();
            for (int i=0; i < schemaNames.length; i++) {
                schema.addItem(schemaNames[i]);
                if (schemaNames[i].equals(MS_SQL_SERVER_DBO)) {
                    defaultSchema = schemaNames[i];
                }
            }
            // Added after the real schemas, so it is present even when the database returns none.
            schema.addItem(SCHEMA_ANY);

            // check if catalog or schemas are relevant on this platform
            catalog.setEnabled(dbPlugin.isCatalogRelevant());
            schema.setEnabled(dbPlugin.isSchemaRelevant());

            // check if the catalog and schema from the config are present
            // and if so select them, else do nothing, so the default option will be chosen by the system
            if (config.getJdbcCatalogName() != null) {
                catalog.setSelectedItem(config.getJdbcCatalogName());
            }

            String jdbcSchemaName = config.getJdbcSchemaName();
            if (jdbcSchemaName != null && jdbcSchemaName.length() > 0) {
                schema.setSelectedItem(jdbcSchemaName);
            }
        } catch (JdbcDriverException jde) {
            String errorMessage =
                "There is a configuration problem with the JDBC data source \"" + config.getJdbcDatasourceName() + "\".\n\n" +
                "Please use the validate button in the JDBC data source configuration " +
                "dialog for a more detailed error message.";
            throw new IllegalStateException(errorMessage);
        } catch (Exception e) {
            // Any other failure is rethrown unchecked with the original as cause. Both catch
            // blocks throw, so the selection block after the try only runs on success.
            throw new RuntimeException("Failed to retrieve schemas: " + ExceptionUtil.createErrorMessage(e), e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {/*ignore*/}
            }
        }


        // select the catalog and schema from the config if present
        if (config.getJdbcCatalogName() != null) {
            // setSelectedItem leaves the selection unchanged when the name is not in a
            // non-editable combo box.
            catalog.setSelectedItem(config.getJdbcCatalogName());
        }
        // Order of preference: the schema from the config, then "dbo", then [All].
        if (config.getJdbcSchemaName() != null) {
            schema.setSelectedItem(config.getJdbcSchemaName());
        }
        else if (defaultSchema != null) {
            // suggest to the user to select the default schema for this database
            // (only works for MS SQL Server at the moment)
            schema.setSelectedItem(defaultSchema);
        }
        else {
            // default to [All] if no schema is selected
            schema.setSelectedItem(SCHEMA_ANY);
        }
    }

    public void save() {
        // getSelectedItem returns null when the list is empty, for example when display() returned
        // before filling it.
        String selectedCatalogName = (String) catalog.getSelectedItem();
        if (selectedCatalogName == null) {
            // no option was selected
            config.setJdbcCatalogName(null);
        } else {
            // save the selected option in the config
            config.setJdbcCatalogName(selectedCatalogName);
        }
        String selectedSchemaName = (String) schema.getSelectedItem();
        // [All] is saved as null, the same as no selection.
        if (selectedSchemaName == null || selectedSchemaName.equals(SCHEMA_ANY)) {
            // no option was selected
            config.setJdbcSchemaName(null);
        } else {
            // save the selected option in the config
            config.setJdbcSchemaName(selectedSchemaName);
        }
    }

    /**
     * Called to validate the data on this form and return validation messages.
     * @return an array of error messages, or an empty array if no error
     */
    public String [] getValidationErrors() {
        return new String[0];
    }
}
