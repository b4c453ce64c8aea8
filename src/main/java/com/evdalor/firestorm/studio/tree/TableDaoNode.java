/*
 * A node for a single TableDao, sorted among its siblings by SQL name through compareTo. It
 * expands into four fixed folders, for primary key, foreign keys, columns and finders. Each folder
 * builds its own children from the same TableDao. Its popup menu removes the table from the
 * Database by SQL name and then removes the node at the selected path.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoEditor;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;
import com.evdalor.swing.PropertySheet;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Custom tree-node for <code>TableDao</code>s
 */
public class TableDaoNode extends CFTreeNodeEx implements Comparable {

    /**
     * Construct a new node based on the specified TableDao.
     */
    public TableDaoNode (Database db, TableDao table) {
        this.db = db;
        this.table = table;
    }

    /**
     * Return child nodes (root nodes for PK, FK, Columns and Finders)
     */
    public List getChildren () {
        // Always returns exactly four folders in this order; the finder folder needs only the
        // table, while the other three also get the database.
        List list = new ArrayList ();
        list.add(new TableDaoPkRootNode(db,table));
        list.add(new TableDaoFkRootNode(db,table));
        list.add(new TableDaoColumnRootNode(db,table));
        list.add(new TableDaoFinderRootNode(table));
        return list;
    }

    public boolean isLeaf () {
        return false;
    }

    public PropertySheet getPropertySheet () {
        // A new TableDaoEditor is created each time it is asked for, working on the same db and
        // table objects.
        return new TableDaoEditor(db,table);
    }

    public String toString () {
        return table.getSqlName();
    }

    public String getIconName () {
        return "table";
    }

    public int compareTo (Object o) {
        // Compares the labels as plain Java strings, so the order is case-sensitive ("ORDERS"
        // sorts before "customer"), and any object's toString can be compared.
        return toString().compareTo(o.toString());
    }

    public TableDao getTable () {
        return table;
    }

    public JPopupMenu createPopupMenu (final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Remove Table", CFIconFactory.getInstance().loadIcon("delete")) {
            public void actionPerformed(ActionEvent e) {
                if (NodeUtil.confirmDelete("Table "+Product.DAO_TERM+" '"+table.getSqlName()+"'")) {
                    // The table is removed by SQL name first, then the node; the label shown in
                    // the confirmation uses the same name.
                    db.removeTable(table.getSqlName());
                    tree.removeNodeAtPath(selPath);
                }
            }
        }));
        return menu;
    }

    protected Database    db;
    protected TableDao   table;
}
