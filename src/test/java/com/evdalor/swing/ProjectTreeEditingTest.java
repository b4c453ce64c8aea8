/*
 * Each test starts from a copy of the example project and settings in a temporary home. Before
 * each test the studio is loaded, or only its config reloaded, and the copy is opened; after each
 * test the project frame is disposed and "home" restored. Helpers address tree nodes by
 * "/"-separated label paths. popup, click, edit and sheet select a node and work its popup menu,
 * sheet or table editors on the event thread. input, yesTo and press queue answers for the modal
 * dialogs these open, so they run before the action. written applies pending edits, writes the
 * project over the copy and returns its text for has to search.
 */
package com.evdalor.swing;

import static com.evdalor.swing.GuiTestHelper.edt;
import static com.evdalor.swing.GuiTestHelper.field;
import static com.evdalor.swing.GuiTestHelper.find;
import static com.evdalor.swing.GuiTestHelper.findAll;
import static com.evdalor.swing.GuiTestHelper.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Project tree editing in the studio from just behind the licence check: the example project,
 * opened from a copy of the home folder, is changed through the nodes' popup menus, property
 * sheets and table editors, and the changes are looked for in the written project file.
 */
public class ProjectTreeEditingTest
{
	static final String T = "Database/Table DAOs/", I = T + "ITEM/";
	/**
	 * Indexes of the table editors in a table's sheet, in the order findAll returns them.
	 */
	static final int COLUMNS = 0, FINDERS = 1, KEYS = 2;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	StudioImpl studio = StudioImpl.getInstance();
	/**
	 * The "home" value from before the tests, put back after each one.
	 */
	String home = System.getProperty("home");
	File file;
	CFTreeDetailView view;

	@Before
	public void openExample() throws Exception
	{
		File dir = tmp.newFolder("home");
		file = new File(dir, "projects/example.xml");
		// A single mkdir is enough because newFolder has already created the home folder.
		file.getParentFile().mkdir();
		Files.copy(Paths.get("home/projects/example.xml"), file.toPath());
		Files.copy(Paths.get("home/firestorm-config.xml"), dir.toPath().resolve("firestorm-config.xml"));
		System.setProperty("home", dir.getPath());
		edt(() -> {
			// The first test in the JVM builds the studio window; later tests reuse it and only
			// reload the config from the new home.
			if (studio.getFrame() == null)
				studio.loadStudio();
			else
				studio.loadConfig();
			studio.actionFileOpen(file);
		});
		view = find(studio.getCurrentProjectFrame(), CFTreeDetailView.class, null);
	}

	@After
	public void closeExample() throws Exception
	{
		edt(() -> studio.getCurrentProjectFrame().dispose());
		System.setProperty("home", home == null ? new File("home").getAbsolutePath() : home);
	}

