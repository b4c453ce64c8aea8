// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows a panel alone in a frame, for trying out a form by hand.
 */
public class PanelTester
{
	public static void displayPanel(JPanel panel)
	{
		JFrame frame = new JFrame(panel.getClass().getName());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
