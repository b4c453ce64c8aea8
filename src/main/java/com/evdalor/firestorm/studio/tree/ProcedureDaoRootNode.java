/*
 * Folder node listing a database's stored procedure DAOs, sorted by their displayed label. Adding
 * one asks for the procedure's SQL name and derives a Java class name from it with JavaNaming. It
 * then registers the new ProcedureDao on the database and inserts a node for it under the selected
 * path. The children and the inserted node share this folder's Database.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.api.JavaNaming;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ProcedureDaoRootNode extends CFTreeNodeEx
{
    protected Database db;


    public
    ProcedureDaoRootNode(Database database)
    {
        this.db = database;
    }


    public List
    getChildren()
    {
        List list = new ArrayList();
        // Nodes are rebuilt from the database each time this is called.
        ProcedureDao[] proc = this.db.getProcedureList();
        for (int i = 0; i < proc.length; i++)
        {
            list.add(new ProcedureDaoNode(this.db, proc[i]));
        }
        // Works because ProcedureDaoNode implements Comparable. Ordering is by label, so A.Z, B.X
        // and C sort in that order, with a packaged procedure placed by its package name first.
        Collections.sort(list);

        return list;
    }


    public boolean
    isLeaf()
    {
        return false;
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item;

        // add procedure
        item = new JMenuItem(new AbstractAction(
                "Add Procedure " + Product.DAO_TERM,
                CFIconFactory.getInstance().loadIcon("add"))
        {
            public void actionPerformed(ActionEvent e)
            {
                String name = NodeUtil.getUserInput(
                        "Please enter the stored procedure SQL name");
                // Null means the dialog was cancelled, so nothing is created and no error is
                // shown.
                if (name != null)
                {
                    try
                    {
                        ProcedureDao proc = new ProcedureDao(name);
                        // The Java name is derived from the SQL name entered, so the user supplies
                        // only the SQL name here.
                        proc.setJavaName(JavaNaming.createJavaClassName(name));
                        // Added to the database before inserting into the tree. An exception from
                        // the constructor, the naming helper or addProcedure therefore leaves the
                        // tree untouched and is reported via handleThrowable.
                        ProcedureDaoRootNode.this.db.addProcedure(proc);
                        tree.insertNodeAtPath(selPath,
                                              new ProcedureDaoNode(
                                                      ProcedureDaoRootNode.this.db,
                                                      proc));
                    }
                    catch (Exception ex)
                    {
                        StudioImpl.getInstance().handleThrowable(
                                "Failed to add Procedure " + Product.DAO_TERM,
                                ex);
                    }
                }
            }
        });
        menu.add(item);

        return menu;
    }


    public String
    toString()
    {
        return "Stored Procedure " + Product.DAO_TERM_PLURAL;
    }


    public String
    getIconName()
    {
        return "folder";
    }
}
