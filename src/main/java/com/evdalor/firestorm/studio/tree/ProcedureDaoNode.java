/*
 * Leaf node for one stored procedure DAO, labelled by its SQL name, qualified with its SQL package
 * name when it has one. The label also drives ordering: compareTo compares label strings, which
 * lets ProcedureDaoRootNode sort its children. The popup removes the procedure from the owning
 * database by SQL name after confirmation, then removes the tree node. A property sheet over the
 * same ProcedureDao handles editing.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dao.ProcedureDaoPropertySheet;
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

public class ProcedureDaoNode extends CFTreeNodeEx implements Comparable
{
    protected Database     db;
    protected ProcedureDao proc;


    public
    ProcedureDaoNode(Database db, ProcedureDao proc)
    {
        this.db = db;
        this.proc = proc;
    }


    public boolean
    isLeaf()
    {
        return true;
    }


    public String
    toString()
    {
        // A null or empty package name both fall back to the bare SQL name. For example, package
        // PAYROLL with name CALC_TAX gives PAYROLL.CALC_TAX, while the same name with no package
        // gives CALC_TAX.
        if (this.proc.getSqlPackageName() == null ||
            this.proc.getSqlPackageName().length() <= 0)
        {
            return this.proc.getSqlName();
        }
        else
        {
            return this.proc.getSqlPackageName() + "." + this.proc.getSqlName();
        }
    }


    public String
    getIconName()
    {
        return "procedure";
    }


    public int
    compareTo(Object o)
    {
        // Compares against the other object's toString, so sorting is by the displayed label and
        // is case-sensitive: Zeta sorts before alpha, because uppercase letters come first in
        // String.compareTo.
        return this.toString().compareTo(o.toString());
    }


    public ProcedureDao
    getProcedure()
    {
        return this.proc;
    }


    public PropertySheet
    getPropertySheet()
    {
        return new ProcedureDaoPropertySheet(this.proc);
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item;

        // remove procedure
        item = new JMenuItem(new AbstractAction(
                "Remove Procedure " + Product.DAO_TERM,
                CFIconFactory.getInstance().loadIcon("delete"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (NodeUtil.confirmDelete(
                        "Procedure " + Product.DAO_TERM + " '" +
                        ProcedureDaoNode.this.proc.getSqlName() + "'"))
                {
                    try
                    {
                        // The database is addressed by SQL name alone. The tree node is removed
                        // only if this call returns without throwing.
                        ProcedureDaoNode.this.db.removeProcedure(
                                ProcedureDaoNode.this.proc.getSqlName());
                        tree.removeNodeAtPath(selPath);
                    }
                    catch (Exception ex)
                    {
                        StudioImpl.getInstance().handleThrowable(
                                "Failed to remove Procedure " + Product.DAO_TERM,
                                ex);
                    }
                }
            }
        });
        menu.add(item);

        return menu;
    }
}
