/*
 * Lists the named JDBC data sources and lets the user add, edit and remove them. It works on a
 * private copy of the studio's data-source settings, made by serialising and deserialising them
 * through MarshalledObject. Edits change only that copy until save() puts it into the studio
 * config, writes the config, and takes a fresh copy. Adding saves at once, while removal waits for
 * the next save(). Edit opens a separate editor dialog on the entry held in the copy.
 */
package com.evdalor.firestorm.studio.dialog.config;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.config.dom.JdbcDataSourceConfig;
import com.evdalor.firestorm.config.dom.JdbcDataSourcesConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFOptionPane;
import com.evdalor.swing.IconFactory;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.MarshalledObject;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class JdbcDatasourceEditor extends CFBaseEditor {
    
    /**
     * Working copy of the data-source settings. After each save() it is a new object, separate
     * from the one then stored in the studio config.
     */
    protected JdbcDataSourcesConfig dataSources;

    //
    // copy of all datasources - make all changes to this copy and then only update the main datasources
    // if the save action is performed - allows for cancel().
    //
    
    protected JList lstDatasource;

    protected JButton btnAddDataSource;
    protected JButton btnEditDataSource;
    protected JButton btnRemoveDataSource;

    public JdbcDatasourceEditor() {
        super();

        this.lstDatasource = new JList();
        this.lstDatasource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.btnAddDataSource = new JButton();
        this.btnEditDataSource = new JButton();
        this.btnRemoveDataSource = new JButton();

        // The copy must exist before display() reads it. A failed copy throws out of the
        // constructor.
        this.takeConfigCopy();
        
        Dimension size = new Dimension(300, 300);
        this.setSize(size);
        this.setPreferredSize(size);

        // Column 0 holds the list and takes all extra width. Only row 3 has weight, so the three
        // buttons stay packed at the top and the empty row below absorbs extra height.
        GridBagLayout mgr = LayoutHelper.gbl2(4, 2);
        mgr.columnWidths[0] = 200;
        mgr.columnWidths[1] = 100;
        mgr.columnWeights[0] = 1.0;
        mgr.columnWeights[1] = 0.0;
        mgr.rowWeights[0] = 0.0;
        mgr.rowWeights[1] = 0.0;
        mgr.rowWeights[2] = 0.0;
        mgr.rowWeights[3] = 1.0;

        this.setLayout(mgr);

        GridBagConstraints gbc;

        gbc = LayoutHelper.gbc(0, 0, 1, 6);
        this.add(new JScrollPane(lstDatasource), gbc);

        gbc = LayoutHelper.gbc(1, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(btnAddDataSource, gbc);

        gbc = LayoutHelper.gbc(1, 1);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(btnEditDataSource, gbc);

        gbc = LayoutHelper.gbc(1, 2);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(btnRemoveDataSource, gbc);

        //
        // Set button Actions
        //

        IconFactory iconFactory = CFIconFactory.getInstance();
        
        // Each action only forwards to the matching method and supplies the button's text and
        // icon.
        this.btnAddDataSource.setAction(
                 new AbstractAction("Add", iconFactory.loadIcon("add")) {
                     public void actionPerformed(ActionEvent e) {
                         addDS();
                     }
                 });

        this.btnEditDataSource.setAction(
                new AbstractAction("Edit", iconFactory.loadIcon("edit")) {
                    public void actionPerformed(ActionEvent e) {
                        editDS();
                    }
                });

        this.btnRemoveDataSource.setAction(
                new AbstractAction("Remove", iconFactory.loadIcon("delete")) {
                    public void actionPerformed(ActionEvent e) {
                        removeDS();
                    }
                });
    }

    protected void takeConfigCopy() {
        try {
            // MarshalledObject serialises the settings when it is built, and get() deserialises
            // them into a new object graph, giving a deep copy.
            MarshalledObject mo = new MarshalledObject(StudioImpl.getInstance().getFireStormConfig().getJdbcDataSourcesConfig());
            dataSources = (JdbcDataSourcesConfig)mo.get();
        } catch (Exception e) {
            // Any failure is logged with its stack trace and rethrown as a RuntimeException that
            // carries only the message.
            LogHelper.getDefaultLogger().error("internal error",e);
            throw new RuntimeException("Failed to take copy of current config: "+e.getMessage());
        }
    }
    
    public String getTitle() {
        return "Configure JDBC Data Sources";
    }

    public void showDataSource() {
    }
    
    public void save() {
        // The working copy itself becomes the stored settings and is written out. The fresh copy
        // taken afterwards keeps later edits in this editor from touching what was just stored.
        StudioImpl.getInstance().getFireStormConfig().setJdbcDataSourcesConfig(dataSources);
        StudioImpl.getInstance().saveConfig();

        takeConfigCopy();
    }

    public void addDS() {
        //
        // ask user for name for new datasource
        //
        String name = JOptionPane.showInputDialog("Please enter a name for the JDBC Datasource");
        // A null name means the input dialog was cancelled. Any other text is checked only against
        // existing names before it becomes a new entry.
        if (name==null) {
            return;
        }

        //
        // check that name hasn't already been used
        //
        if (dataSources.getDataSource(name) != null) {
            CFOptionPane.showMessageDialog("There is a already a data source named '"+name+"'");
            return;
        }

        //
        // create new datasource
        //
        JdbcDataSourceConfig currentDataSource = new JdbcDataSourceConfig(name);

        //
        // take copy and add ds to copy
        //
        dataSources.addDataSource(currentDataSource);
        
        // The new entry is saved at once, then display() rebuilds the list from the fresh copy.
        // Setting a new model drops the selection, so the new name is selected and scrolled into
        // view only after that.
        this.save();
        this.display();
        
        this.lstDatasource.setSelectedValue(name, true);
    }

    public void removeDS() {
        // Like any other edit, the removal is written only by the next save(), so a declined
        // removal or a cancelled editor leaves the settings as they were.
        String dsName = (String)this.lstDatasource.getSelectedValue();

        // nothing selected, nothing to remove
        if (dsName == null) {
            return;
        }

        //
        // confirm removal
        //
        int option = JOptionPane.showConfirmDialog(StudioImpl.getInstance().getFrame(), "Are you sure you want to remove datasource '"+dsName+"'?");
        
        //
        // remove datasource from display list - change will not take effect until save
        //
        if (option==JOptionPane.YES_OPTION) {
            // Only a Yes answer removes the entry; No, Cancel or closing the dialog keeps it.
            dataSources.removeDataSource(dsName);
            this.display();
        }
    }

    /**
     * Load registered JDBC datasources into list display.
     * 
     * @see com.evdalor.swing.CFEditor#display()
     */
    public void display() {
        super.display();

        //
        // create a model based on currently registered datasources
        //
        
        DefaultListModel model = new DefaultListModel();

        // A new model of names is built in the order getDataSourceList returns them. Setting it
        // replaces the old model, which clears any selection.
        JdbcDataSourceConfig[] config = this.dataSources.getDataSourceList();
        for (int i=0; i<config.length; i++) {
            model.addElement(config[i].getName());
        }

        //
        // set the model
        //
        
        this.lstDatasource.setModel(model);
    }

    /**
     * Open an editor dialog for the selected JDBC DataSource.
     */
    public void editDS() {
        String name;
        JdbcDataSourceConfig ds;

        name = (String)this.lstDatasource.getSelectedValue();

        if (name!=null) {
            // The entry comes from the working copy, so changes made to it reach the stored config
            // only through this editor's save().
            ds = this.dataSources.getDataSource(name);
            CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), new JdbcDatasourceEntryEditor(ds));
            dlg.setVisible(true);
        }
    }
}
