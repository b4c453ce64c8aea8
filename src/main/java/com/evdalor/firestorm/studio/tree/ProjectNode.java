/*
 * Top node of the studio tree for a project, with two fixed children: a DatabaseNode for the
 * project's database and a ProviderListRootNode for its provider options. Its property sheet is a
 * ProjectEditor over the project, and its popup holds a single validate action.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.studio.actions.ValidateProjectAction;
import com.evdalor.firestorm.studio.dialog.dao.ProjectEditor;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;
import com.evdalor.swing.PropertySheet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ProjectNode extends CFTreeNodeEx
{
    protected Project project;


    public
    ProjectNode(final Project project)
    {
        this.project = project;
    }


    public List
    getChildren()
    {
        List list = new ArrayList();
        // If the database here is null, DatabaseNode shows no folders.
        list.add(new DatabaseNode(this.project.getDatabase()));
        list.add(new ProviderListRootNode(this.project));

        return list;
    }


    public PropertySheet
    getPropertySheet()
    {
        return new ProjectEditor(this.project);
    }


    public boolean
    isLeaf()
    {
        return false;
    }


    public boolean
    requiresSorting()
    {
        // Keeps Database above Provider Options, the order in which getChildren adds them.
        return false;
    }


    public String
    getIconName()
    {
        return "project";
    }


    public String
    toString()
    {
        return "Project";
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selectionPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();
        // A new ValidateProjectAction is created each time the menu is built.
        menu.add(new ValidateProjectAction());

        return menu;
    }
}