	@Test
	public void tablesWithColumnsKeysAndFindersFromThePopups() throws Exception
	{
		// The typed texts are queued before the item is chosen, so the item's input box receives
		// "ITEM".
		popup("Add Table DAO", "Database/Table DAOs", "ITEM");
		popup("Add Column", I + "Columns", "QTY");
		// The finder is named from the column's Java name; its SQL is written as "QTY = :qty", as
		// checked below.
		popup("Create Finder 'findWhereQtyEquals'", I + "Columns/QTY");
		popup("Add Finder", I + "Finders", "findCheap");
		popup("Add Primary Key", I + "Primary Key");
		// The label "ITEM ()" is a key with no columns. After QTY is added it reads "ITEM (QTY)",
		// which is the label used to delete it.
		Container pk = sheet(I + "Primary Key/ITEM ()");
		edt(() -> {
			// The second list holds the columns still available; QTY is its only entry, and <<
			// moves it into the key.
			findAll(pk, JList.class).get(1).setSelectedIndex(0);
			find(pk, AbstractButton.class, "<<").doClick();
		});
		popup("Add Foreign Key", I + "Foreign Keys");
		Container fk = sheet(I + "Foreign Keys/Undefined");
		// Add in the foreign key sheet opens a dialog, which is accepted unchanged with OK; the
		// press is queued before the click.
		press("OK", d -> {});
		edt(() -> {
			// Choosing CUSTOMER and pressing Add gives the key the column pair QTY to ID, and the
			// node is then labelled "CUSTOMER (ID)".
			find(fk, JComboBox.class, null).setSelectedItem("CUSTOMER");
			find(fk, AbstractButton.class, "Add").doClick();
		});
		// The has check below sees this edit because written applies the frame's pending changes
		// first.
		edit(I + "Columns/QTY", "SQL Type:", "INTEGER");
		has(true, table("ITEM"), "<column sqlName=\"QTY\" sqlType=\"INTEGER\"", "<keyColumn sqlName=\"QTY\"",
			"<foreignKey referencedTable=\"CUSTOMER\"", "<fkColumn sqlName=\"QTY\" refSqlName=\"ID\"",
			"name=\"findWhereQtyEquals\" sql=\"QTY = :qty\"", "name=\"findCheap\"");

		popup("Remove Finder", I + "Finders/findCheap");
		popup("Remove Foreign Key", I + "Foreign Keys/CUSTOMER (ID)");
		popup("Delete Primary Key", I + "Primary Key/ITEM (QTY)");
		popup("Remove Column", I + "Columns/QTY");
		// Removes the finder, foreign key, key and column in that order, each confirmed by a Yes
		// that popup queues. The closing quote in "QTY\"" matches only a name that is exactly QTY.
		has(false, table("ITEM"), "QTY\"", "findCheap", "<foreignKey", "<primaryKey");
		popup("Remove Table", T + "ITEM");
		// Searches the whole file, because table would throw once ITEM is no longer written.
		has(false, written(), "ITEM");
	}

	@Test
	public void tableEditorTabsAddEditAndRemoveAndTheTreeFollows() throws Exception
	{
		String orders = T + "ORDERS";
		// The folders are opened so the later check can show they stay open after the edits.
		edt(() -> view.tree.expandPath(path(orders + "/Columns")));
		edt(() -> view.tree.expandPath(path(orders + "/Primary Key")));
		input("NOTE");
		// Two queued presses in the order the dialogs open: the name box gets NOTE, then the
		// column dialog gets its SQL type.
		press("OK", d -> set(d, "SQL Type:", "VARCHAR(20)"));
		click(orders, COLUMNS, -1, "Add");
		// the Primary Key tab reads the columns again when it is shown, so it offers the new one
		Container sheet = sheet(orders);
		Object[] lists = {null};
		// The second list's model is taken before switching to tab 2, the Primary Key tab; a
		// different model afterwards shows the tab rebuilt its list.
		edt(() -> lists[0] = findAll(sheet, JList.class).get(1).getModel());
		edt(() -> findAll(sheet, JTabbedPane.class).get(0).setSelectedIndex(2));
		edt(() -> assertNotSame(lists[0], findAll(sheet, JList.class).get(1).getModel()));
		edt(() -> {
			// The first list holds the key's columns; >> moves ID out and leaves the key empty.
			findAll(sheet, JList.class).get(0).setSelectedValue("ID", false);
			find(sheet, AbstractButton.class, ">>").doClick();
		});
		// a node chosen below the table shows at once that the key is gone
		edt(() -> view.tree.setSelectionPath(path(orders + "/Primary Key")));
		// Selecting a child node is enough for it to show the empty key, with no further save
		// step.
		assertEquals("[]", children(orders + "/Primary Key"));
		sheet(orders);
		// Row 2 is TOTAL and gets the Java name amount; row 1, CUSTOMER_ID, is then removed,
		// leaving ID, TOTAL, NOTE as checked below.
		press("OK", d -> set(d, "Java Name:", "amount"));
		click(orders, COLUMNS, 2, "Edit");
		click(orders, COLUMNS, 1, "Remove");
		input("findBig");
		press("OK", d -> set(d, "SQL Clause:", "TOTAL = 100"));
		click(orders, FINDERS, -1, "Add");
		// Removing finder row 1 and foreign key row 0 takes out findByCustomer and the table's
		// only foreign key, as the checks below show.
		click(orders, FINDERS, 1, "Remove");
		click(orders, KEYS, 0, "Remove");

		// the tree shows the table's new children at once, its open folders still open
		assertEquals("[ID, TOTAL, NOTE]", children(orders + "/Columns"));
		assertEquals("[findBig, findByPrimaryKey]", children(orders + "/Finders"));
		assertEquals("[]", children(orders + "/Foreign Keys"));
		assertTrue(view.tree.isExpanded(path(orders + "/Columns")));
		// The selection stays on the table node, because every sheet call selected it last.
		assertEquals(path(orders), view.tree.getSelectionPath());
		String xml = table("ORDERS");
		has(true, xml, "sqlName=\"NOTE\" sqlType=\"VARCHAR(20)\"", "javaName=\"amount\"", "name=\"findBig\" sql=\"TOTAL = 100\"");
		has(false, xml, "CUSTOMER_ID\"", "findByCustomer", "<foreignKey");
	}

