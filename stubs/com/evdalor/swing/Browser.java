// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Hands a URL to the desktop's web browser. Failures are thrown to the caller.
 */
public class Browser
{
	/** Nothing to prepare: the desktop's browser is looked for when a URL is shown. */
	public static void init()
	{
	}

	/** Opens the URL; fails, naming it, when this desktop cannot start a browser. */
	public static void displayURL(String url) throws Exception
	{
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			throw new IOException("Cannot open " + url + ": no web browser can be started from this desktop");
		}
		Desktop.getDesktop().browse(new URI(url));
	}
}
