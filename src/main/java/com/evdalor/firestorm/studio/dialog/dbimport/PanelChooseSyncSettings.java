/*
 * Panel with three checkboxes, for importing new objects, overwriting existing ones and removing
 * deleted ones, each followed by a wrapped description, all at fixed pixel positions. The getters
 * expose the checkboxes so the wizard page can copy them to and from its configuration.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.swing.PanelTester;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PanelChooseSyncSettings extends JPanel {

    protected JTextArea introduction;
    protected JCheckBox importNew;
    protected JCheckBox importExisting;
    protected JCheckBox importDeleted;
    protected JTextArea describeImportNew;
    protected JTextArea describeImportExisting;
    protected JTextArea describeImportDeleted;

    public PanelChooseSyncSettings() {
        setLayout(null);
        // The last description ends at y 270, inside the 300-pixel preferred height.
        setPreferredSize(new Dimension(500, 300));

        // x is the checkbox column and x2 the indented description column; w2 = 450 - (50 - 20) =
        // 420 keeps descriptions ending at the same right edge, x 470, as the checkboxes.
        int x = 20;
        int x2 = 50;
        int y = 20;
        int vgap = 20;
        int w = 450;
        int w2 = w - (x2 - x);
        int h = 20;

        importNew = new JCheckBox("Import new database objects");
        importNew.setBounds(x, y, w, h);
        add(importNew);
        // Each block advances y by vgap below the checkbox, then 50 for the description plus vgap,
        // 90 in all: checkboxes sit at y 20, 110 and 200, descriptions at 40, 130 and 220.
        y += vgap;
        describeImportNew = new JTextArea("Select this option to import all new " +
                "tables, columns, indexes, views, and stored procedures that have " +
                "been created in the database since the last time that you imported " +
                "the schema");
        describeImportNew.setBounds(x2, y, w2, 50);
        // Matching the panel background and wrapping at word boundaries makes the text area read
        // as a multi-line label; the same settings are repeated for each description.
        describeImportNew.setBackground(this.getBackground());
        describeImportNew.setLineWrap(true);
        describeImportNew.setWrapStyleWord(true);
        add(describeImportNew);
        y += 50 + vgap;

        importExisting = new JCheckBox("Import existing database objects");
        importExisting.setBounds(x, y, w, h);
        add(importExisting);
        y += vgap;
        describeImportExisting = new JTextArea("Select this option to overwrite any " +
                "modifications that you have made to the project file  and reset all " +
                "information to match the database schema");
        describeImportExisting.setBounds(x2, y, w2, 50);
        describeImportExisting.setBackground(this.getBackground());
        describeImportExisting.setLineWrap(true);
        describeImportExisting.setWrapStyleWord(true);
        add(describeImportExisting);
        y += 50 + vgap;

        importDeleted = new JCheckBox("Remove objects that no longer exist in the database");
        importDeleted.setBounds(x, y, w, h);
        add(importDeleted);
        y += vgap;
        describeImportDeleted = new JTextArea("Select this option only if you want to " +
                "remove all objects from the project file  that are not in the current selection");
        describeImportDeleted.setBounds(x2, y, w2, 50);
        describeImportDeleted.setBackground(this.getBackground());
        describeImportDeleted.setLineWrap(true);
        describeImportDeleted.setWrapStyleWord(true);
        add(describeImportDeleted);
        y += 50 + vgap;
    }

    public static void main(String [] args) {
        PanelTester.displayPanel(new PanelChooseSyncSettings());
    }

    public JTextArea getIntroduction() {
        return introduction;
    }

    public JCheckBox getImportNew() {
        return importNew;
    }

    public JCheckBox getImportExisting() {
        return importExisting;
    }

    public JCheckBox getImportDeleted() {
        return importDeleted;
    }

    public JTextArea getDescribeImportNew() {
        return describeImportNew;
    }

    public JTextArea getDescribeImportExisting() {
        return describeImportExisting;
    }

    public JTextArea getDescribeImportDeleted() {
        return describeImportDeleted;
    }
}
