/*
 * Shows the finders of one table DAO in a three-column grid (name with icon, query kind, multi-row
 * flag) and lets the user add, edit and delete them through modal dialogs. Each change is made on
 * the TableDao and is followed by display(), which builds a new model from dao.getFinderList(), so
 * the grid always works from a fresh array snapshot. Adding asks for a name first, then opens a
 * property sheet on a new finder, and attaches it to the DAO only when the dialog closes with OK.
 * The primary-key finder cannot be deleted here, and rows cannot be reordered.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFTableEditor;
import com.evdalor.swing.CFTableModel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class TableDaoFinderTableEditor extends CFTableEditor {
    protected Database db;
    protected TableDao dao;

    public TableDaoFinderTableEditor(Database db, TableDao dao) {
        this.db = db;
        this.dao = dao;
    }

    /**
     * Replaces the whole model instead of updating it, because the model copies the finder array
     * once in its constructor; every add, edit and delete calls this afterwards.
     */
    public void display() {
        LogHelper.getDefaultLogger().info("updating finder table");
        table.setModel(new TableDaoFinderTableModel(dao));
    }

    public void addItem() {
        String name = JOptionPane.showInputDialog(StudioImpl.getInstance().getFrame(), "Please enter a name for the new finder");
        // JOptionPane returns null when the prompt is cancelled, so nothing is created in that
        // case.
        if (name != null) {
            TableDaoFinder finder = new TableDaoFinder(name);

            TableDaoFinderPropertySheet editor = new TableDaoFinderPropertySheet(finder);
            CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), editor);
            dlg.setVisible(true);
            // On cancel the new finder is simply dropped and the DAO is left untouched.
            if (dlg.isOkPressed()) {
                dao.addFinder(finder);
                this.display();
            }
        }
    }

    /**
     * The sheet is given the existing finder object, and the grid is rebuilt whichever button
     * closed the dialog.
     */
    public void editItem(Object item) {
        TableDaoFinder finder = (TableDaoFinder) item;

        TableDaoFinderPropertySheet editor = new TableDaoFinderPropertySheet(finder);
        CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), editor);
        dlg.setVisible(true);
        this.display();
    }

    public void deleteItem(Object item) {
        TableDaoFinder finder = (TableDaoFinder) item;

        // Removing the primary-key finder is refused here, and the message points the user to
        // removing the table's primary key instead.
        if (finder.isPrimaryKeyFinder()) {
            showInformationMessage(StudioImpl.getInstance().getFrame(), "Cannot Remove Finder", "The Primary Key finder can only removed by removing the primary key from this Table " + Product.DAO_TERM + ".");
        } else {
            if (confirm(StudioImpl.getInstance().getFrame(), "Are you sure you want to delete finder '" + finder.getName() + "'?")) {
                // Removal is by finder name, so the DAO's lookup by name decides which entry goes.
                this.dao.removeFinder(finder.getName());
                this.display();
            }
        }
    }

    /**
     * Reports that rows cannot be reordered; moveItem below is left empty to match.
     */
    public boolean isMoveEnabled() {
        return false;
    }

    public void moveItem(int oldIndex, int newIndex) {
        // not supported
    }


    /**
     * Read-only view over the finder array taken when the model is built; getItem hands the editor
     * the finder object for a row.
     */
    class TableDaoFinderTableModel extends CFTableModel {
        protected String[] HEADER = new String[]{"Name", "Type", "Multi-row"};

        protected TableDao dao;
        protected TableDaoFinder[] finders;

        public TableDaoFinderTableModel(TableDao dao) {
            this.dao = dao;
            this.finders = dao.getFinderList();
        }

        public Object getItem(int row) {
            return finders[row];
        }

        public int getColumnCount() {
            return HEADER.length;
        }

        public int getRowCount() {
            return finders.length;
        }

        public String getColumnName(int column) {
            return HEADER[column];
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            TableDaoFinder finder = finders[rowIndex];
            switch (columnIndex) {
                case 0:
                    // Column 0 returns a JLabel with the finder icon rather than a plain string.
                    return new JLabel(finder.getName(), CFIconFactory.getInstance().loadIcon("finder"), SwingConstants.LEFT);
                case 1:
                    // query type 0 is a full SELECT statement, anything else a WHERE clause
                    return (finder.getQueryType() == TableDaoFinder.QUERY_SELECT) ? "SELECT" : "WHERE";
                case 2:
                    // The multi-row column returns a JCheckBox whose checked state mirrors
                    // isMultiFinder().
                    return new JCheckBox("", finder.isMultiFinder());
                default:
                    return "ERR";
            }
        }
    }
}
