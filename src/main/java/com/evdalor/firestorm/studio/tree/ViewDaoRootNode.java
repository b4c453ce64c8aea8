/*
 * Folder node that groups a database's view DAOs in the studio tree. Its children are rebuilt from
 * the database's current view list whenever they are asked for. Its context menu adds a view by
 * asking for an SQL name, registering the new view with the database and then inserting a matching
 * child node under the selected path.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ViewDao;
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
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ViewDaoRootNode extends CFTreeNodeEx {

    protected Database db;

    public ViewDaoRootNode(Database db) {
        this.db = db;
    }

    public List getChildren() {
        // A fresh list of new child nodes is made on every call, one per view in the order
        // getViewList returns them, so an empty view list gives an empty folder.
        List list = new ArrayList();
        ViewDao[] view = db.getViewList();
        for (int i = 0; i < view.length; i++) list.add(new ViewDaoNode(db, view[i]));
        return list;
    }

    public boolean isLeaf() {
        return false;
    }

    public String getIconName() {
        return "folder";
    }

    public String toString() {
        return "View " + Product.DAO_TERM_PLURAL;
    }

    public JPopupMenu createPopupMenu(final CFTree tree, final TreePath selPath, final CFMutableTreeNode node) {

        JPopupMenu menu = new JPopupMenu();

        AbstractAction action = new AbstractAction("Add View " + Product.DAO_TERM, CFIconFactory.getInstance().loadIcon("add")) {

            public void actionPerformed(ActionEvent e) {

                String name = NodeUtil.getUserInput("Please enter the SQL name for the view:");

                // A null name adds nothing and shows no error.
                if (name != null) {
                    try {
                        ViewDao view = new ViewDao(name);
                        db.addView(view);
                        tree.insertNodeAtPath(selPath, new ViewDaoNode(db, view));
                    }
                    catch (Exception ex) {
                        StudioImpl.getInstance().handleThrowable(
                                "Failed to add View " + Product.DAO_TERM, ex);
                    }
                }
            }
        };

        menu.add(new JMenuItem(action));

        return menu;
    }
}
