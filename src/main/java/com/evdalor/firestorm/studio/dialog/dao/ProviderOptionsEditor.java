/*
 * Shows the options stored for one named provider in a project as a sorted, read-only two-column
 * table, and lets the user add, edit and delete them through input dialogs. Each action in
 * OptionsTableEditor fetches the provider's option map from the project, changes it, and hands it
 * back with setProviderOptions. It then calls init(), which installs a fresh
 * ProviderOptionsTableModel so the table shows the new map. The model's getItem() turns a row into
 * a NameValuePair, which the edit and delete actions take.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFCompositeEditor;
import com.evdalor.swing.CFTableEditor;
import com.evdalor.swing.CFTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class ProviderOptionsEditor extends CFCompositeEditor
{

	public ProviderOptionsEditor(Project project, String providerName)
	{
		add("Provider Options ("+providerName+")",
			new OptionsTableEditor(project, providerName));
	}

	class OptionsTableEditor extends CFTableEditor
	{
		protected Project project;
		protected String providerName;

		public OptionsTableEditor(Project project, String providerName)
		{
			this.project = project;
			this.providerName = providerName;
			// The fields must be set before this call, because init() builds the model from them.
			init();
		}

		protected void init()
		{
			table.setModel(new ProviderOptionsTableModel(project, providerName));
		}


		public void addItem()
		{
			// Cancelling returns null and nothing changes; any other text, even an empty one, is
			// used as the name.
			String name = JOptionPane.showInputDialog(
				StudioImpl.getInstance().getFrame(),
				"Please enter a name for the new provider option");
			if (name != null) {
				Map providerOptions =
					project.getProviderOptions(providerName, true);
				// An existing name is reported and left untouched rather than overwritten.
				if (providerOptions.containsKey(name)) {
					StudioImpl.getInstance().showError(
						"The provider option '"+name+"' already exists");
				} else {
					// New options start with an empty value, which the user then sets through
					// edit.
					providerOptions.put(name, "");
					project.setProviderOptions(providerName, providerOptions);
					init();
				}

			}
		}

		public void editItem(Object item)
		{
			NameValuePair nvp = (NameValuePair) item;
			String name = nvp.getName();
			// The dialog opens with the current value filled in; cancelling returns null and
			// leaves the option as it was.
			String value = JOptionPane.showInputDialog(
				StudioImpl.getInstance().getFrame(),
				"Please enter a value for the provider option '"+name+"'",
				nvp.getValue());
			if (value != null) {
				Map providerOptions =
					project.getProviderOptions(providerName, true);
				// put replaces the entry under the same key, so the option keeps its name.
				providerOptions.put(name, value);
				project.setProviderOptions(providerName, providerOptions);
				init();
			}

		}

		public void deleteItem(Object item)
		{
			NameValuePair nvp = (NameValuePair) item;
			if (confirm(
				StudioImpl.getInstance().getFrame(),
				"Are you sure you want to delete provider option '"+
					nvp.getName()+"'?"))
			{
				Map providerOptions =
					project.getProviderOptions(providerName, true);
				// Removal goes by name, so only the pair's key matters here.
				providerOptions.remove(nvp.getName());
				project.setProviderOptions(providerName, providerOptions);
				init();
			}
		}

		/**
		 * Rows are ordered by sorted key, so no stored order exists to move.
		 */
		public void moveItem(int oldIndex, int newIndex)
		{
			// noop
		}

	}

	protected class ProviderOptionsTableModel extends CFTableModel
	{
		protected Project project;
		protected String providerName;
		protected Map optionsMap;
		/**
		 * Option names in sorted order; row i shows keys[i], and its value is looked up in
		 * optionsMap.
		 */
		protected List keys = new ArrayList();

		public ProviderOptionsTableModel(Project project, String providerName)
		{
			this.project = project;
			this.providerName = providerName;
			reset();
		}

		/**
		 * Reads the provider's options and appends their keys, then sorts them, so keys c, a, b
		 * become rows a, b, c.
		 */
		public void reset()
		{
			optionsMap = project.getProviderOptions(providerName, false);
			Iterator iter = optionsMap.keySet().iterator();
			while (iter.hasNext())
			{
				String key = (String)iter.next();
				keys.add(key);
			}
			Collections.sort(keys);
		}

		public int getColumnCount()
		{
			return 2;
		}

		public int getRowCount()
		{
			return optionsMap.size();
		}

		/**
		 * Read-only; values change only through the editor's dialogs.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		public Class getColumnClass(int columnIndex)
		{
			return String.class;
		}



		public Object getValueAt(int rowIndex, int columnIndex)
		{
			String key = (String) keys.get(rowIndex);
			switch (columnIndex)
			{
			case 0:
				return key;
			case 1:
				return optionsMap.get(key);
			// Only columns 0 and 1 exist; any other index gives the marker text.
			default:
				return "ERR";
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			// noop
		}

		public String getColumnName(int columnIndex)
		{
			switch (columnIndex)
			{
			case 0:
				return "Key";
			case 1:
				return "Value";
			default:
				return "ERR";
			}
		}

		/**
		 * Builds a new pair on each call, so changing the pair does not touch the map.
		 */
		public Object getItem(int row)
		{
			String key = (String)keys.get(row);
			return new NameValuePair(key, (String)optionsMap.get(key));
		}

	}

	/**
	 * Holds one option's key and value as they travel from the table model to the editor actions.
	 */
	class NameValuePair
	{

		protected String name;
		protected String value;

		public NameValuePair(String name, String value)
		{
			this.name = name;
			this.value = value;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getValue()
		{
			return value;
		}

		public void setValue(String value)
		{
			this.value = value;
		}

	}

}
