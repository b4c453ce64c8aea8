// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.Dimension;

/**
 * A multi-step wizard driven by WizardDlg: says which moves are possible and which sheet is current.
 */
public interface Wizard
{
	String getTitle();

	Dimension getPreferredSize();

	boolean isBackPossible();

	boolean isNextPossible();

	boolean isFinishPossible();

	void back();

	void next();

	void finish();

	PropertySheet getCurrentSheet();

	boolean isCurrentSheetValid();
}
