/*
 * Represents one custom SQL DAO of a database as a leaf in the studio tree, labelled by its Java
 * name. The node keeps the owning Database alongside the DAO so that its popup can remove the DAO
 * from the model. Editing goes through a property sheet built over the same DAO object. Removal
 * asks for confirmation, changes the model, and only then removes the tree node.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dao.CustomDaoPropertySheet;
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

public class CustomDaoNode extends CFTreeNodeEx
{
    /**
     * Owning database, needed so the remove action can delete this DAO from it by name.
     */
    protected Database  db;
    protected CustomDao dao;


    public
    CustomDaoNode(Database db, CustomDao dao)
    {
        this.db = db;
        this.dao = dao;
    }


    public boolean
    isLeaf()
    {
        return true;
    }


    public String
    getIconName()
    {
        return "custom";
    }


    public String
    toString()
    {
        // The Java name is both the label shown in the tree and the key later passed to
        // removeCustom, and both are read at the moment of use.
        return dao.getJavaName();
    }


    public CustomDao
    getDao()
    {
        return dao;
    }


    public PropertySheet
    getPropertySheet()
    {
        // A new sheet is built on each call, wrapping the same DAO instance this node holds.
        return new CustomDaoPropertySheet(dao);
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item;

        // remove custom dao
        item = new JMenuItem(new AbstractAction(
                "Remove Custom SQL " + Product.DAO_TERM,
                CFIconFactory.getInstance().loadIcon("delete"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (NodeUtil.confirmDelete(
                        "'" + CustomDaoNode.this.dao.getJavaName() + "'"))
                {
                    try
                    {
                        // The model is updated before the tree. If removeCustom throws, the node
                        // stays in the tree and the error goes to the studio's throwable handler.
                        CustomDaoNode.this.db.removeCustom(
                                CustomDaoNode.this.dao.getJavaName());
                        tree.removeNodeAtPath(selPath);
                    }
                    catch (Exception ex)
                    {
                        StudioImpl.getInstance().handleThrowable(
                                "Failed to remove Custom SQL " + Product.DAO_TERM,
                                ex);
                    }
                }
            }
        });
        menu.add(item);

        return menu;
    }
}
