/*
 * Edits the value of one provider option held in a map, with its key shown read-only. The map and
 * key are fixed at construction; display() fills both fields from them, and save() stores the
 * typed value back under the same key.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.swing.CFBaseEditor;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProviderOptionNvpPropertySheet extends CFBaseEditor
{

	protected Map options;
	protected String key;
	protected JTextField txtKey;
	protected JTextField txtValue;

	public ProviderOptionNvpPropertySheet(Map options, String key)
	{
		this.options = options;
		this.key = key;

		// With no layout manager, each component needs explicit bounds, and the preferred size
		// below gives the panel its area.
		setLayout(null);
		JLabel lbl = new JLabel("Key:");
		lbl.setBounds(20, 20, 150, 20);
		add(lbl);
		txtKey = new JTextField();
		txtKey.setEditable(false);
		txtKey.setBounds(200, 20, 250, 20);
		add(txtKey);
		lbl = new JLabel("Value:");
		lbl.setBounds(20, 50, 150, 20);
		add(lbl);
		txtValue = new JTextField();
		txtValue.setBounds(200, 50, 250, 20);
		add(txtValue);

		setPreferredSize(new Dimension(500, 100));

		display();
	}

	public String getDescription()
	{
		return null;
	}

	public String getTitle()
	{
		return "Provider Option";
	}

	public void display()
	{
		super.display();
		txtKey.setText(key);
		// The value is cast to String, so the map must hold strings under this key.
		txtValue.setText((String) options.get(key));
	}

	public void save()
	{
		// Removing and then putting leaves the same key mapped to the new text.
		options.remove(key);
		options.put(key, txtValue.getText());
	}

}
