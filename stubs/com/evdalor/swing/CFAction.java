// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the application's actions: buttons and menu items made from it take their tool tip
 * from getToolTipText().
 */
public abstract class CFAction extends AbstractAction
{
	public CFAction(String name, Icon icon)
	{
		super(name, icon);
	}

	public String getToolTipText()
	{
		return (String) super.getValue(NAME);
	}

	public Object getValue(String key)
	{
		return SHORT_DESCRIPTION.equals(key) ? getToolTipText() : super.getValue(key);
	}
}
