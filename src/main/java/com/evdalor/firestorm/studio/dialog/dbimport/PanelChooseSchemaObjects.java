/*
 * Panel for the schema-object wizard page: a table in a scroll pane above Select All and Select
 * None buttons, laid out at fixed pixel positions. The constructor flag decides whether a notice
 * is shown and whether the table and buttons start disabled with a tooltip.
 */
package com.evdalor.firestorm.studio.dialog.dbimport;

import com.evdalor.swing.PanelTester;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

public class PanelChooseSchemaObjects extends JPanel {

    protected JTable table;
    protected JScrollPane tableScrollPane;
    protected JButton selectAll;
    protected JButton selectNone;
    protected JCheckBox chkPartialSchema;

    public PanelChooseSchemaObjects(boolean enable) {
        setPreferredSize(new Dimension(600, 500));
        setLayout(null);
        int leftBorder = 20;
        // y is the running top edge and each block adds its height plus vgap; enabled, the table
        // sits at 20 and the buttons at 215, while the 40-pixel notice pushes them to 80 and 275.
        int y = 20;
        int vgap = 20;
        int tableHeight = 175;

        if (!enable) {
            JTextArea text = new JTextArea("Partial schema import is only available " +
                    "with a full Enterprise Edition license. " +
                    "Please hit 'Next' to import all database objects.");
            text.setLineWrap(true);
            text.setWrapStyleWord(true);
            // Giving the text area the panel background makes it read as a label.
            text.setBackground(this.getBackground());
            text.setBounds(leftBorder, y, 450, 40);
            add(text);
            y += 40 + vgap;
        }

        table = new JTable();
        table.setShowVerticalLines(true);
        table.setShowHorizontalLines(false);
        // Only one row can be highlighted at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane sp = new JScrollPane(table);
        sp.setBounds(leftBorder, y, 450, tableHeight);
        add(sp);
        y += tableHeight + vgap;

        selectAll = new JButton();
        selectAll.setBounds(leftBorder, y, 120, 25);
        add(selectAll);

        selectNone = new JButton();
        selectNone.setBounds(leftBorder + 140, y, 120, 25);
        add(selectNone);

        if (!enable) {
            String tooltip = "Partial schema import is only available with " +
                    "licensed versions of FireStorm/DAO Enterprise Edition";
            // The table takes the panel background so it looks inactive, and the same tooltip on
            // all three components explains why.
            table.setEnabled(false);
            table.setBackground(this.getBackground());
            selectAll.setEnabled(false);
            selectNone.setEnabled(false);
            table.setToolTipText(tooltip);
            selectAll.setToolTipText(tooltip);
            selectNone.setToolTipText(tooltip);
        }
    }

    public static void main(String [] args) {
        PanelTester.displayPanel(new PanelChooseSchemaObjects(true));
    }

    public JTable getTable() {
        return table;
    }

    public JButton getSelectAll() {
        return selectAll;
    }

    public JButton getSelectNone() {
        return selectNone;
    }

    public JCheckBox getChkPartialSchema() {
        return chkPartialSchema;
    }
}
