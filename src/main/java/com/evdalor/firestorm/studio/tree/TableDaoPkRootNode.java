/*
 * Shows a table's primary key as a "Primary Key" folder holding at most one child. getChildren
 * adds a TableDaoPkNode only when the table has a key. createPopupMenu offers Add Primary Key only
 * while there is none, so the user cannot create a second key.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Root tree-node for <code>TableDao</code> primary-key.
 */
public class TableDaoPkRootNode extends CFTreeNodeEx {

    /**
     * Construct a new node based on the specified TableDao.
     */
    public TableDaoPkRootNode (Database db, TableDao table) {
        this.db = db;
        this.table = table;
    }

    /**
     * Yields zero children when getPrimaryKey is null and exactly one otherwise.
     */
    public List getChildren () {
        List list = new ArrayList ();
        PrimaryKey pk = table.getPrimaryKey();
        if (pk != null) {
            list.add(new TableDaoPkNode(db,table,pk));
        }
        return list;
    }

    public boolean isLeaf () {
        return false;
    }

    public String getIconName () {
        return "folder";
    }

    public String toString () {
        return "Primary Key";
    }

    public JPopupMenu createPopupMenu (final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {
        final PrimaryKey pk = table.getPrimaryKey();
        // When a key already exists no menu is built and null is returned instead.
        if (pk != null) {
            return null;    // prevent more than 1 pk
        }
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Add Primary Key", CFIconFactory.getInstance().loadIcon("add")) {
            public void actionPerformed(ActionEvent e) {
                // The new key is made from the table and set on it before the node is inserted, so
                // the folder's next getChildren call also sees it.
                PrimaryKey pk = new PrimaryKey(table);
                table.setPrimaryKey(pk);
                tree.insertNodeAtPath(selPath, new TableDaoPkNode(db,table,pk));
            }
        }));
        return menu;
    }

    protected Database  db;
    protected TableDao  table;
}
