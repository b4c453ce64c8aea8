/*
 * Tree node for the project's database, with four folder children for table, view, stored
 * procedure and custom SQL DAOs, each built over the same Database. Its popup offers two import
 * actions looked up from the shared action dictionary. Its property sheet edits the database
 * itself.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.studio.dialog.dao.DatabasePropertySheet;
import com.evdalor.swing.ActionDictionary;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;
import com.evdalor.swing.PropertySheet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class DatabaseNode extends CFTreeNodeEx
{
    protected Database database;


    public
    DatabaseNode(Database database)
    {
        this.database = database;
    }


    public List
    getChildren()
    {
        List list = new ArrayList();
        // A null database gives an empty child list rather than folders built over null.
        if (this.database != null)
        {
            list.add(new TableDaoRootNode(this.database));
            list.add(new ViewDaoRootNode(this.database));
            list.add(new ProcedureDaoRootNode(this.database));
            list.add(new CustomDaoRootNode(this.database));
        }

        return list;
    }


    public boolean
    requiresSorting()
    {
        // Answers false; getChildren already adds the four folders in a fixed order.
        return false;
    }


    public boolean
    isLeaf()
    {
        return false;
    }


    public String
    toString()
    {
        return "Database";
    }


    public String
    getIconName()
    {
        return "database";
    }


    public PropertySheet
    getPropertySheet()
    {
        return new DatabasePropertySheet(this.database);
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();

        // Both items wrap actions fetched by key, so they depend neither on this node nor on the
        // tree or the selected path.
        JMenuItem importJdbcItem = new JMenuItem(ActionDictionary.get("import-jdbc"));
        menu.add(importJdbcItem);

        JMenuItem importSqlItem = new JMenuItem(ActionDictionary.get("import-sql"));
        menu.add(importSqlItem);

        return menu;
    }
}
