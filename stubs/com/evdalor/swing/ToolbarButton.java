// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Toolbar buttons for the actions of the ActionDictionary: icon above a short label.
 */
public class ToolbarButton
{
	public static JButton create(String label, String iconName, String actionKey, boolean isMacOsX)
	{
		JButton button = new JButton(ActionDictionary.get(actionKey));
		button.setText(label);
		button.setIcon(CFIconFactory.getInstance().loadIcon(iconName));
		button.setVerticalTextPosition(AbstractButton.BOTTOM);
		button.setHorizontalTextPosition(AbstractButton.CENTER);
		button.setFocusable(false);
		if (isMacOsX)
		{
			button.putClientProperty("JButton.buttonType", "textured");
		}
		return button;
	}
}
