/*
 * Leaf node for one entry of a provider's option map, labelled with the key and its current value.
 * The node holds the map itself, so its property sheet and its remove action both work directly on
 * that shared map. The label reads the value from the map on every toString call.
 */
package com.evdalor.firestorm.studio.tree;

import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.studio.dialog.dao.ProviderOptionNvpPropertySheet;
import com.evdalor.swing.CFIconFactory;
import com.evdalor.swing.CFMutableTreeNode;
import com.evdalor.swing.CFTree;
import com.evdalor.swing.CFTreeNodeEx;
import com.evdalor.swing.PropertySheet;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ProviderOptionNode extends CFTreeNodeEx
{
    protected Project project;
    protected String  provider;
    /**
     * Shared map of option names to values; this node reads and removes only the entry under key.
     */
    protected Map     options;
    protected String  key;


    public
    ProviderOptionNode(Project project,
                       String provider,
                       Map options,
                       String key)
    {
        this.project = project;
        this.provider = provider;
        this.options = options;
        this.key = key;
    }


    public List
    getChildren()
    {
        return super.getChildren();
    }


    public boolean
    isLeaf()
    {
        return true;
    }


    public String
    getIconName()
    {
        return "property";
    }


    public String
    toString()
    {
        // Reads the value live: key timeout mapped to 30 gives "timeout [30]". A key the map lacks
        // gives "timeout [null]" for a map that returns null on a missing key.
        return this.key + " [" + this.options.get(this.key) + "]";
    }


    public PropertySheet
    getPropertySheet()
    {
        return new ProviderOptionNvpPropertySheet(this.options, this.key);
    }


    public JPopupMenu
    createPopupMenu(final CFTree tree,
                    final TreePath selectionPath,
                    final CFMutableTreeNode node)
    {
        JPopupMenu menu = new JPopupMenu();

        AbstractAction action = new AbstractAction(
                "Remove Provider Option",
                CFIconFactory.getInstance().loadIcon("delete"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (NodeUtil.confirmDelete(
                        "Provider Option '" + ProviderOptionNode.this.key + "'"))
                {
                    // Removes the entry from the map before removing the tree node. Map.remove on
                    // a key that is already gone does nothing and returns null.
                    ProviderOptionNode.this.options
                            .remove(ProviderOptionNode.this.key);
                    tree.removeNodeAtPath(selectionPath);
                }
            }
        };

        menu.add(new JMenuItem(action));
        return menu;
    }
}
