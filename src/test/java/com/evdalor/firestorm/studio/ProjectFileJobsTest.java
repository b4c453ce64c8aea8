/*
 * Drives the studio's file actions on the Swing thread, starting from a shared singleton studio
 * that is loaded only once per JVM. Before each test the settings are pointed at a temporary copy
 * and every open project frame is disposed, so tests neither see one another's frames nor write to
 * the shipped recent list. Dialogs are answered by registering a button press before the action
 * that shows them. The text of each dialog is captured into a one-element array that the test
 * reads afterwards. Project trees are compared as bracketed strings built to a fixed depth.
 */
package com.evdalor.firestorm.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evdalor.swing.GuiTestHelper.edt;
import static com.evdalor.swing.GuiTestHelper.find;
import static com.evdalor.swing.GuiTestHelper.press;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.config.parser.ConfigParser;
import com.evdalor.firestorm.project.parser.xml4j.ProjectParser;
import com.evdalor.swing.ActionDictionary;

/**
 * The file jobs of the studio from just behind the licence check: New, Open with the recent
 * list, Save, Close and Exit of a modified project, and the error dialog for a broken file. The
 * settings are a copy of the shipped ones, so the recent list of home/ is left alone.
 */
public class ProjectFileJobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The singleton may already have been loaded by another test in the same JVM, and it keeps its
	 * state between tests.
	 */
	StudioImpl studio = StudioImpl.getInstance();
	File settings;

	@Before
	public void openStudio() throws Exception
	{
		// Loads the studio only the first time, after setting home so the shipped folder is used.
		if (studio.getFrame() == null)
		{
			System.setProperty("home", new File("home").getAbsolutePath());
			edt(() -> studio.loadStudio());
		}
		// Recent-file updates are written to this copy, which is reloaded from disk later to check
		// what was saved.
		settings = copy(new File("home/firestorm-config.xml"), "settings.xml");
		studio.config = ConfigParser.loadFireStormConfig(settings);
		// Closing every frame lets each test count its own frames and start from a first untitled
		// project.
		edt(() -> {
			for (JInternalFrame f : studio.getDesktopPane().getAllFrames())
				f.dispose();
		});
	}

	@Test
	public void fileNewOpensAnUntitledProject() throws Exception
	{
		edt(() -> studio.actionFileNew());
		ProjectFrame frame = studio.getCurrentProjectFrame();
		assertEquals("untitled-1.xml", frame.getTitle());
		// Depth 3 shows the root, its two children and the folders under Database.
		assertEquals("Project[Database[" + folders() + "], Provider Options]", tree(frame, 3));
		// A new project counts as modified until it is saved.
		assertTrue(frame.isModified());
	}

	@Test
	public void openEditSaveAndOpenAgain() throws Exception
	{
		File file = copy(new File("home/projects/example.xml"), "example.xml");
		edt(() -> studio.actionFileOpen(file));
		ProjectFrame frame = studio.getCurrentProjectFrame();
		String tree = tree(frame, 4);
		for (String name : new String[] {"CUSTOMER", "ORDERS", "ORDER_SUMMARY", "CLOSE_ORDER", "CustomerTotals"})
			assertTrue(tree, tree.contains(name));
		assertEquals("example.xml", frame.getTitle());
		// getRowCount is read again on every pass, so rows shown by expanding are also visited and
		// selected.
		edt(() -> {
			for (int i = 0; i < frame.projectTree.getRowCount(); i++)
			{
				frame.projectTree.expandRow(i);
				frame.projectTree.setSelectionRow(i);
			}
			frame.applyChanges();
		});
		// Browsing and applying changes without editing must not mark the project modified.
		assertFalse(frame.isModified());
		// Opening puts the file at the top of the recent list, both in the saved settings and in
		// the menu.
		assertEquals(file.getAbsoluteFile(), ConfigParser.loadFireStormConfig(settings).getRecentFiles()[0]);
		assertEquals(file.getAbsolutePath(), studio.recentFilesMenu.getItem(0).getText());

		frame.getProject().getDatabase().getTable("ORDERS").setJavaName("Order");
		assertTrue(frame.isModified());
		// Writing through a fresh parser must clear the frame's modified flag, because the flag
		// follows the project object itself.
		new ProjectParser(studio.getFireStormConfig()).writeProject(frame.getProject(), file);
		assertFalse(frame.isModified());
		edt(() -> studio.actionFileOpen(file));
		// Reopening the saved file gives the same tree, and the edited Java name is kept.
		assertEquals(tree, tree(studio.getCurrentProjectFrame(), 4));
		assertEquals("Order", studio.getCurrentProjectFrame().getProject().getDatabase().getTable("ORDERS").getJavaName());
	}

	@Test
	public void closeAndExitAskBeforeDroppingChanges() throws Exception
	{
		edt(() -> studio.actionFileNew());
		ProjectFrame frame = studio.getCurrentProjectFrame();
		// The press is arranged before Exit shows its question; Cancel must stop the exit and keep
		// the frame visible.
		String[] question = answer("Cancel");
		edt(() -> studio.actionFileExit());
		assertEquals("Do you want to save changes to untitled-1.xml?", question[0]);
		assertTrue(frame.isVisible());
		// Answering No closes the frame without saving, which leaves it no longer displayable.
		answer("No");
		edt(() -> frame.close());
		assertFalse(frame.isDisplayable());

		edt(() -> studio.actionFileNew());
		edt(() -> studio.actionFileNew());
		// Two frames are closed in turn: while one remains, Close and Save stay enabled, and after
		// the last they are disabled.
		for (int left = 1; left >= 0; left--)
		{
			answer("No");
			edt(() -> studio.getCurrentProjectFrame().close());
			assertEquals(left == 1, ActionDictionary.get("file-close").isEnabled());
			assertEquals(left == 1, ActionDictionary.get("file-save").isEnabled());
		}
	}

	@Test
	public void brokenFileShowsAnErrorDialog() throws Exception
	{
		File broken = tmp.newFile("broken.xml");
		Files.write(broken.toPath(), "<project><table>".getBytes());
		String[] message = answer("No");
		// The exception is caught on the Swing thread and passed to the studio handler, which
		// shows the dialog answered above.
		edt(() -> {
			try
			{
				studio.actionFileOpen(broken);
			}
			catch (Throwable th)
			{
				studio.handleThrowable(th);
			}
		});
		// The dialog must name both the exception type and the file path.
		assertTrue(message[0], message[0].contains("ProjectParserException") && message[0].contains(broken.getPath()));
		// A failed open must leave no project frame behind.
		assertEquals(0, studio.getDesktopPane().getAllFrames().length);
	}

	File copy(File from, String name) throws Exception
	{
		File to = new File(tmp.getRoot(), name);
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to;
	}

	/**
	 * With a plural term T this gives "Table T, View T, Stored Procedure T, Custom SQL T".
	 */
	static String folders()
	{
		String daos = " " + Product.DAO_TERM_PLURAL;
		return "Table" + daos + ", View" + daos + ", Stored Procedure" + daos + ", Custom SQL" + daos;
	}

	/** The tree down to the given depth, as "node[child, child]". */
	static String tree(ProjectFrame frame, int depth)
	{
		return node(frame.projectTree.getModel(), frame.projectTree.getModel().getRoot(), depth);
	}

	/**
	 * Depth 1 prints only the node's text, and each extra level adds the children in brackets; for
	 * example, depth 2 on a root with children a and b gives "root[a, b]". A node with no children
	 * never gets brackets.
	 */
	static String node(TreeModel model, Object node, int depth)
	{
		String s = node.toString();
		int n = depth > 1 ? model.getChildCount(node) : 0;
		for (int i = 0; i < n; i++)
			s += (i == 0 ? "[" : ", ") + node(model, model.getChild(node, i), depth - 1) + (i == n - 1 ? "]" : "");
		return s;
	}

	/** Presses the button of the next option pane; element 0 of the result gets its message. */
	static String[] answer(String button)
	{
		// An array is used so the callback, run when the dialog appears, can hand the text back to
		// the test.
		String[] message = new String[1];
		press(button, d -> message[0] = String.valueOf(find(d, JOptionPane.class, null).getMessage()));
		return message;
	}
}
