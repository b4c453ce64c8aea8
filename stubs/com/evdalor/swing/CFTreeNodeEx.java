// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * What a CFTree shows for one model object: its label (toString(), by default getName()), icon,
 * children, property sheet and popup menu. Children are sorted by label unless
 * requiresSorting() is false.
 */
public class CFTreeNodeEx
{
	public String getName()
	{
		return null;
	}

	public String toString()
	{
		return getName();
	}

	public boolean isLeaf()
	{
		return false;
	}

	/** The child nodes: CFTreeNodeEx objects, or plain objects shown as leaves by their text. */
	public List getChildren()
	{
		return new ArrayList();
	}

	/** A CFIconFactory icon name, or null for the look and feel's default icon. */
	public String getIconName()
	{
		return null;
	}

	public boolean requiresSorting()
	{
		return true;
	}

	/** The editor shown beside the tree when this node is selected; null for none. */
	public PropertySheet getPropertySheet()
	{
		return null;
	}

	/** The menu for a right click on this node; null for none. */
	public JPopupMenu createPopupMenu(CFTree tree, TreePath path, CFMutableTreeNode node)
	{
		return null;
	}
}
