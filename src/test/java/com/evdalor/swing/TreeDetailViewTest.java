/*
 * Builds a small project in memory, a database holding an ORDERS table with two columns and a
 * CUSTOMER table, and checks how a CFTree over it and a CFTreeDetailView beside it behave. The
 * labels helper reads one level of the tree model in shown order, so each assertion fixes both
 * which children appear and their order. The test then drives the tree as a user would: it selects
 * rows, edits a field, and inserts and removes a table node. After each step it checks the sheet
 * the view shows and the model values that result. Each step relies on the tree and selection
 * state left by the one before, so the steps cannot be reordered.
 */
package com.evdalor.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.studio.dialog.dao.ProjectEditor;
import com.evdalor.firestorm.studio.dialog.dao.TableDaoEditor;
import com.evdalor.firestorm.studio.tree.ProjectNode;
import com.evdalor.firestorm.studio.tree.TableDaoNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The project tree and its detail view over the studio's own nodes and editors.
 */
public class TreeDetailViewTest
{
	@Test
	public void treeShowsSortedNodesEditsThemAndShowsTheSelectedSheet()
	{
		Project project = new Project();
		project.setName("Shop");
		Database db = project.getDatabase();
		TableDao orders = new TableDao("ORDERS");
		// ZIP is added before ID so the two orders can be told apart: sorted they would read ID,
		// ZIP, so the columns assertion shows that insertion order is kept.
		orders.addColumn(new TableDaoColumn("ZIP"));
		orders.addColumn(new TableDaoColumn("ID"));
		db.addTable(orders);
		db.addTable(new TableDao("CUSTOMER"));
		CFTree tree = new CFTree(new ProjectNode(project));
		CFTreeDetailView view = new CFTreeDetailView(null, tree);

		// the project and database keep their own order, table folders sort by label, columns do not
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals(Arrays.asList("Database", "Provider Options"), labels(root));
		DefaultMutableTreeNode tables = (DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0);
		assertEquals(Arrays.asList("CUSTOMER", "ORDERS"), labels(tables));
		// Index 1 is ORDERS only because CUSTOMER sorts ahead of it.
		DefaultMutableTreeNode ordersNode = (DefaultMutableTreeNode) tables.getChildAt(1);
		assertEquals(Arrays.asList("Columns", "Finders", "Foreign Keys", "Primary Key"), labels(ordersNode));
		assertEquals(Arrays.asList("ZIP", "ID"), labels((DefaultMutableTreeNode) ordersNode.getChildAt(0)));

		// selecting the project shows its editor, displayed; moving on saves it
		tree.setSelectionRow(0);
		assertTrue(view.sheet instanceof ProjectEditor);
		JTextField name = GuiTestHelper.find(view.sheet.getPanel(), JTextField.class, null);
		assertEquals("Shop", name.getText());
		name.setText("Shop 2");
		view.expandNodes(new Class[] {ProjectNode.class});
		// No call saves the sheet directly, so the new name reaches the project only through the
		// change of selected row.
		tree.setSelectionRow(2);
		assertEquals("Shop 2", project.getName());

		// a new table goes in label order and is selected, its editor shown; removing takes it away
		TreePath tablesPath = new TreePath(tables.getPath());
		TableDao billing = new TableDao("BILLING");
		db.addTable(billing);
		tree.insertNodeAtPath(tablesPath, new TableDaoNode(db, billing), true);
		assertEquals(Arrays.asList("BILLING", "CUSTOMER", "ORDERS"), labels(tables));
		assertSame(tables.getChildAt(0), tree.getSelectionPath().getLastPathComponent());
		assertTrue(view.sheet instanceof TableDaoEditor);
		db.removeTable("BILLING");
		tree.removeNodeAtPath(tree.getSelectionPath());
		assertEquals(Arrays.asList("CUSTOMER", "ORDERS"), labels(tables));
		// Once the selected BILLING node is removed, the selection is expected on the tables
		// folder that held it.
		assertEquals(tablesPath, tree.getSelectionPath());
	}

	private static List labels(DefaultMutableTreeNode node)
	{
		List labels = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++)
		{
			labels.add(node.getChildAt(i).toString());
		}
		return labels;
	}
}
