/*
 * Checks that loading the studio from the shipped home folder shows its frame, titled with the
 * product name, with the six menus in order and a toolbar in the content pane.
 */
package com.evdalor.firestorm.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.evdalor.firestorm.Product;

/**
 * The studio starts on the shipped home folder: window title, menus and toolbar.
 */
public class StudioStartTest
{
	@Test
	public void studioOpensWithMenusAndToolbar() throws Exception
	{
		// Home must be set before loading, since the studio is loaded from that folder.
		System.setProperty("home", new File("home").getAbsolutePath());
		// Builds the window on the Swing thread and waits until loading has finished.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				StudioImpl.getInstance().loadStudio();
			}
		});
		StudioImpl studio = StudioImpl.getInstance();
		assertTrue(studio.getFrame().isVisible());
		assertTrue(studio.getFrame().getTitle().startsWith(Product.PRODUCT_NAME));
		JMenuBar bar = studio.getFrame().getJMenuBar();
		String[] menus = {"File", "Project", "Settings", "Generate", "Tools", "Help"};
		assertEquals(menus.length, bar.getMenuCount());
		for(int i = 0; i < menus.length; i++)
			assertEquals(menus[i], bar.getMenu(i).getText());
		boolean toolbar = false;
		// The toolbar may sit anywhere among the content pane's components, so every one is
		// checked.
		for(int i = 0; i < studio.getFrame().getContentPane().getComponentCount(); i++)
			toolbar |= studio.getFrame().getContentPane().getComponent(i) instanceof JToolBar;
		assertTrue(toolbar);
	}
}
