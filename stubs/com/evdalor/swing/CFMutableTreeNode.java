// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node holding a CFTreeNodeEx as its user object. Its children are made from
 * CFTreeNodeEx.getChildren() the first time they are asked for.
 */
public class CFMutableTreeNode extends DefaultMutableTreeNode
{
	protected CFTree tree;
	private boolean loaded;

	public CFMutableTreeNode(CFTree tree, CFTreeNodeEx node)
	{
		super(node);
		this.tree = tree;
	}

	/** The text the tree shows for a node (or user object). */
	static String label(Object o)
	{
		String s = o.toString();
		return s == null ? "" : s;
	}

	/** Whether the children are kept in label order. */
	boolean isSorted()
	{
		return ((CFTreeNodeEx) getUserObject()).requiresSorting();
	}

	/** The children the model gives now, in the order the tree shows them. */
	private List modelChildren()
	{
		List list = new ArrayList(((CFTreeNodeEx) getUserObject()).getChildren());
		if (isSorted())
		{
			Collections.sort(list, new Comparator()
			{
				public int compare(Object a, Object b)
				{
					return label(a).compareTo(label(b));
				}
			});
		}
		return list;
	}

	private void load()
	{
		if (loaded)
		{
			return;
		}
		loaded = true;
		List list = modelChildren();
		for (int i = 0; i < list.size(); i++)
		{
			Object child = list.get(i);
			super.insert(child instanceof CFTreeNodeEx ? new CFMutableTreeNode(tree, (CFTreeNodeEx) child)
				: new DefaultMutableTreeNode(child, false), i);
		}
	}

	/** Drops the children, so they are made again from getChildren() when next asked for. */
	void reload()
	{
		removeAllChildren();
		loaded = false;
	}

	/**
	 * Whether the children made so far (here or below) are no longer the ones, in the order, that
	 * the model gives now, as after a sheet changed them.
	 */
	boolean isStale()
	{
		if (!loaded)
		{
			return false;
		}
		List model = modelChildren();
		boolean stale = model.size() != super.getChildCount();
		for (int i = 0; !stale && i < model.size(); i++)
		{
			TreeNode child = super.getChildAt(i);
			stale = !label(model.get(i)).equals(label(child))
				|| child instanceof CFMutableTreeNode && ((CFMutableTreeNode) child).isStale();
		}
		return stale;
	}

	/** Tells the model that the labels of this node and of the children made so far may differ. */
	void changed(DefaultTreeModel model)
	{
		model.nodeChanged(this);
		for (int i = 0; i < super.getChildCount(); i++)
		{
			if (super.getChildAt(i) instanceof CFMutableTreeNode)
			{
				((CFMutableTreeNode) super.getChildAt(i)).changed(model);
			}
		}
	}

	public int getChildCount()
	{
		load();
		return super.getChildCount();
	}

	public TreeNode getChildAt(int index)
	{
		load();
		return super.getChildAt(index);
	}

	public Enumeration children()
	{
		load();
		return super.children();
	}

	public void insert(MutableTreeNode child, int index)
	{
		load();
		super.insert(child, index);
	}
}
