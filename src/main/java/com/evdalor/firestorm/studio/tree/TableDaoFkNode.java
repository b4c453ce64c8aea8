/*
 * A leaf node for one foreign key of a table. Its label lists the referenced table and referenced
 * column names, and its property sheet edits the key with access to the database and the owning
 * table. Its popup menu removes the key object from the table and then detaches this node through
 * tree.removeTreeNode.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ForeignKey;
import com.evdalor.firestorm.project.dom.ForeignKeyColumn;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoFkPropertySheet;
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
 * Tree-node for <code>TableDao</code> foreign-keys.
 */
public class TableDaoFkNode extends CFTreeNodeEx {

    public TableDaoFkNode (Database db, TableDao table, ForeignKey fk) {
        this.db = db;
        this.table = table;
        this.fk = fk;
    }

    public List getChildren () {
        return new ArrayList ();
    }

    public boolean isLeaf () {
        return true;
    }

    public String getIconName () {
        return "fkey";
    }

    public String toString () {
        // A key with no referenced table yet, such as the empty one created by the Add Foreign Key
        // action, is labelled "Undefined".
        if (fk.getReferencedTable() == null) {
            return "Undefined";
        }
        else {
            StringBuffer ret = new StringBuffer();
            ret.append(fk.getReferencedTable());
            ret.append(" (");
            // The label uses the referenced side's column names: referenced table ORDERS with ref
            // columns ID and REV gives "ORDERS (ID,REV)", and a key with no columns gives "ORDERS
            // ()".
            ForeignKeyColumn[] col = fk.getColumnList();
            for (int i=0; i<col.length; i++) {
                // A comma goes before every name but the first, so there is no trailing separator.
                if (i>0) {
                    ret.append(",");
                }
                ret.append(col[i].getRefSqlName());
            }
            ret.append(")");
            return ret.toString();
        }
    }

    public PropertySheet getPropertySheet () {
        return new TableDaoFkPropertySheet(db,table,fk);
    }

    /**
     * The parameters are final because the anonymous action below reads them when the menu item is
     * chosen.
     */
    public JPopupMenu createPopupMenu (final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Remove Foreign Key", CFIconFactory.getInstance().loadIcon("delete")) {
            public void actionPerformed(ActionEvent e) {
                if (NodeUtil.confirmDelete("this foreign-key")) {
                    try {
                        // The key is removed by object reference, because a foreign key has no
                        // name to look it up by here.
                        table.removeForeignKey(fk);
                        // The node is removed by reference, not by selPath as the finder and table
                        // nodes do.
                        tree.removeTreeNode(node);
                    }
                    catch (Exception ex) {
                        StudioImpl.getInstance().handleThrowable("Failed to remove foreign key", ex);
                    }
                }
            }
        }));
        return menu;
    }

    protected Database  db;
    protected TableDao  table;
    protected ForeignKey fk;
}
