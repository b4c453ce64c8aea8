/*
 * Folder node listing a database's custom SQL DAOs, with one CustomDaoNode per entry of the
 * database's custom list, in the order the list returns them. Its popup adds a new custom DAO: the
 * user types a Java name, a CustomDao is built with it and registered on the database, and a
 * matching child node is inserted under the selected path. The children and any inserted node
 * share this folder's Database reference.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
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

public class CustomDaoRootNode extends CFTreeNodeEx
{
    protected Database db;


    public
    CustomDaoRootNode(final Database db)
    {
        this.db = db;
    }


    public boolean
    isLeaf()
    {
        return false;
    }


    public String
    getIconName()
    {
        return "folder";
    }


    public List
    getChildren()
    {
        // Rebuilt from the database on each call, so the children follow the current custom list;
        // an empty array yields an empty folder.
        List list = new ArrayList();

        CustomDao[] dao = this.db.getCustomList();
        for (int i = 0; i < dao.length; i++)
        {
            list.add(new CustomDaoNode(this.db, dao[i]));
        }

        return list;
    }


    public String
    toString()
    {
        return "Custom SQL " + Product.DAO_TERM_PLURAL;
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item;

        // add custom dao
        item = new JMenuItem(new AbstractAction(
                "Add Custom SQL " + Product.DAO_TERM,
                CFIconFactory.getInstance().loadIcon("add"))
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    String name = NodeUtil.getUserInput(
                            "Please choose a Java name for the Custom SQL " +
                            Product.DAO_TERM + ":");
                    // A null name means the input dialog was cancelled, so nothing is created and
                    // no error is shown.
                    if (name != null)
                    {
                        CustomDao dao = new CustomDao(name);
                        // Registered with the database before the tree insert, so an exception
                        // from the constructor or from addCustomSql leaves the tree unchanged and
                        // is reported through handleThrowable.
                        CustomDaoRootNode.this.db.addCustomSql(dao);
                        tree.insertNodeAtPath(selPath,
                                              new CustomDaoNode(
                                                      CustomDaoRootNode.this.db,
                                                      dao));
                    }
                }
                catch (Exception ex)
                {
                    StudioImpl.getInstance().handleThrowable(
                            "Failed to add Custom SQL " + Product.DAO_TERM,
                            ex);
                }
            }
        });
        menu.add(item);

        return menu;
    }
}
