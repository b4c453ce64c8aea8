/*
 * Builds a two-tab Swing editor for a DbImportConfig: an Import tab with a data-source combo box
 * and import checkboxes, and an Advanced Options tab with key and finder checkboxes. The
 * constructor stores the config, builds the components in init, then copies config values into
 * them with display. save copies the widget states back into that same config object. The combo
 * box is filled from the data sources of the studio-wide FireStorm configuration.
 */
package com.evdalor.firestorm.studio.dialog.project;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.database.DbImportConfig;
import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Property sheet for DBImport.
 *
 */
public class DbImportPropertySheet extends CFBaseEditor
{
    /**
     * Read by display and written by save; it is the caller's own object, held by reference.
     */
    protected DbImportConfig config;

    // GUI components
    protected JTabbedPane tabbedPane;
    protected JPanel importPanel;
    protected JPanel optionPanel;
    protected JComboBox cmbDataSource;
    protected JCheckBox chkImportTables;
    protected JCheckBox chkImportViews;
    protected JCheckBox chkImportProcedures;
    protected JCheckBox chkOverwriteExisting;
    protected JCheckBox chkTreatUniqueIndexAsPrimaryKey;
    protected JCheckBox chkCreateFindAll;
    protected JCheckBox chkCreateFinderPerFk;

    public DbImportPropertySheet(DbImportConfig config)
    {
        this.config = config;
        // init must run before display, which uses the components that init creates.
        init();
        display();
    }

    public void init()
    {
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);

        importPanel = new JPanel();
        // With a null layout each child is placed only by its own setBounds call.
        importPanel.setLayout(null);

        // Init advanced option panel
        initOptionPanel();

        // Tabbed pane
        tabbedPane = new JTabbedPane();
        // initOptionPanel has already run, so optionPanel is not null when it is added as a tab.
        tabbedPane.add("Import", importPanel);
        tabbedPane.add("Advanced Options", optionPanel);

        // The tabbed pane takes the only grid cell and, with weights of 1 and fill BOTH, grows
        // with the sheet in both directions.
        GridBagConstraints tabGBC = new GridBagConstraints();
        tabGBC.gridx = 0;
        tabGBC.gridy = 0;
        tabGBC.weightx = 1;
        tabGBC.weighty = 1;
        tabGBC.gridwidth = GridBagConstraints.REMAINDER;
        tabGBC.gridheight = GridBagConstraints.REMAINDER;
        tabGBC.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(tabbedPane, tabGBC);

        add(tabbedPane);

        // =========================================================
        // IMPORT PAGE
        // =========================================================

        // spacing between components
        int y = 10;
        // Each row sits 40 pixels below the one before it, so the five Import rows start at y =
        // 10, 50, 90, 130 and 170; each row is 25 pixels tall.
        int vgap = 40;
        JLabel lbl;

        // Data Source
        lbl = new JLabel("Data Source:");
        lbl.setBounds(10,y,120,25);
        importPanel.add(lbl);

        cmbDataSource = new JComboBox();
        cmbDataSource.setBounds(140,y,160,25);
        importPanel.add(cmbDataSource);

        // put known data source names in combo box

        FireStormConfig fsConfig = StudioImpl.getInstance().getFireStormConfig();
        // Names are added in configuration order; with no data sources the combo box stays empty
        // and getSelectedItem returns null, which save then stores.
        JdbcDataSourceConfig[] dsConfig = fsConfig.getJdbcDataSourcesConfig().getDataSourceList();
        for (int i=0; i<dsConfig.length; i++)
        {
            cmbDataSource.addItem(dsConfig[i].getName());
        }

        // options
        y+=vgap;
        chkImportTables = new JCheckBox("Import Tables");
        chkImportTables.setBounds(10,y,200,25);
        importPanel.add(chkImportTables);

        y+=vgap;
        chkImportViews = new JCheckBox("Import Views");
        chkImportViews.setBounds(10,y,200,25);
        importPanel.add(chkImportViews);

        y+=vgap;
        chkImportProcedures = new JCheckBox("Import Procedures");
        chkImportProcedures.setBounds(10,y,200,25);
        importPanel.add(chkImportProcedures);

        y+=vgap;
        chkOverwriteExisting = new JCheckBox("Overwrite Existing "+Product.DAO_TERM+" Meta-Data");
        chkOverwriteExisting.setBounds(10,y,200,25);
        importPanel.add(chkOverwriteExisting);


    }

    public void initOptionPanel()
    {
        optionPanel = new JPanel();
        optionPanel.setLayout(null);

        // spacing between components
        int y = 10;
        // Same 40-pixel step as the Import tab, giving rows at y = 10, 50 and 90.
        int vgap = 40;

        chkTreatUniqueIndexAsPrimaryKey = new JCheckBox("Treat unique indexes as primary keys");
        chkTreatUniqueIndexAsPrimaryKey.setBounds(10,y,300,25);
        optionPanel.add(chkTreatUniqueIndexAsPrimaryKey);

        y+=vgap;
        chkCreateFindAll = new JCheckBox("Create findAll() methods");
        chkCreateFindAll.setBounds(10,y,300,25);
        optionPanel.add(chkCreateFindAll);

        y+=vgap;
        chkCreateFinderPerFk = new JCheckBox("Create finder for each foreign key");
        chkCreateFinderPerFk.setBounds(10,y,300,25);
        optionPanel.add(chkCreateFinderPerFk);
    }

    public Dimension getPreferredSize()
    {
        // Fixed at 400 by 400 pixels, whatever the contents.
        return new Dimension(400,400);
    }

    public String getTitle()
    {
        return "Import JDBC Data Source";
    }

    public void display()
    {
        // A data source name that is not in the combo box leaves its selection unchanged.
        cmbDataSource.setSelectedItem(config.getJdbcDatasourceName());
        chkImportTables.setSelected(config.isImportTables());
        chkImportViews.setSelected(config.isImportViews());
        chkImportProcedures.setSelected(config.isImportProcedures());
        chkOverwriteExisting.setSelected(config.isOverwriteExisting());
        chkTreatUniqueIndexAsPrimaryKey.setSelected(config.isTreatUniqueIndexAsPk());
    }

    public void save()
    {
        // The cast holds because the combo box is only ever given String names.
        config.setJdbcDatasourceName((String)cmbDataSource.getSelectedItem());
        config.setImportTables(chkImportTables.isSelected());
        config.setImportViews(chkImportViews.isSelected());
        config.setImportProcedures(chkImportProcedures.isSelected());
        config.setOverwriteExisting(chkOverwriteExisting.isSelected());
        config.setTreatUniqueIndexAsPk(chkTreatUniqueIndexAsPrimaryKey.isSelected());
    }

    /**
        @return list of validation errors, if any
    */
    public String[] getValidationErrors()
    {
        // Always an empty array, so this sheet reports no validation errors.
        return new String[0];
    }
}
