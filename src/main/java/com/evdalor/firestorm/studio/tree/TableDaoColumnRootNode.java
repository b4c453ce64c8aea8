/*
 * Shows a table's columns as a "Columns" folder in the studio tree and lets the user add a column
 * from its popup menu. getChildren wraps each column from table.getColumnList in a
 * TableDaoColumnNode that shares this node's db and table. The Add Column action first adds a
 * column with VARCHAR(50) string defaults to the TableDao model. It then inserts the matching
 * child node at the selected path.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;

import java.awt.event.ActionEvent;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Root tree-node for <code>TableDao</code> columns.
 */
public class TableDaoColumnRootNode extends CFTreeNodeEx {

    /**
     * Construct a new node based on the specified TableDao.
     */
    public TableDaoColumnRootNode (Database db, TableDao table) {
        this.db = db;
        this.table = table;
    }

    /**
     * Builds fresh child nodes on every call, one per column, in the array's order; a table with
     * no columns yields an empty list.
     */
    public List getChildren () {
        List list = new ArrayList ();
        TableDaoColumn[] column = table.getColumnList ();
        for (int i=0; i<column.length; i++) {
            list.add (new TableDaoColumnNode(db,table,column[i]));
        }
        return list;
    }

    /**
     * Answers false, so this folder does not mark its column children for sorting; the order they
     * get comes from getColumnList.
     */
    public boolean requiresSorting () {
        return false;
    }

    public boolean isLeaf () {
        return false;
    }

    public String getIconName () {
        return "folder";
    }

    public String toString () {
        return "Columns";
    }

    public JPopupMenu createPopupMenu (CFTree tree, TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Add Column", CFIconFactory.getInstance().loadIcon("add")) {
            public void actionPerformed(ActionEvent e) {
                String name = JOptionPane.showInputDialog("Please enter the SQL name for the new column:");
                // showInputDialog returns null when the dialog is cancelled, so nothing is added;
                // an empty string is not null and goes on to create a column.
                if (name != null) {
                    try {
                        TableDaoColumn col = new TableDaoColumn(name);
                        // The Java field name is derived from the SQL name, and the defaults below
                        // keep the SQL type text, the JDBC type code and the precision all at
                        // VARCHAR with length 50.
                        col.setJavaName(JavaNaming.createJavaFieldName(name));
                        col.setJavaType("java.lang.String");
                        col.setSqlType("VARCHAR(50)");
                        col.setJdbcType(Types.VARCHAR);
                        col.setPrecision(50);
                        col.setScale(0);
                        // The model is updated before the tree; if addColumn throws, the tree
                        // insert is skipped and the error goes to handleThrowable.
                        table.addColumn(col);
                        tree.insertNodeAtPath(selPath, new TableDaoColumnNode(db,table,col));
                    }
                    catch (Exception ex) {
                        StudioImpl.getInstance().handleThrowable("Failed to add column", ex);
                    }
                }
            }
        }));
        return menu;
    }

    /**
     * Shared with every child column node, so edits there change these same objects.
     */
    protected Database  db;
    protected TableDao  table;
}
