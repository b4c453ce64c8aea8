/*
 * A leaf node standing for one finder of a table. Its label is the finder's current name, and its
 * property sheet edits that finder. Its popup menu offers removal, which deletes the finder from
 * the table by name and then drops the node at the selected path.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoFinderPropertySheet;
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
 * Custom tree-node for <code>TableDaoFinder</code>s.
 */
public class TableDaoFinderNode extends CFTreeNodeEx {

    /**
     * Construct a new node based on the specified TableDaoFinder.
     */
    public TableDaoFinderNode (TableDao table, TableDaoFinder finder) {
        this.table = table;
        this.finder = finder;
    }

    /**
     * Always a new empty list, in line with isLeaf answering true.
     */
    public List getChildren () {
        return new ArrayList ();
    }

    public boolean isLeaf () {
        return true;
    }

    public String getIconName () {
        return "finder";
    }

    /**
     * Read from the finder on each call, so a rename shows up the next time the label is asked
     * for.
     */
    public String toString () {
        return finder.getName();
    }

    public TableDaoFinder getFinder () {
        return finder;
    }

    public PropertySheet getPropertySheet () {
        // A new sheet is built on each call, wrapping this node's finder.
        return new TableDaoFinderPropertySheet(finder);
    }

    public JPopupMenu createPopupMenu (CFTree tree, TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Remove Finder", CFIconFactory.getInstance().loadIcon("delete")) {
            public void actionPerformed(ActionEvent e) {
                // The confirmation text names the finder, e.g. "finder 'findAll'"; declining
                // leaves both the model and the tree untouched.
                if (NodeUtil.confirmDelete("finder '"+finder.getName()+"'")) {
                    try {
                        // Removal is by name, not by object; if it throws, the node stays in the
                        // tree and handleThrowable reports the failure.
                        table.removeFinder(finder.getName());
                        tree.removeNodeAtPath(selPath);
                    }
                    catch (Exception ex) {
                        StudioImpl.getInstance().handleThrowable("Failed to remove finder", ex);
                    }
                }
            }
        }));
        return menu;
    }

    protected TableDao  table;
    protected TableDaoFinder finder;
}
