/*
 * Leaf node for one column of a table DAO, labelled by the column's SQL name, whose property sheet
 * edits the column in the context of its table and database. Its popup can create a default
 * equality finder for the column, offered only while the table has no finder of that name, and it
 * always offers removal of the column. Creating the finder changes the table model and then
 * inserts a finder node straight into the table's finder folder through the tree model. That step
 * relies on the tree's shape: table node, folders below it, and columns inside a folder.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoColumnPropertySheet;
import com.evdalor.jingo.source.helper.SourceHelper;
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
import javax.swing.JSeparator;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TableDaoColumnNode extends CFTreeNodeEx
{
    protected Database     db;
    protected TableDao     table;
    protected TableDaoColumn column;


    public
    TableDaoColumnNode(Database db,
                       TableDao table,
                       TableDaoColumn column)
    {
        this.db = db;
        this.table = table;
        this.column = column;
    }


    public List getChildren()
    {
        // Always returns a new empty list, matching isLeaf.
        return new ArrayList();
    }


    public boolean
    isLeaf()
    {
        return true;
    }


    public String
    getIconName()
    {
        return "column";
    }


    public String
    toString()
    {
        return this.column.getSqlName();
    }


    public TableDaoColumn
    getColumn()
    {
        return this.column;
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selPath,
                    final CFMutableTreeNode node)
    {
        // The column comes from the clicked tree node's user object, cast to this class; the
        // finder action below closes over this col.
        TableDaoColumnNode colNode = (TableDaoColumnNode)node.getUserObject();
        final TableDaoColumn col = colNode.getColumn();

        // For a column whose Java name capitalizes to UserId, the name is findWhereUserIdEquals.
        final String defaultFinderName = "findWhere" + SourceHelper.capitalize(col.getJavaName()) + "Equals";

        JPopupMenu menu = new JPopupMenu();
        JMenuItem item;

        // The finder item and its separator appear only when no finder of that name exists yet, so
        // this menu never offers a second finder with the same name.
        if (this.table.getFinder(defaultFinderName) == null)
        {
            // create default finder
            item = new JMenuItem(new AbstractAction("Create Finder '" + defaultFinderName + "'")
            {
                public void actionPerformed(ActionEvent e)
                {
                    TableDaoFinder finder = new TableDaoFinder(defaultFinderName);

                    // A non-unique column can match several rows, so the finder becomes a multi
                    // finder; a unique column gives a single-result finder.
                    finder.setMultiFinder(!col.isUnique());
                    finder.addParameter(new SqlParameter(col));

                    // With SQL name USER_ID and Java name userId this gives USER_ID = :userId,
                    // where the named parameter matches the SqlParameter added above.
                    finder.setSql(col.getSqlName() + " = :" + col.getJavaName());

                    table.addFinder(finder);

                    CFTreeNodeEx newNode = new TableDaoFinderNode(
                            table, finder);
                    DefaultTreeModel model =
                            (DefaultTreeModel)tree.getModel();

                    // the finder folder is the second child of the table node
                    TreeNode parent = node.getParent();
                    // Starting from the column node, the first getParent is the folder holding the
                    // columns and the second is the table node.
                    TreeNode tableRoot = parent.getParent();
                    CFMutableTreeNode finderRoot =
                            (CFMutableTreeNode)tableRoot.getChildAt(1);
                    // Inserting through DefaultTreeModel notifies the tree, and index 0 puts the
                    // new finder first in the folder.
                    model.insertNodeInto(new CFMutableTreeNode(
                            tree, newNode), finderRoot, 0);
                }
            });
            menu.add(item);
            menu.add(new JSeparator());
        }
        
        // remove column
        item = new JMenuItem(new AbstractAction(
                "Remove Column",
                CFIconFactory.getInstance().loadIcon("delete"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (NodeUtil.confirmDelete(
                        "column '" + TableDaoColumnNode.this.column.getSqlName() + "'"))
                {
                    try
                    {
                        TableDaoColumnNode colNode =
                                (TableDaoColumnNode)node.getUserObject();
                        TableDaoColumn col = colNode.getColumn();
                        // Removed from the table by SQL name before the tree node is removed. A
                        // failure keeps the node in place and is reported through handleThrowable.
                        TableDaoColumnNode.this.table.removeColumn(col.getSqlName());
                        tree.removeNodeAtPath(selPath);
                    }
                    catch (Exception ex)
                    {
                        StudioImpl.getInstance().handleThrowable(
                                "Failed to remove Table " + Product.DAO_TERM + " Column",
                                ex);
                    }
                }
            }
        });
        menu.add(item);

        return menu;
    }


    public PropertySheet
    getPropertySheet()
    {
        // A new sheet over the same database, table and column is built on each call.
        return new TableDaoColumnPropertySheet(
                this.db, this.table, this.column);
    }

}
