/*
 * Shows a fixed read-only message naming the given object type and edits nothing.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.swing.CFBaseEditor;

import java.awt.Dimension;

import javax.swing.JTextArea;

public class NotImplementedPropertySheet extends CFBaseEditor
{
	public NotImplementedPropertySheet(String objectType)
	{
		// With a null layout, the text area is placed by setBounds at (50,50), 300 by 100, inside
		// a panel with a preferred size of 400 by 400.
		this.setLayout(null);

		JTextArea txt = new JTextArea();
		txt.setText("The property sheet for class:\n" + objectType + "\nhas not been implemented yet");
		txt.setBounds(50,50,300,100);
		txt.setEditable(false);
		txt.setBackground(this.getBackground());
		add(txt);

		setPreferredSize(new Dimension(400,400));
	}
	
	public String getTitle()
	{
		return "Whatever";
	}

	public String getDescription()
	{
		return null;
	}
}
