// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message boxes.
 */
public class CFOptionPane
{
	public static void showMessageDialog(String message)
	{
		showMessageDialog(null, message, null);
	}

	public static void showMessageDialog(Component parent, String message, String title)
	{
		JOptionPane.showMessageDialog(parent, message, title == null ? "Message" : title,
			JOptionPane.INFORMATION_MESSAGE);
	}
}