	@Test
	public void viewsProceduresCustomDaosProviderOptionsDatabaseAndProject() throws Exception
	{
		// The trailing slash is harmless: split drops trailing empty strings, so the folder is
		// found by its label alone.
		String procs = "Database/Stored Procedure DAOs/", customs = "Database/Custom SQL DAOs/";
		popup("Add View DAO", "Database/View DAOs", "V2");
		popup("Remove View", "Database/View DAOs/ORDER_SUMMARY");
		popup("Add Procedure DAO", procs, "P2");
		popup("Remove Procedure DAO", procs + "CLOSE_ORDER");
		// The procedure SQL is written as implementationText.
		edit(procs + "P2", "Procedure SQL:", "DELETE FROM ORDERS");
		// date names the parameter and picks java.sql.Date, which presets the JDBC type seen as 91
		// in the XML.
		press("OK", d -> date(d, "qty"));
		click(procs + "P2", 0, -1, "Add");
		popup("Add Custom SQL DAO", customs, "Totals2");
		popup("Remove Custom SQL DAO", customs + "CustomerTotals");
		edit(customs + "Totals2", "Custom SQL:", "SELECT 1");
		press("OK", d -> date(d, "minTotal"));
		click(customs + "Totals2", 0, -1, "Add");

		String j2se = "Provider Options/j2se";
		popup("Add Provider Options", "Provider Options", "j2se");
		// The XML checks show that at edit time row 1 is packageName, which gets com.shop, and row
		// 0 is outputDir, which is removed.
		input("packageName");
		click(j2se, 0, -1, "Add");
		input("outputDir");
		click(j2se, 0, -1, "Add");
		input("com.shop");
		click(j2se, 0, 1, "Edit");
		click(j2se, 0, 0, "Remove");
		edit("Database", "Schema name:", "shop");
		// An empty path selects the root node, whose sheet holds the project name.
		edit("", "Project Name:", "Shop");

		String xml = written();
		has(true, xml, "<view sqlName=\"V2\"", "<procedure sqlName=\"P2\" javaName=\"P2\" implementationText=\"DELETE FROM ORDERS\"",
			"<parameter javaName=\"qty\" javaType=\"java.sql.Date\" jdbcType=\"91\"", "<custom javaName=\"Totals2\" sql=\"SELECT 1\"",
			"<parameter javaName=\"minTotal\" javaType=\"java.sql.Date\" jdbcType=\"91\"",
			"<provider name=\"j2se\">", "<option name=\"packageName\" value=\"com.shop\"", "schemaName=\"shop\"", "<project name=\"Shop\"");
		has(false, xml, "ORDER_SUMMARY", "CLOSE_ORDER", "CustomerTotals", "outputDir");
	}

