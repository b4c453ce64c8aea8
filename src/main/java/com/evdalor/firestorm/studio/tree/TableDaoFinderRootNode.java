/*
 * Shows a table's finders as a "Finders" folder and lets the user add one by name. getChildren
 * wraps each entry of table.getFinderList in a TableDaoFinderNode. The Add Finder action adds the
 * new finder to the TableDao first and inserts its tree node afterwards.
 */
package com.evdalor.firestorm.studio.tree;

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
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * Root tree-node for <code>TableDaoFinder</code>s.
 */
public class TableDaoFinderRootNode extends CFTreeNodeEx {

    /**
     * Construct a new node based on the specified TableDao.
     */
    public TableDaoFinderRootNode (TableDao table) {
        this.table = table;
    }

    /**
     * Rebuilt from the table's finder array on every call, one child per finder, in array order.
     */
    public List getChildren () {
        List list = new ArrayList ();
        TableDaoFinder[] finder = table.getFinderList ();
        for (int i=0; i<finder.length; i++) {
            list.add (new TableDaoFinderNode(table,finder[i]));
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
        return "Finders";
    }

    public JPopupMenu createPopupMenu (CFTree tree, TreePath selPath, final CFMutableTreeNode node) {
        JPopupMenu menu = new JPopupMenu();
        menu.add(new JMenuItem(new AbstractAction("Add Finder", CFIconFactory.getInstance().loadIcon("add")) {
            public void actionPerformed(ActionEvent e) {
                // "findWhere" is passed to NodeUtil.getUserInput along with the prompt; a null
                // result skips the add.
                String name = NodeUtil.getUserInput("Please choose a name for the finder:","findWhere");
                if (name != null) {
                    try {
                        TableDaoFinder finder = new TableDaoFinder(name);
                        // If addFinder throws, the tree insert below never runs, so the tree does
                        // not show a finder the table lacks.
                        table.addFinder(finder);
                        tree.insertNodeAtPath(selPath, new TableDaoFinderNode(table,finder));
                    }
                    catch (Exception ex) {
                        StudioImpl.getInstance().handleThrowable("Failed to add finder", ex);
                    }
                }
            }
        }));
        return menu;
    }

    /**
     * Passed unchanged to every child finder node.
     */
    protected TableDao  table;
}
