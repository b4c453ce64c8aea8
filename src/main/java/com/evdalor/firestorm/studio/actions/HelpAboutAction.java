/*
 * Shows an about window as a new 500 by 250 frame whose content is the product's about form,
 * centred on the screen, with any error passed to the studio's handler.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.about.FormAbout;
import com.evdalor.swing.CFIconFactory;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Action to show about... dialog.
 */
public class HelpAboutAction extends AbstractAction {
	public HelpAboutAction() {
		super("About", CFIconFactory.getInstance().loadIcon("about"));
	}

	public void actionPerformed(ActionEvent e) {
		try {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int frameWidth = 500;
			int frameHeight = 250;
			JFrame frame = new JFrame("About " + Product.PRODUCT_NAME);
			frame.setContentPane(new FormAbout(frame));
			frame.setSize(frameWidth, frameHeight);
			// Centring example: on a 1920 by 1080 screen the frame is placed at (710, 415), since
			// (1920 - 500) / 2 = 710 and (1080 - 250) / 2 = 415.
			frame.setLocation((screenSize.width - frameWidth) / 2, (screenSize.height - frameHeight) / 2);
			frame.setVisible(true);		
		}
		catch (Throwable th) {
			StudioImpl.getInstance().handleThrowable(th);
		}
	} 
}
