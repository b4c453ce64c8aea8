// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import javax.swing.ImageIcon;

/**
 * Loads icons by name.
 */
public interface IconFactory
{
	ImageIcon loadIcon(String name);
}
