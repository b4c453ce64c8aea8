/*
 * Shows a table's foreign keys as a "Foreign Keys" folder. getChildren turns each entry of
 * table.getForeignKeyList into a TableDaoFkNode. The Add Foreign Key action appends an empty
 * ForeignKey to the table and then inserts its node, with no prompt and no error handling.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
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
 * Root tree-node for <code>TableDao</code> foreign-keys.
 */
public class TableDaoFkRootNode extends CFTreeNodeEx {

    /**
     * Construct a new node based on the specified TableDao.
     */
    public TableDaoFkRootNode (Database db, TableDao table) {
        this.db = db;
        this.table = table;
    }

    /**
     * Rebuilt on each call, one TableDaoFkNode per key, all sharing this node's db and table.
     */
    public List getChildren () {
        List list = new ArrayList ();
        ForeignKey[] fk = table.getForeignKeyList();
        for (int i=0; i<fk.length; i++) {
            list.add(new TableDaoFkNode(db,table,fk[i]));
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
        return "Foreign Keys";
    }

    public JPopupMenu createPopupMenu (final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Add Foreign Key", CFIconFactory.getInstance().loadIcon("add")) {
            public void actionPerformed(ActionEvent e) {
                // The new key has no referenced table, so its node is labelled "Undefined" until
                // its property sheet fills it in.
                ForeignKey fk = new ForeignKey();
                // Unlike the other add actions there is no try/catch, so a failure here propagates
                // out of actionPerformed.
                table.addForeignKey(fk);
                tree.insertNodeAtPath(selPath, new TableDaoFkNode(db,table,fk));
            }
        }));
        return menu;
    }

    protected Database  db;
    protected TableDao  table;
}
