// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import javax.swing.JPanel;

/**
 * An editor page: the panel to show, its title, and the two moves between widgets and model.
 */
public interface PropertySheet
{
	JPanel getPanel();

	String getTitle();

	/** Loads the model's values into the widgets. */
	void display();

	/** Writes the widgets' values back into the model. */
	void save();
}
