/*
 * Panel that maps one foreign-key column pair by choosing a column of the child table and a
 * primary-key column of the parent table. The constructor places the widgets and fills both
 * combos, then display() selects the names currently held by fkCol, and save() writes the two
 * selections back into fkCol.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.swing.CFBaseEditor;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TableDaoFkColumnPropertySheet extends CFBaseEditor {
    protected TableDao child;
    protected TableDao parent;
    protected ForeignKeyColumn fkCol;

    protected JComboBox childColumn;
    protected JComboBox parentColumn;

    public TableDaoFkColumnPropertySheet(TableDao child, TableDao parent, ForeignKeyColumn fkCol) {
        super();

        this.child = child;
        this.parent = parent;
        this.fkCol = fkCol;

        // With a null layout every component needs explicit bounds: the labels sit at y=20 and the
        // combos at y=60, with child widgets at x=20 and parent widgets at x=200.
        setLayout(null);
        int y = 20;
        JLabel lbl = new JLabel(child.getSqlName() + ":");
        lbl.setBounds(20, y, 150, 20);
        add(lbl);
        lbl = new JLabel(parent.getSqlName() + ":");
        lbl.setBounds(200, y, 150, 20);
        add(lbl);
        y += 40;
        childColumn = new JComboBox(child.getColumnSqlNames());
        childColumn.setBounds(20, y, 150, 20);
        add(childColumn);
        // The parent side lists only primary-key columns, so a pair can point only at a key column
        // of the parent.
        parentColumn = new JComboBox(parent.getPrimaryKeyColumnSqlNames());
        parentColumn.setBounds(200, y, 150, 20);
        add(parentColumn);

        setPreferredSize(new Dimension(400, 200));
        display();
    }

    public JPanel getPanel() {
        return this;
    }

    public String getTitle() {
        return null;
    }

    public void display() {
        super.display();
        // For a non-editable JComboBox, a name that is not in the list is ignored, so a new column
        // with empty names keeps the first item selected.
        this.childColumn.setSelectedItem(fkCol.getSqlName());
        this.parentColumn.setSelectedItem(fkCol.getRefSqlName());
    }

    public void save() {
        // Both combos are filled from String arrays, so the casts match the items.
        this.fkCol.setSqlName((String) childColumn.getSelectedItem());
        this.fkCol.setRefSqlName((String) parentColumn.getSelectedItem());
    }

    public String[] getValidationErrors() {
        return new String[0];
    }
}
