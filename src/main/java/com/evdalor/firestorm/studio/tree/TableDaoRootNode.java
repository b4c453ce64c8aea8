/*
 * The top folder listing every TableDao in a Database, labelled with Product.DAO_TERM_PLURAL.
 * getChildren wraps each table from db.getTableList in a TableDaoNode. The Add Table action asks
 * for a SQL name and builds a TableDao with a derived Java class name and a preset findAll finder.
 * It adds the table to the Database and then inserts its node at the selected path.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * <code>TableDao</code> root node.
 */
public class TableDaoRootNode extends CFTreeNodeEx {

    public TableDaoRootNode (Database database) {
        db = database;
    }

    /**
     * Rebuilt on every call, one TableDaoNode per table, in array order.
     */
    public List getChildren () {
        List list = new ArrayList ();
        TableDao[] table = db.getTableList();
        for (int i=0; i<table.length; i++) {
            list.add(new TableDaoNode (db,table[i]));
        }
        return list;
    }

    public boolean isLeaf () {
        return false;
    }

    public JPopupMenu createPopupMenu (final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Add Table "+Product.DAO_TERM, CFIconFactory.getInstance().loadIcon("add")) {
            public void actionPerformed(ActionEvent e) {
                String tableName = JOptionPane.showInputDialog (StudioImpl.getInstance().getFrame(),
                                                                "Please choose a SQL name for the table:");
                // A null name means the dialog was cancelled and nothing is added; the dialog is
                // parented to the studio frame.
                if (tableName != null) {
                    try {
                        TableDao table = new TableDao(tableName);
                        // The class name is derived from the SQL name with
                        // JavaNaming.createJavaClassName, whereas columns use the field-name
                        // variant.
                        table.setJavaName(JavaNaming.createJavaClassName(tableName));
                        // Every new table starts with one finder, findAll, with its SQL set to
                        // null and marked as a multi-finder.
                        TableDaoFinder findAll = new TableDaoFinder("findAll");
                        findAll.setSql(null);
                        findAll.setMultiFinder(true);
                        table.addFinder(findAll);

                        // The table is registered in the Database before its node is built; if
                        // anything above throws, handleThrowable reports it and the tree is
                        // unchanged.
                        db.addTable(table);
                        TableDaoNode tableNode = new TableDaoNode(db,table);
                        // Unlike the folders below a table, this insert passes a third argument,
                        // true.
                        tree.insertNodeAtPath(selPath, tableNode, true);
                    }
                    catch (Exception ex) {
                        StudioImpl.getInstance().handleThrowable("Failed to add table", ex);
                    }
                }
            }
        }));
        return menu;
    }

    public String toString () {
        return "Table "+Product.DAO_TERM_PLURAL;
    }

    public String getIconName () {
        return "folder";
    }

    protected Database db;
}
