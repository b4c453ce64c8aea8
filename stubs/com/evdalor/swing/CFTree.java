// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree over a CFTreeNodeEx root, built lazily from the nodes' children. Each node shows its label
 * and icon; a right click selects it and opens its popup menu.
 */
public class CFTree extends JTree
{
	public CFTree(CFTreeNodeEx root)
	{
		super((TreeModel) null);
		setModel(new DefaultTreeModel(new CFMutableTreeNode(this, root)));
		setShowsRootHandles(true);
		setCellRenderer(new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object node = ((DefaultMutableTreeNode) value).getUserObject();
				String iconName = node instanceof CFTreeNodeEx ? ((CFTreeNodeEx) node).getIconName() : null;
				Icon icon = iconName == null ? null : CFIconFactory.getInstance().loadIcon(iconName);
				if (icon != null)
				{
					setIcon(icon);
				}
				return this;
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	private void showPopup(MouseEvent e)
	{
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (!e.isPopupTrigger() || path == null || !(path.getLastPathComponent() instanceof CFMutableTreeNode))
		{
			return;
		}
		setSelectionPath(path);
		// the detail view may have made the node again on the way (after its sheet changed it)
		path = getSelectionPath();
		CFMutableTreeNode node = (CFMutableTreeNode) path.getLastPathComponent();
		JPopupMenu menu = ((CFTreeNodeEx) node.getUserObject()).createPopupMenu(this, path, node);
		if (menu != null)
		{
			menu.show(this, e.getX(), e.getY());
		}
	}

	/** Adds the node under the node at the path (in label order if that one sorts) and shows it. */
	public void insertNodeAtPath(TreePath path, CFTreeNodeEx node)
	{
		insertNodeAtPath(path, node, false);
	}

	/** Adds and shows the node; with select true it also becomes the selection. */
	public void insertNodeAtPath(TreePath path, CFTreeNodeEx node, boolean select)
	{
		CFMutableTreeNode parent = (CFMutableTreeNode) path.getLastPathComponent();
		CFMutableTreeNode child = new CFMutableTreeNode(this, node);
		int index = parent.getChildCount();
		while (parent.isSorted() && index > 0
			&& CFMutableTreeNode.label(parent.getChildAt(index - 1)).compareTo(CFMutableTreeNode.label(node)) > 0)
		{
			index--;
		}
		((DefaultTreeModel) getModel()).insertNodeInto(child, parent, index);
		TreePath childPath = path.pathByAddingChild(child);
		makeVisible(childPath);
		scrollPathToVisible(childPath);
		if (select)
		{
			setSelectionPath(childPath);
		}
	}

	public void removeNodeAtPath(TreePath path)
	{
		removeTreeNode((CFMutableTreeNode) path.getLastPathComponent());
	}

	/** Takes the node out of the tree and selects its parent. */
	public void removeTreeNode(CFMutableTreeNode node)
	{
		TreePath parentPath = new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath());
		((DefaultTreeModel) getModel()).removeNodeFromParent(node);
		setSelectionPath(parentPath);
	}
}
