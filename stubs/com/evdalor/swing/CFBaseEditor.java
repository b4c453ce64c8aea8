// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the editors: a panel that is its own property sheet. Subclasses build their widgets and
 * override display() and save(); getValidationErrors() is asked before an editor dialog saves.
 */
public class CFBaseEditor extends JPanel implements PropertySheet
{
	public JPanel getPanel()
	{
		return this;
	}

	public String getTitle()
	{
		return null;
	}

	public String getDescription()
	{
		return null;
	}

	public void display()
	{
	}

	public void save()
	{
	}

	/** The reasons the values cannot be saved; empty when they can. */
	public String[] getValidationErrors()
	{
		return new String[0];
	}

	/**
	 * A small button that opens docs/help/&lt;page&gt;#&lt;anchor&gt; under the home folder (the
	 * "home" system property, else the working directory) in the browser.
	 */
	public JButton createHelpButton(final String page, final String anchor)
	{
		JButton button = new JButton("?");
		button.setToolTipText("Help");
		button.setMargin(new Insets(0, 4, 0, 4));
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File html = new File(System.getProperty("home", System.getProperty("user.dir")), "docs/help/" + page);
				if (!html.exists())
				{
					JOptionPane.showMessageDialog(CFBaseEditor.this, "Could not locate help file " + html);
					return;
				}
				try
				{
					Browser.init();
					Browser.displayURL(html.toURI() + "#" + anchor);
				}
				catch (Exception ex)
				{
					JOptionPane.showMessageDialog(CFBaseEditor.this, "Failed to display help page: " + ex.getMessage(),
						"Help", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		return button;
	}
}
