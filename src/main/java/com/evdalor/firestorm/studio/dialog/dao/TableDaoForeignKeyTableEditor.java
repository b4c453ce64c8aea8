/*
 * Shows the foreign keys of one table DAO in a grid with the navigation term and icon, the parent
 * table, and the comma-joined child column names. Add creates an empty ForeignKey, edits it in
 * TableDaoFkPropertySheet and attaches it only on OK. Edit opens the same sheet on the existing
 * key and refreshes whatever the outcome, and delete removes the key object after a confirmation.
 * refresh() replaces the model because the model keeps the array returned by getForeignKeyList at
 * construction.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFTableEditor;
import com.evdalor.swing.CFTableModel;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class TableDaoForeignKeyTableEditor extends CFTableEditor {
    protected Database db;
    protected TableDao dao;
    /**
     * Set again from StudioImpl on each edit and delete before it is used as the dialog owner.
     */
    private JFrame frame;

    public TableDaoForeignKeyTableEditor(Database db, TableDao dao) {
        this.db = db;
        this.dao = dao;
        // The grid is filled as soon as the editor is built.
        this.refresh();
    }

    public void refresh() {
        table.setModel(new TableDaoForeignKeyTableModel(dao));
    }

    public void addItem() {
        ForeignKey fk = new ForeignKey();
        TableDaoFkPropertySheet editor = new TableDaoFkPropertySheet(db, dao, fk);
        CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), editor);
        dlg.setVisible(true);
        // On cancel the new ForeignKey is dropped and the DAO keeps its old list.
        if (dlg.isOkPressed()) {
            dao.addForeignKey(fk);
            this.refresh();
        }
    }

    public void editItem(Object item) {
        ForeignKey fk = (ForeignKey) item;
        TableDaoFkPropertySheet fkEditor = new TableDaoFkPropertySheet(db, dao, fk);

        frame = StudioImpl.getInstance().getFrame();
        CFEditorDialog dlg = new CFEditorDialog(frame, fkEditor);
        dlg.setVisible(true);
        refresh();
    }

    public void deleteItem(Object item) {
        frame = StudioImpl.getInstance().getFrame();
        ForeignKey fk = (ForeignKey) item;
        // Keys are named in the prompt by their referenced table.
        if (confirm(frame, "Are you sure you want to delete foreign key to table '" + fk.getReferencedTable() + "'?")) {
            dao.removeForeignKey(fk);
            this.refresh();
        }
    }

    public boolean isMoveEnabled() {
        return false;
    }

    /**
     * Left empty because isMoveEnabled reports that rows cannot be reordered.
     */
    public void moveItem(int oldIndex, int newIndex) {
        // not supported
    }

    class TableDaoForeignKeyTableModel extends CFTableModel {
        protected String[] HEADER = new String[]{"Name", "Parent Table", "Columns"};

        protected TableDao dao;
        protected ForeignKey[] foreignKeys;

        public TableDaoForeignKeyTableModel(TableDao dao) {
            this.dao = dao;
            this.foreignKeys = dao.getForeignKeyList();
        }

        public Object getItem(int row) {
            return foreignKeys[row];
        }

        public int getColumnCount() {
            return HEADER.length;
        }

        public int getRowCount() {
            return foreignKeys.length;
        }

        public String getColumnName(int column) {
            return HEADER[column];
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            ForeignKey key = foreignKeys[rowIndex];
            switch (columnIndex) {
                case 0:
                    // The Name column shows the child-to-parent navigation term, so a key with no
                    // term shows only the icon.
                    return new JLabel(key.getNavToParentTerm(), CFIconFactory.getInstance().loadIcon("fkey"), SwingConstants.LEFT);
                case 1:
                    return key.getReferencedTable();
                case 2:
                    // The child column names are joined with ", ", e.g. CUSTOMER_ID and REGION_ID
                    // become "CUSTOMER_ID, REGION_ID", and a key with no columns gives an empty
                    // string.
                    StringBuffer buf = new StringBuffer();
                    ForeignKeyColumn[] col = key.getColumnList();
                    for (int i = 0; i < col.length; i++) {
                        if (i > 0) buf.append(", ");
                        buf.append(col[i].getSqlName());
                    }
                    return buf.toString();
                default:
                    return "ERR";
            }
        }
    }
}
