/*
 * A leaf node for a table's primary key. Its label shows the owning table's SQL name followed by
 * the key's column names, and its property sheet opens a TableDaoPkEditor for the table. Deleting
 * sets the table's primary key to null and removes the node, after which TableDaoPkRootNode offers
 * Add Primary Key again.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.PrimaryKey;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoPkEditor;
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
 * Tree-node for <code>TableDao</code> primary-key.
 */
public class TableDaoPkNode extends CFTreeNodeEx {

    public TableDaoPkNode (Database db, TableDao table, PrimaryKey pk) {
        this.db = db;
        this.table = table;
        this.pk = pk;
    }

    public List getChildren () {
        return new ArrayList ();
    }

    public boolean isLeaf () {
        return true;
    }

    public String getIconName () {
        return "pkey";
    }

    public String toString () {
        // Built from the table name, not a key name: table CUSTOMER with columns ID and REGION
        // gives "CUSTOMER (ID,REGION)", and a key with no columns gives "CUSTOMER ()".
        StringBuffer ret = new StringBuffer();
        ret.append(table.getSqlName());
        ret.append(" (");
        String[] col = pk.getColumnList();
        for (int i=0; i<col.length; i++) {
            if (i>0) {
                ret.append(",");
            }
            ret.append(col[i]);
        }
        ret.append(")");
        return ret.toString();
    }

    public PropertySheet getPropertySheet () {
        // The editor receives only db and table, not the pk field, so it works from the table
        // itself.
        return new TableDaoPkEditor(db,table);
    }

    public JPopupMenu createPopupMenu (final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Delete Primary Key", CFIconFactory.getInstance().loadIcon("delete")) {
            public void actionPerformed(ActionEvent e) {
                if (NodeUtil.confirmDelete("this primary-key")) {
                    // Nulling the table's key is what lets the parent folder show no child and
                    // offer Add Primary Key again.
                    table.setPrimaryKey(null);
                    tree.removeNodeAtPath(selPath);
                }
            }
        }));
        return menu;
    }

    protected Database  db;
    protected TableDao  table;
    protected PrimaryKey pk;
}
