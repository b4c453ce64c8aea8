/*
 * Shows the driver jar paths from the studio's config in a single-selection list, with Add and
 * Remove buttons beside it. Both buttons change only the jars list and then call display(), which
 * puts a fresh model over that list. Nothing else reads jars until save() hands it to the config
 * as an array and has the studio write the settings.
 */
package com.evdalor.firestorm.studio.dialog.config;

import com.evdalor.firestorm.config.dom.FireStormConfig;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edits the list of JDBC driver jars in the settings. Add and Remove change a working copy; save()
 * puts it into the config and writes the settings file.
 */
public class JdbcDriversEditor extends CFBaseEditor {

    /** Working copy of the jar paths (Strings). */
    protected List jars;

    protected JList lstJars = new JList();

    public JdbcDriversEditor() {
        // The ArrayList copy is needed because the list from Arrays.asList has a fixed size, so
        // add and remove on it would throw UnsupportedOperationException.
        this.jars = new ArrayList(Arrays.asList(getConfig().getJdbcDriverClasspath()));
        this.lstJars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Dimension size = new Dimension(600, 250);
        this.setSize(size);
        this.setPreferredSize(size);

        // Two columns and three rows. The list column takes all extra width and the third row all
        // extra height, so the buttons in rows 0 and 1 keep their height when the editor grows.
        GridBagLayout mgr = LayoutHelper.gbl2(3, 2);
        mgr.columnWidths[0] = 500;
        mgr.columnWidths[1] = 100;
        mgr.columnWeights[0] = 1.0;
        mgr.columnWeights[1] = 0.0;
        mgr.rowWeights[0] = 0.0;
        mgr.rowWeights[1] = 0.0;
        mgr.rowWeights[2] = 1.0;
        this.setLayout(mgr);

        GridBagConstraints gbc = LayoutHelper.gbc(0, 0, 1, 3);
        gbc.fill = GridBagConstraints.BOTH;
        // The scroll pane fills its cell both ways, so it is the part that grows with the editor.
        this.add(new JScrollPane(lstJars), gbc);

        gbc = LayoutHelper.gbc(1, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(new JButton(new AbstractAction("Add", CFIconFactory.getInstance().loadIcon("add")) {
            public void actionPerformed(ActionEvent e) {
                addJar();
            }
        }), gbc);

        gbc = LayoutHelper.gbc(1, 1);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        this.add(new JButton(new AbstractAction("Remove", CFIconFactory.getInstance().loadIcon("delete")) {
            public void actionPerformed(ActionEvent e) {
                removeJar();
            }
        }), gbc);

        // Called last so that the list shows the copied paths as soon as the editor is built.
        display();
    }

    protected FireStormConfig getConfig() {
        return StudioImpl.getInstance().getFireStormConfig();
    }

    public String getTitle() {
        return "Configure JDBC Drivers";
    }

    /** Lets the user pick a jar file and appends it to the list. */
    protected void addJar() {
        File jar = StudioImpl.getInstance().chooseJarFile();
        // A null file leaves the list and the view as they were. Otherwise the path is stored
        // absolute, so it does not depend on the working directory.
        if (jar != null) {
            jars.add(jar.getAbsolutePath());
            display();
        }
    }

    /** Removes the selected jar from the list. */
    protected void removeJar() {
        int index = lstJars.getSelectedIndex();
        // getSelectedIndex gives -1 when no row is selected, and then nothing is removed.
        if (index >= 0) {
            jars.remove(index);
            display();
        }
    }

    /** Shows the working copy; the model is set anew as ClassPathListModel does not notify the list. */
    public void display() {
        // The base display runs first, and then the list model is replaced.
        super.display();
        lstJars.setModel(new ClassPathListModel(jars));
    }

    public void save() {
        // The sized String[] makes toArray return a String[], which the raw List requires as a
        // cast. The config is updated before saveConfig so that the file gets the new list.
        getConfig().setJdbcDriverClasspath((String[]) jars.toArray(new String[jars.size()]));
        StudioImpl.getInstance().saveConfig();
    }
}
