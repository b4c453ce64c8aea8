/*
 * Loads the studio window from the local home if no earlier test has, then drives the Help menu by
 * index on the event thread. About opens a frame that is found by its title and closed.
 * Documentation shows a message box, answered by a press queued before the click. Each Online
 * Resources item fails to open its URL, and the resulting error box is answered with No. That last
 * part runs only where the desktop cannot browse.
 */
package com.evdalor.swing;

import static com.evdalor.swing.GuiTestHelper.edt;
import static com.evdalor.swing.GuiTestHelper.find;
import static com.evdalor.swing.GuiTestHelper.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Assume;
import org.junit.Test;

/**
 * The studio's Help menu: About shows the product, version and system lines, Documentation says
 * where the documents are, and each Online Resources item hands its URL to Browser, whose failure
 * on a desktop without a browser reaches the studio's error handler.
 */
public class HelpMenuTest
{
	@Test
	public void aboutDocumentationAndOnlineResources() throws Exception
	{
		StudioImpl studio = StudioImpl.getInstance();
		if (studio.getFrame() == null)
		{
			System.setProperty("home", new File("home").getAbsolutePath());
			edt(() -> studio.loadStudio());
		}
		// The menu and item indexes are fixed positions; the assertions below tie them to About,
		// Documentation and Online Resources.
		JMenu help = studio.getFrame().getJMenuBar().getMenu(5);
		edt(() -> help.getItem(3).doClick());
		// The click returns no reference, so the About window is found by title among the showing
		// windows; get throws if no such window opened.
		JFrame about = (JFrame) Arrays.stream(Window.getWindows())
			.filter(w -> w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("About")).findFirst().get();
		String text = find(about, JTextArea.class, null).getText();
		assertTrue(text, text.startsWith(Product.PRODUCT_NAME + " " + Product.PRODUCT_VERSION + " (build "));
		assertTrue(text, text.contains("O/S: " + System.getProperty("os.name")) && text.contains("Java: " + System.getProperty("java.vendor")));
		edt(() -> find(about, AbstractButton.class, "Close").doClick());
		// Close disposes the frame, so it is no longer displayable.
		assertFalse(about.isDisplayable());

		Object[] message = new Object[1];
		// Queued before the click, because the modal box blocks the edt call until the box is
		// pressed.
		press("OK", d -> message[0] = find(d, JOptionPane.class, null).getMessage());
		edt(() -> help.getItem(0).doClick());
		assertEquals("Release notes and PDF documentation are available in " + FireStormConfigHelper.getFireStormHome().getAbsolutePath(), message[0]);

		// without a browser on this desktop, each URL comes back in the error dialog
		Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		JMenu online = (JMenu) help.getItem(1);
		for (int i = 0; i < online.getItemCount(); i++)
		{
			// A copy of i, because the lambda needs an effectively final variable.
			int item = i;
			// Each item opens its own error box, so each pass queues a fresh press on No.
			press("No", d -> message[0] = find(d, JOptionPane.class, null).getMessage());
			edt(() -> online.getItem(item).doClick());
			assertTrue((String) message[0], ((String) message[0]).startsWith("The following exception occurred:\n\n"
				+ "[java.io.IOException] Cannot open http://www.examplesoft.example/"));
		}
		// Checked after the loop so that an empty menu, which would make the loop pass trivially,
		// still fails.
		assertEquals(5, online.getItemCount());
	}
}