	/** The tree path through the labels in p, "/" between them. */
	TreePath path(String p)
	{
		// Starts at the model root; get throws NoSuchElementException if a label is not found.
		TreePath path = new TreePath(view.tree.getModel().getRoot());
		// An empty path returns the root, since "".split("/") would give one empty label.
		for (String label : p.isEmpty() ? new String[0] : p.split("/"))
			path = path.pathByAddingChild(Collections.list(((TreeNode) path.getLastPathComponent()).children()).stream()
				.filter(n -> n.toString().equals(label)).findFirst().get());
		return path;
	}

	String children(String p) throws Exception
	{
		String[] labels = new String[1];
		// The children's labels in tree order, read on the event thread.
		edt(() -> labels[0] = Collections.list(((TreeNode) path(p).getLastPathComponent()).children()).toString());
		return labels[0];
	}

	/** Selects the node and returns its sheet's panel. */
	Container sheet(String p) throws Exception
	{
		edt(() -> view.tree.setSelectionPath(path(p)));
		// view.sheet is the sheet shown for the node just selected.
		return view.sheet.getPanel();
	}

	/** Types the text into the field of the node's sheet. */
	void edit(String p, String label, String text) throws Exception
	{
		Container sheet = sheet(p);
		edt(() -> set(sheet, label, text));
	}

	/** Names a parameter and chooses java.sql.Date, which presets the JDBC type. */
	static void date(Container c, String name)
	{
		set(c, "Java Name:", name);
		((JComboBox) field(c, "Java Type:")).setSelectedItem("java.sql.Date");
	}

	static void set(Container c, String label, String text)
	{
		((JTextComponent) field(c, label)).setText(text);
	}

	/** Selects the node and chooses the popup item; input boxes get the texts, a Remove is confirmed. */
	void popup(String item, String p, String... typed) throws Exception
	{
		for (String text : typed)
			input(text);
		// The confirmation is queued after the typed inputs, because the input boxes open first.
		yesTo(item);
		edt(() -> {
			view.tree.setSelectionPath(path(p));
			TreePath path = view.tree.getSelectionPath();
			CFMutableTreeNode node = (CFMutableTreeNode) path.getLastPathComponent();
			// Builds the node's popup menu as a right click would, without showing it, and clicks
			// the item directly.
			find(((CFTreeNodeEx) node.getUserObject()).createPopupMenu(view.tree, path, node), AbstractButton.class, item).doClick();
		});
	}

	/** Presses the button of the n-th table editor in the node's sheet, with the row selected. */
	void click(String p, int n, int row, String button) throws Exception
	{
		Container sheet = sheet(p);
		// A Remove button gets a Yes queued before it is clicked.
		yesTo(button);
		edt(() -> {
			CFTableEditor editor = findAll(sheet, CFTableEditor.class).get(n);
			if (row >= 0)
				editor.table.setRowSelectionInterval(row, row);
			find(editor, AbstractButton.class, button).doClick();
		});
	}

	static void input(String text)
	{
		press("OK", d -> find(d, JTextField.class, null).setText(text));
	}

	static void yesTo(String button)
	{
		// Matches "Remove ..." and "Delete Primary Key"; any other item queues nothing.
		if (button.matches("(Remove|Delete).*"))
			press("Yes", d -> {});
	}

	/** The project file as written now. */
	String written() throws Exception
	{
		edt(() -> {
			// applyChanges runs first, so edits still held by the current sheet reach the project
			// before it is written.
			studio.getCurrentProjectFrame().applyChanges();
			new ProjectParser(studio.getFireStormConfig()).writeProject(studio.getCurrentProjectFrame().getProject(), file);
		});
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static void has(boolean expected, String xml, String... parts)
	{
		for (String part : parts)
			assertEquals(part, expected, xml.contains(part));
	}

	String table(String name) throws Exception
	{
		// The text between the table's opening tag and its first closing tag; index 1 fails if no
		// such table is written.
		return written().split("<table sqlName=\"" + name + "\"")[1].split("</table>")[0];
	}
}
