/*
 * Edits one foreign key of a table DAO, where the DAO is the child and the referenced table is the
 * parent. The parent choices are the SQL names of tables that have a primary key, sorted. The
 * cardinality and navigation combos get their items from updateTerms, which rebuilds the label
 * fields from the two table names, so display() and save() always compare against the labels built
 * most recently. display() copies fk into the widgets and save() copies the widgets back into fk.
 * The Add button saves the form before opening the column sheet, and Remove deletes the selected
 * column pair by its index.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.jingo.source.helper.SourceHelper;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListDataListener;

public class TableDaoFkPropertySheet extends CFBaseEditor {
    // from the perspective of the specified table
    protected Database db;
    protected TableDao dao;
    protected ForeignKey fk;

    protected JComboBox cmbRefTable;
    protected JComboBox cmbCardinality;
    protected JComboBox cmbNavigation;
    protected JList fkList;
    protected JButton btnAdd;
    protected JButton btnRemove;
    protected JTextField txtNavToParentTerm;
    protected JTextField txtNavToChildTerm;

    protected static final String REL_CONTAINS = "Parent Contains Child";
    protected static final String REL_REFERENCE = "Parent References Child";

    /**
     * These are instance fields and not constants because updateTerms replaces each label with
     * text that names the tables. The combo items and the equals checks in display() and save()
     * must use the same current values.
     */
    protected String ONE_TO_ONE = "One to One";
    protected String ONE_TO_MANY = "One to Many";
    protected String DIRECTION_UNI_PARENT_TO_CHILD = "Unidirectional, Parent -> Child";
    protected String DIRECTION_UNI_CHILD_TO_PARENT = "Unidirectional, Child -> Parent";
    protected String DIRECTION_BIDIRECTIONAL = "Bidirectional";

    public TableDaoFkPropertySheet(Database db, TableDao dao, ForeignKey fk) {
        super();
        this.db = db;
        this.dao = dao;
        this.fk = fk;

        txtNavToParentTerm = new JTextField("", 30);
        txtNavToChildTerm = new JTextField("", 30);

        // Only tables with a primary key can be parents, which matches the column sheet offering
        // only parent primary-key columns.
        List pkTables = new ArrayList();
        TableDao[] table = db.getTableList();
        for (int i = 0; i < table.length; i++) {
            if (table[i].hasPrimaryKey()) {
                pkTables.add(table[i].getSqlName());
            }
        }
        Collections.sort(pkTables);
        String[] tableName = new String[pkTables.size()];
        pkTables.toArray(tableName);

        cmbRefTable = new JComboBox(tableName);
        // A change of selection fires DESELECTED and then SELECTED, so filtering on SELECTED
        // rebuilds the labels and the child-to-parent term once per change.
        cmbRefTable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String parentTableName = (String) cmbRefTable.getSelectedItem();
                    updateTerms(parentTableName);
                }
            }

        });
        // A key that already names its referenced table has the parent combo locked, so its column
        // pairs keep pointing at the same table.
        if (fk.getReferencedTable() != null && fk.getReferencedTable().trim().length() > 0) {
            cmbRefTable.setEnabled(false);
            cmbRefTable.setToolTipText("Once a foreign-key has been created you cannot change the table it refers to. You should instead delete it and create a new foreign key");
        }
        cmbCardinality = new JComboBox();
        cmbNavigation = new JComboBox();
        // A key with no referenced table yet gets its labels built with the text "TBD" as the
        // parent name.
        this.updateTerms(this.fk.getReferencedTable() == null ? "TBD" : this.fk.getReferencedTable());


        fkList = new JList();
        fkList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // save() runs first so that the parent chosen in the combo reaches fk before db.getTable
        // looks it up.
        btnAdd = new JButton(new AbstractAction("Add") {
            public void actionPerformed(ActionEvent e) {
                save();
                ForeignKeyColumn fkCol = new ForeignKeyColumn("", "");

                // When no parent table resolves, the button does nothing.
                TableDao parent = db.getTable(fk.getReferencedTable());
                // try and get a default for easier use
                if (parent != null) {
                    TableDaoColumn[] parentPkCol = parent.getPrimaryKeyColumnList();
                    // With a single-column parent key, e.g. CUSTOMER_ID, the pair is preset to
                    // CUSTOMER_ID on both sides, but only when the child table has a column with
                    // that same SQL name.
                    if (parentPkCol.length == 1) {
                        if (dao.getColumn(parentPkCol[0].getSqlName()) != null) {
                            fkCol.setSqlName(parentPkCol[0].getSqlName());
                            fkCol.setRefSqlName(parentPkCol[0].getSqlName());
                        }
                    }
                    TableDaoFkColumnPropertySheet columnPropertySheet = new TableDaoFkColumnPropertySheet(dao, parent, fkCol);
                    CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), columnPropertySheet);
                    dlg.setVisible(true);
                    // The column pair is added to fk only when the dialog ends with OK; otherwise
                    // fkCol is discarded.
                    if (dlg.isOk()) {
                        fk.addColumn(fkCol);
                        display();
                    }
                }
            }
        });
        btnRemove = new JButton(new AbstractAction("Remove") {
            public void actionPerformed(ActionEvent e) {
                // The list rows are built in fk.getColumnList() order, so the selected index is
                // also the column's index in the key.
                if (fkList.getSelectedValue() != null) {
                    fk.removeColumn(fkList.getSelectedIndex());
                    display();
                }
            }
        });

        // The grid has labels in column 0, editors in column 1, and the Add and Remove buttons in
        // column 2 beside the column list.
        setLayout(LayoutHelper.gbl2(8, 4));
        setPreferredSize(new Dimension(550, 400));
        int row = 0;
        add(new JLabel("Parent Table:"), LayoutHelper.gbc(0, row));
        add(cmbRefTable, LayoutHelper.gbc(1, row));
        row++;
        add(new JLabel("Cardinality:"), LayoutHelper.gbc(0, row));
        add(cmbCardinality, LayoutHelper.gbc(1, row));
        row++;
        add(new JLabel("Navigation:"), LayoutHelper.gbc(0, row));
        add(cmbNavigation, LayoutHelper.gbc(1, row));
        row++;
        add(new JLabel("Child-to-Parent Term:"), LayoutHelper.gbc(0, row));
        add(txtNavToParentTerm, LayoutHelper.gbc(1, row));
        row++;
        add(new JLabel("Parent-to-Child Term:"), LayoutHelper.gbc(0, row));
        add(txtNavToChildTerm, LayoutHelper.gbc(1, row));
        row++;
        add(new JLabel("Foreign Key Columns:"), LayoutHelper.gbc(0, row));
        add(new JScrollPane(fkList), LayoutHelper.gbc(1, row, 1, 3));
        add(btnAdd, LayoutHelper.gbc(2, row));
        row++;
        add(btnRemove, LayoutHelper.gbc(2, row));
        row++;
        display();
    }

    /**
     * The model reads fk on every call instead of keeping a copy, and it drops listeners, so
     * display() installs a new instance to make the JList pick up changes.
     */
    protected ListModel createFkColumnModel() {
        return new ListModel() {

            public int getSize() {
                return fk.getColumnList().length;
            }

            public Object getElementAt(int index) {
                // A row reads child.column <--> parent.refColumn, e.g. ORDERS.CUSTOMER_ID <-->
                // CUSTOMER.ID.
                return dao.getSqlName() + "." + fk.getColumnList()[index].getSqlName() + " <--> " + fk.getReferencedTable() + "." + fk.getColumnList()[index].getRefSqlName();
            }

            public void addListDataListener(ListDataListener l) {
            }

            public void removeListDataListener(ListDataListener l) {
            }
        };
    }

    public String getTitle() {
        return "Foreign Key Editor";
    }

    /**
     * display() also writes to fk when the parent-to-child term is empty, so opening the sheet can
     * change the key even if the dialog is cancelled.
     */
    public void display() {
        super.display();
        // default the parent-to-child term to the child's java name
        if (this.fk.getNavToChildTerm() == null || this.fk.getNavToChildTerm().length() == 0) {
            this.fk.setNavToChildTerm(SourceHelper.decapitalize(this.dao.getJavaName()));
        }
        cmbRefTable.setSelectedItem(fk.getReferencedTable());
        // cardinality 2 is one-to-many, 1 is one-to-one
        cmbCardinality.setSelectedItem(fk.getCardinality() == ForeignKey.ONE_TO_MANY ? ONE_TO_MANY : ONE_TO_ONE);
        // The bidirectional state is checked first and takes precedence over the single-direction
        // flags.
        if (fk.isBidirectional()) {
            cmbNavigation.setSelectedItem(DIRECTION_BIDIRECTIONAL);
        } else {
            cmbNavigation.setSelectedItem(fk.isNavChildToParent() ? DIRECTION_UNI_CHILD_TO_PARENT : DIRECTION_UNI_PARENT_TO_CHILD);
        }

        fkList.setModel(createFkColumnModel());
        // The stored term replaces whatever default updateTerms put into the field.
        txtNavToParentTerm.setText(fk.getNavToParentTerm());
        txtNavToChildTerm.setText(fk.getNavToChildTerm());
    }

    public void save() {
        fk.setReferencedTable((String) cmbRefTable.getSelectedItem());
        if (cmbCardinality.getSelectedItem().equals(ONE_TO_ONE)) {
            // One-to-one is written as the literal 1, while one-to-many uses the ForeignKey
            // constant.
            fk.setCardinality(1);
        } else {
            fk.setCardinality(ForeignKey.ONE_TO_MANY);
        }

        // Any label other than the two unidirectional ones, which is the bidirectional label,
        // turns on both directions.
        if (cmbNavigation.getSelectedItem().equals(DIRECTION_UNI_PARENT_TO_CHILD)) {
            fk.setNavParentToChild(true);
            fk.setNavChildToParent(false);
        } else if (cmbNavigation.getSelectedItem().equals(DIRECTION_UNI_CHILD_TO_PARENT)) {
            fk.setNavParentToChild(false);
            fk.setNavChildToParent(true);
        } else {
            fk.setNavParentToChild(true);
            fk.setNavChildToParent(true);
        }

        fk.setNavToParentTerm(txtNavToParentTerm.getText());
        fk.setNavToChildTerm(txtNavToChildTerm.getText());
    }

    /**
     * With child ORDERS and parent CUSTOMER this builds labels such as One "CUSTOMER" to Many
     * "ORDERS" and Unidirectional, "ORDERS" --> "CUSTOMER". The child-to-parent field is set from
     * SourceHelper.decapitalize of the parent's Java name only when the parent table exists.
     */
    protected void updateTerms(String parentTableName) {
        TableDao refTable = db.getTable(parentTableName);
        if (refTable != null) {
            txtNavToParentTerm.setText(SourceHelper.decapitalize(refTable.getJavaName()));
        }
        String childTable = "\"" + this.dao.getSqlName() + "\"";
        String parentTable = "\"" + parentTableName + "\"";

        ONE_TO_ONE = "One " + parentTable + " to One " + childTable;
        ONE_TO_MANY = "One " + parentTable + " to Many " + childTable;

        // After the items are cleared and added again, the first item added becomes the selection.
        // Cardinality therefore falls back to one-to-one and navigation to child-to-parent until
        // display() sets them.
        cmbCardinality.removeAllItems();
        cmbCardinality.addItem(ONE_TO_ONE);
        cmbCardinality.addItem(ONE_TO_MANY);

        DIRECTION_UNI_PARENT_TO_CHILD = "Unidirectional, " + parentTable + " --> " + childTable;
        DIRECTION_UNI_CHILD_TO_PARENT = "Unidirectional, " + childTable + " --> " + parentTable;
        DIRECTION_BIDIRECTIONAL = "Bidirectional, " + parentTable + " <--> " + childTable;
        cmbNavigation.removeAllItems();
        cmbNavigation.addItem(DIRECTION_UNI_CHILD_TO_PARENT);
        cmbNavigation.addItem(DIRECTION_UNI_PARENT_TO_CHILD);
        cmbNavigation.addItem(DIRECTION_BIDIRECTIONAL);
    }
}
