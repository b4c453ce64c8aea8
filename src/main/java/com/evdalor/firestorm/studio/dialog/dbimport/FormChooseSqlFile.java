/*
 * Wizard page asking for a SQL script path and the database platform that script was written for.
 * The platform list holds only vendor plugins that report they can reverse-engineer from SQL;
 * display copies the file and platform from the shared DbImportConfig into the fields, and save
 * copies them back unchanged.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.LayoutHelper;
import com.evdalor.swing.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Form panel of the Import Database Schema Wizard.
 * Allows the user to pick a SQL script and its database platform.
 */
public class FormChooseSqlFile extends JPanel implements WizardPage {

    protected DbImportConfig config;
    protected JTextField filename;
    protected JButton browseButton;
    protected JComboBox platform;


    public FormChooseSqlFile(DbImportConfig config) {
        this.config = config;
        JLabel lblFilename = new JLabel("SQL Script:");
        JLabel lblPlatform = new JLabel("Database Platform:");
        this.filename = new JTextField();
        this.browseButton = new JButton("...");
        this.platform = new JComboBox();

        browseButton.setVerticalAlignment(SwingConstants.CENTER);
        setLayout(LayoutHelper.gbl2(2, 4));
        add(lblFilename, LayoutHelper.gbc(0, 0));
        // The filename field spans columns 1 and 2 and takes all extra horizontal space through
        // weightx 1.0, keeping the browse button at its natural width in column 3.
        GridBagConstraints gbc = LayoutHelper.gbc(1, 0, 2, 1);
        gbc.weightx = 1.0;
        add(filename, gbc);
        add(browseButton, LayoutHelper.gbc(3, 0));
        add(lblPlatform, LayoutHelper.gbc(0, 1));
        add(platform, LayoutHelper.gbc(1, 1));

        // init runs before display so the platform list is filled before display tries to select
        // the configured platform; a non-editable JComboBox ignores setSelectedItem for a value
        // not in its list.
        init();
        display();
    }

    public void init() {
        final FormChooseSqlFile form = this;
        getBrowseButton().setAction(new AbstractAction("...") {
            public void actionPerformed(ActionEvent e) {
                // When no file is returned, the field keeps its current text.
                File ddlFile = StudioImpl.getInstance().getDdlFile();
                if (ddlFile != null) {
                    form.getFilename().setText(ddlFile.getAbsolutePath());
                }
            }
        });

        // Only plugins whose canReverseEngineerFromSql is true are offered, in the order the
        // catalog returns their names.
        String [] pluginName = DbVendorCatalog.getPluginList();
        for (int i=0; i < pluginName.length; i++) {
            DbVendorPlugin plugin = DbVendorCatalog.getPlugin(pluginName[i]);
            if (plugin.canReverseEngineerFromSql()) {
                getPlatform().addItem(pluginName[i]);
            }
        }
    }

    public JPanel getMainPanel() {
        return this;
    }

    public JTextField getFilename() {
        return filename;
    }

    public JButton getBrowseButton() {
        return browseButton;
    }

    public JComboBox getPlatform() {
        return platform;
    }

    public JPanel getPanel() {
        return this;
    }

    /**
     * Returns the title for this page.
     * @return the title
     */
    public String getTitle() {
        return "Choose SQL File";
    }

    /**
     * Called when this page is about to be displayed to the user.
     */
    public void display() {
        // Null config values leave the fields as they are, so text already in the field is kept.
        if (config.getSqlImportFile() != null) {
            filename.setText(config.getSqlImportFile());
        }
        if (config.getSqlImportPlatform() != null) {
            platform.setSelectedItem(config.getSqlImportPlatform());
        }
    }

    /**
     * Called when the Wizard needs this page to save its state to the configuration
     */
    public void save() {
        // The text is stored as typed, so an empty field is saved as an empty string, and the
        // platform is null when the list is empty.
        config.setSqlImportFile(filename.getText());
        config.setSqlImportPlatform((String) platform.getSelectedItem());
    }

    /**
     * Returns the description for this page.
     * @return the description
     */
    public String getDescription() {
        return "Choose the SQL script that you want to reverse-engineer. " +
               "It is important that you also specify the correct database platform.";
    }
}
