/*
 * Shows one view DAO of a database as a leaf in the studio tree, labelled with the view's SQL name
 * and drawn with the "view" icon. Selecting it gives an editor for the view, and its context menu
 * offers to remove the view from both the database and the tree.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoEditor;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;
import com.evdalor.swing.PropertySheet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ViewDaoNode extends CFTreeNodeEx {

    protected Database db;
    protected ViewDao view;

    public ViewDaoNode(Database db, ViewDao view) {
        this.db = db;
        this.view = view;
    }

    public boolean isLeaf() {
        return true;
    }

    public PropertySheet getPropertySheet() {
        // A new editor is built on each call, over the same database and view objects this node
        // holds.
        return new TableDaoEditor(db, view);
    }

    public String toString() {
        return view.getSqlName();
    }

    public String getIconName() {
        return "view";
    }

    public JPopupMenu createPopupMenu(final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {

        JPopupMenu menu = new JPopupMenu();

        AbstractAction action = new AbstractAction("Remove View", CFIconFactory.getInstance().loadIcon("delete"))
                    {

            public void actionPerformed(ActionEvent e) {
                if (NodeUtil.confirmDelete("View " + Product.DAO_TERM + " '" + view.getSqlName() + "'")) {
                    // The database entry is removed first, by SQL name, and the tree node only
                    // afterwards, and both happen only when confirmDelete returns true.
                    db.removeView(view.getSqlName());
                    tree.removeNodeAtPath(selPath);
                }
            }
        };

        menu.add(new JMenuItem(action));

        return menu;
    }

}
