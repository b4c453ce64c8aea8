// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A CFTree beside the property sheet of its selected node. The sheet is displayed when it is
 * shown and saved when the selection moves on or when saveChanges is called; when the selection
 * moves on, the tree below the node left is made again if the sheet changed what it holds.
 */
public class CFTreeDetailView extends JPanel
{
	protected CFTree tree;
	protected JPanel detail = new JPanel(new BorderLayout());
	protected JLabel title = new JLabel();
	protected PropertySheet sheet;
	protected DefaultMutableTreeNode sheetNode;

	public CFTreeDetailView(JFrame frame, CFTree tree)
	{
		super(new BorderLayout());
		this.tree = tree;
		title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() + 2f));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), detail);
		split.setDividerLocation(250);
		add(split, BorderLayout.CENTER);
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				showSheet(e.getNewLeadSelectionPath());
			}
		});
	}

	/** Saves the sheet shown so far, then shows (and displays) the sheet of the node at the path. */
	protected void showSheet(TreePath path)
	{
		DefaultMutableTreeNode left = sheetNode;
		saveChanges(false);
		sheet = null;
		sheetNode = null;
		// the sheet left may have changed what its node shows below it, such as a table's key
		if (left instanceof CFMutableTreeNode && left.getRoot() == tree.getModel().getRoot()
			&& ((CFMutableTreeNode) left).isStale())
		{
			if (reloadChildren(new TreePath(left.getPath()), path))
			{
				// the node chosen was made again, and the new one chosen
				return;
			}
		}
		detail.removeAll();
		sheetNode = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
		Object node = sheetNode == null ? null : sheetNode.getUserObject();
		if (node instanceof CFTreeNodeEx)
		{
			sheet = ((CFTreeNodeEx) node).getPropertySheet();
		}
		if (sheet != null)
		{
			sheet.display();
			title.setText(sheet.getTitle());
			detail.add(title, BorderLayout.NORTH);
			final JScrollPane scroll = new JScrollPane(sheet.getPanel());
			detail.add(scroll, BorderLayout.CENTER);
			// a text area's caret must not leave the sheet scrolled away from its top
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					scroll.getViewport().setViewPosition(new Point(0, 0));
				}
			});
		}
		detail.revalidate();
		detail.repaint();
	}

	/** Expands every node whose CFTreeNodeEx is of one of the classes. */
	public void expandNodes(Class[] classes)
	{
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			Object node = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
			if (Arrays.asList(classes).contains(node.getClass()))
			{
				tree.expandRow(row);
			}
		}
	}

	/** Saves the shown sheet into its model; with redisplay true it is displayed again. */
	public void saveChanges(boolean redisplay)
	{
		if (sheet == null)
		{
			return;
		}
		sheet.save();
		if (sheetNode.getRoot() == tree.getModel().getRoot())
		{
			// the sheet may have renamed its node and what is shown below it, such as its key
			((CFMutableTreeNode) sheetNode).changed((DefaultTreeModel) tree.getModel());
		}
		if (redisplay)
		{
			sheet.display();
		}
	}

	/**
	 * Makes the children of the shown node again from its model, after its sheet added or removed
	 * some; the selection and the open folders below it stay.
	 */
	void reloadChildren()
	{
		reloadChildren(new TreePath(sheetNode.getPath()), null);
	}

	/**
	 * Makes the children of the node at the path again, its open folders kept open. When the path
	 * chosen lies below it, the node made again in its place (else the node itself) is chosen
	 * instead, and true is returned.
	 */
	private boolean reloadChildren(TreePath path, TreePath chosen)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		String below = chosen != null && path.isDescendant(chosen) ? labels(chosen, path) : null;
		List open = new ArrayList();
		for (Enumeration e = tree.getExpandedDescendants(path); e != null && e.hasMoreElements();)
		{
			open.add(labels((TreePath) e.nextElement(), path));
		}
		((CFMutableTreeNode) node).reload();
		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
		TreePath select = path;
		for (int row = tree.getRowForPath(path); row >= 0 && row < tree.getRowCount(); row++)
		{
			TreePath p = tree.getPathForRow(row);
			String labels = path.isDescendant(p) ? labels(p, path) : null;
			if (open.contains(labels))
			{
				tree.expandRow(row);
			}
			if (below != null && below.equals(labels))
			{
				select = p;
			}
		}
		if (below != null)
		{
			tree.setSelectionPath(select);
		}
		return below != null;
	}

	/** The labels on the path below the given start, as one string. */
	private static String labels(TreePath path, TreePath start)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = start.getPathCount(); i < path.getPathCount(); i++)
		{
			// a label and how many siblings before it have the same one
			TreeNode node = (TreeNode) path.getPathComponent(i);
			TreeNode parent = node.getParent();
			String label = CFMutableTreeNode.label(node);
			int same = 0;
			for (int j = parent.getIndex(node) - 1; j >= 0; j--)
			{
				same += CFMutableTreeNode.label(parent.getChildAt(j)).equals(label) ? 1 : 0;
			}
			sb.append('/').append(label).append('#').append(same);
		}
		return sb.toString();
	}

	/** Displays the shown sheet again from its model and repaints the tree. */
	public void refreshView()
	{
		if (sheet != null)
		{
			sheet.display();
		}
		tree.repaint();
	}
}
