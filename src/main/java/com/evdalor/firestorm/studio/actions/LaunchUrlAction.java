/*
 * Swing action that opens the URL given at construction through the Browser helper, initialising
 * the helper each time before displaying the page.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.Browser;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to launch a URL.
 */
public class LaunchUrlAction extends AbstractAction {

	protected String url;

	/**
	 * This two-argument form uses the "documentation" icon and logs the URL; the three-argument
	 * form does not log.
	 */
	public LaunchUrlAction(String name, String url) {
		this(name, url, "documentation");
		LogHelper.getDefaultLogger().info(url);
	}

	public LaunchUrlAction(String name, String url, String icon) {
		super(name, CFIconFactory.getInstance().loadIcon(icon));
		this.url = url;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			Browser.init();
			Browser.displayURL(url);
		}
		catch (Throwable th) {
			StudioImpl.getInstance().handleThrowable(th);
		}
	}
}
