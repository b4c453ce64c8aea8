// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

/**
 * The application's actions by key, so menus, toolbars and popups share one Action per command.
 */
public class ActionDictionary
{
	private static final ActionDictionary INSTANCE = new ActionDictionary();

	private final Map actions = new HashMap();

	public static ActionDictionary getInstance()
	{
		return INSTANCE;
	}

	public static Action get(String key)
	{
		return INSTANCE.getAction(key);
	}

	public void put(String key, Action action)
	{
		actions.put(key, action);
	}

	public Action getAction(String key)
	{
		return (Action) actions.get(key);
	}
}
