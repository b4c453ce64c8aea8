/*
 * Placeholder action that, whatever the event, shows a fixed "not implemented" message over the
 * main studio frame.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * A temporary action used when developing the UI.
 */
public class NotImplementedAction extends AbstractAction {
	public NotImplementedAction(String text) {
		super(text);
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(StudioImpl.getInstance().getFrame(),
			"This feature is not implemented yet");
	}
}
