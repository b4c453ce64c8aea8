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
	/** Fails when this desktop cannot open a browser. */
	public static void init() throws IOException
	{
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		{
			throw new IOException("No web browser can be started from this desktop");
		}
	}

	public static void displayURL(String url) throws Exception
	{
		Desktop.getDesktop().browse(new URI(url));
	}
}
