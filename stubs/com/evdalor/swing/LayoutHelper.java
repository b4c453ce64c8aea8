// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * GridBagLayout shortcuts. The layouts come with their row and column arrays already sized, so
 * callers can set heights, widths and weights by index straight away.
 */
public class LayoutHelper
{
	/** A layout of exactly rows x cols. */
	public static GridBagLayout gbl(int rows, int cols)
	{
		GridBagLayout gbl = new GridBagLayout();
		gbl.rowHeights = new int[rows];
		gbl.rowWeights = new double[rows];
		gbl.columnWidths = new int[cols];
		gbl.columnWeights = new double[cols];
		return gbl;
	}

	/**
	 * A form layout: rows x cols plus one spare row and column after them, which take the room no
	 * other row or column asks for, so the form keeps to the top left.
	 */
	public static GridBagLayout gbl2(int rows, int cols)
	{
		GridBagLayout gbl = gbl(rows + 1, cols + 1);
		gbl.rowWeights[rows] = Double.MIN_VALUE;
		gbl.columnWeights[cols] = Double.MIN_VALUE;
		return gbl;
	}

	/** The cell (x, y), filled, anchored west, with a small gap around it. */
	public static GridBagConstraints gbc(int x, int y)
	{
		return gbc(x, y, 0.0, 0.0, GridBagConstraints.BOTH);
	}

	public static GridBagConstraints gbc(int x, int y, int width, int height)
	{
		GridBagConstraints gbc = gbc(x, y);
		gbc.gridwidth = width;
		gbc.gridheight = height;
		return gbc;
	}

	public static GridBagConstraints gbc(int x, int y, double weightx, double weighty, int fill)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = fill;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		return gbc;
	}

	/** The cell (x, y) taking all the extra space in both directions. */
	public static GridBagConstraints gbcFill(int x, int y)
	{
		return gbc(x, y, 1.0, 1.0, GridBagConstraints.BOTH);
	}
}
