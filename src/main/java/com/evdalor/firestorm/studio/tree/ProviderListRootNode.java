/*
 * Folder node listing the project's named provider option sets, with one ProviderRootNode per name
 * returned by getProviderNames. Its popup adds a set: the user picks a name, the project is asked
 * for options under that name with the flag set to true, and a ProviderRootNode for the name is
 * inserted under the selected path. Child nodes hold only the project and a name, and they pass
 * both to their editor.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ProviderListRootNode extends CFTreeNodeEx
{
    protected Project project;


    public
    ProviderListRootNode(Project project)
    {
        this.project = project;
    }


    public List
    getChildren()
    {
        // Read again on each call, so the folder follows the project's current provider names in
        // the order they are returned.
        String[] provider = this.project.getProviderNames();
        List list = new ArrayList();
        for (int i = 0; i < provider.length; i++)
        {
            list.add(new ProviderRootNode(this.project, provider[i]));
        }

        return list;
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


    public String
    toString()
    {
        return "Provider Options";
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selectionPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();

        AbstractAction action = new AbstractAction(
                "Add Provider Options",
                CFIconFactory.getInstance().loadIcon("add"))
        {
            public void actionPerformed(ActionEvent e)
            {
                String name = NodeUtil.getUserInput(
                        "Please choose a name for the provider options:");
                // A null name means the dialog was cancelled, so nothing is created.
                if (name != null)
                {
                    try
                    {
                        // The result is discarded; the call is made only for its effect on the
                        // project. The tree node is inserted only if the call returns without
                        // throwing.
                        ProviderListRootNode.this.project
                                .getProviderOptions(name, true);
                        tree.insertNodeAtPath(selectionPath,
                                              new ProviderRootNode(
                                                      ProviderListRootNode.this.project,
                                                      name));
                    }
                    catch (Exception ex)
                    {
                        StudioImpl.getInstance().handleThrowable(
                                "Failed to add Provider Options", ex);
                    }
                }
            }
        };

        menu.add(action);
        return menu;
    }
}
