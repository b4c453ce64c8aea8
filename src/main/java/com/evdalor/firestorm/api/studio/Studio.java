/*
 * Gives generators the main window, used as the parent of their dialogs, and a way to show an
 * error with a title.
 */
package com.evdalor.firestorm.api.studio;

import javax.swing.JFrame;

/**
 * The studio as seen by code generators and their wizards (implemented by StudioImpl).
 */
public interface Studio
{
	public JFrame getFrame();

	public void showError(String error, String title);
}
