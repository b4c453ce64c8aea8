// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Icons from the class path: the name "toolbar/new" is the resource /icons/toolbar/new.png.
 * A name without a resource gives null.
 */
public class CFIconFactory implements IconFactory
{
	private static final CFIconFactory INSTANCE = new CFIconFactory();

	private final Map cache = new HashMap();

	public static CFIconFactory getInstance()
	{
		return INSTANCE;
	}

	public synchronized ImageIcon loadIcon(String name)
	{
		if (!cache.containsKey(name))
		{
			URL url = CFIconFactory.class.getResource("/icons/" + name + ".png");
			cache.put(name, url == null ? null : new ImageIcon(url));
		}
		return (ImageIcon) cache.get(name);
	}
}
