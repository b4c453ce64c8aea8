/*
 * Builds a list editor that lets the user pick a code generator and maps the chosen label back to
 * a provider. The list holds the fixed built-in labels, followed by the descriptions of custom
 * providers when the license allows custom generators. The constructor preselects an entry from a
 * provider id, and getSelectedProvider reverses that mapping. The label constants are therefore
 * the shared key between the two, and a label must map to the same id in both places. Custom
 * providers are matched by description against the array loaded in the constructor.
 */
package com.evdalor.firestorm.studio.dialog;

import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.api.codegen.Provider;
import com.evdalor.firestorm.config.dom.FireStormConfigHelper;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChooseCodeGeneratorEditor extends CFBaseEditor
{
	/**
	 * Display labels double as lookup keys, because getSelectedProvider compares the selected
	 * value against these exact strings.
	 */
	protected static final String SPRING = "Generate Spring JDBC DAO Tier";
	protected static final String DAO_J2SE = "Generate FireStorm JDBC DAO Tier";
	protected static final String DAO_J2EE = "Generate J2EE Application";
	protected static final String ORM_HIBERNATE = "Generate Hibernate Persistence Tier";
	protected static final String ORM_JPA = "Generate EJB 3.0 (JPA) Persistence Tier";
	protected static final String SQL = "Generate SQL Script";
	protected static final String DBSHARDS = "Generate dbShards shard "
		+ "configuration file";
	protected static final String RUBY = "Generate Ruby DAO classes for MySQL";
	protected static final String BLAZEDS = "Generate ActionScript and Java "
		+ "model for BlazeDS";

	protected JList listbox = new JList();
	/**
	 * This order is the display order. The first entry, the SQL label, becomes the selection when
	 * the default id matches nothing.
	 */
	protected static String[] DAO_GENERATORS = new String[] {
		SQL,
		SPRING,
		DAO_J2SE,
		DAO_J2EE,
		ORM_HIBERNATE,
		ORM_JPA,
		RUBY,
		DBSHARDS,
		BLAZEDS
	};
	/** list of custom code generators */
	Provider[] provider;

	/**
	 * Creates the list of available code generators and selects the default
	 */
	public ChooseCodeGeneratorEditor(String defaultProvider)
	{
		setLayout(LayoutHelper.gbl(5,2));
		GridBagConstraints gbc = LayoutHelper.gbc(0,0,2,5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add(listbox, gbc);
		// add the predefined list
		List generators = new ArrayList();
		for(int i=0; i < DAO_GENERATORS.length; i++)
			generators.add(DAO_GENERATORS[i]);
		/** add the custom code generators */
		if(LicenseHelperFactory.getLicenseHelper().isCustomCodeGenCapable())
		{
			// The array stays null when the license lacks custom generator support, which is why
			// the default-selection code checks it before looping.
			provider = FireStormConfigHelper.getCustomProviderList();
			for(int i=0; i < provider.length; i++)
				generators.add(provider[i].getDescription());
		}
		else
		{
			LogHelper.getDefaultLogger().warn(
				"License does not allow custom code generators");
		}
		DefaultListModel model = new DefaultListModel();
		listbox.setModel(model);
		Iterator iter = generators.iterator();
		while(iter.hasNext())
		{
			model.addElement(iter.next());
		}
		// set the default provider
		if(defaultProvider != null)
		{
			// Built-in ids match case-insensitively, e.g. 'JPA' or 'jpa' selects the JPA label.
			if(defaultProvider.equalsIgnoreCase("j2se"))
				listbox.setSelectedValue(DAO_J2SE, true);
			else if(defaultProvider.equalsIgnoreCase("j2ee"))
				listbox.setSelectedValue(DAO_J2EE, true);
			else if(defaultProvider.equalsIgnoreCase("jpa"))
				listbox.setSelectedValue(ORM_JPA, true);
			else if(defaultProvider.equalsIgnoreCase("hibernate"))
				listbox.setSelectedValue(ORM_HIBERNATE, true);
			else if(defaultProvider.equalsIgnoreCase("spring"))
				listbox.setSelectedValue(SPRING, true);
			else if(defaultProvider.equalsIgnoreCase("sql"))
				listbox.setSelectedValue(SQL, true);
			else if(defaultProvider.equalsIgnoreCase("ruby"))
				listbox.setSelectedValue(RUBY, true);
			else if(defaultProvider.equalsIgnoreCase("dbshards"))
				listbox.setSelectedValue(DBSHARDS, true);
			else if(defaultProvider.equalsIgnoreCase("blazeds"))
				listbox.setSelectedValue(BLAZEDS, true);
			else if(provider != null && provider.length > 0)
			{
				// Custom ids compare case-sensitively, and the loop does not stop at a match, so
				// if two custom providers share an id, the later one's description ends up
				// selected.
				for(int i=0; i < provider.length; i++)
				{
					if(provider[i].getProviderId().equals(defaultProvider))
						listbox.setSelectedValue(provider[i].getDescription(),
							true);
				}
			}
		}
		// A null or unknown id leaves nothing selected, so index 0 is chosen and a selection
		// always exists after construction.
		if(listbox.getSelectedValue() == null)
			listbox.setSelectedIndex(0);

		listbox.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// empty
			}
		});
	}

	/**
	 * Returns the provider for the code generator currently selected in
	 * the list
	 *
	 * @return  the provider
	 */
	public Provider getSelectedProvider()
	{
		// The cast holds because only label and description strings were added to the model.
		String sel = (String)listbox.getSelectedValue();
		if(sel == null)
			throw new RuntimeException("No code generator was "
				+ "selected from the list");
		if(sel.equals(DAO_J2SE))
			return FireStormConfigHelper.getProvider("j2se");
		else if(sel.equals(DAO_J2EE))
			return FireStormConfigHelper.getProvider("j2ee");
		else if(sel.equals(ORM_HIBERNATE))
			return FireStormConfigHelper.getProvider("hibernate");
		else if(sel.equals(ORM_JPA))
			return FireStormConfigHelper.getProvider("jpa");
		else if(sel.equals(SPRING))
			return FireStormConfigHelper.getProvider("spring");
		else if(sel.equals(SQL))
			return FireStormConfigHelper.getProvider("sql");
		else if(sel.equals(DBSHARDS))
			return FireStormConfigHelper.getProvider("dbshards");
		else if(sel.equals(BLAZEDS))
			return FireStormConfigHelper.getProvider("blazeds");
		else if(sel.equals(RUBY))
			return FireStormConfigHelper.getProvider("ruby");
		else
		{
			// Any label that is not built-in is treated as a custom description. The first
			// provider whose description equals it is returned, and no match raises a runtime
			// error.
			for(int i=0; i < provider.length; i++)
			{
				if(provider[i].getDescription().equals(sel))
					return provider[i];
			}
			throw new RuntimeException("Failed to load provider '"
				+ sel + "'");
		}
	}

	/**
	* @return the dialog's caption text
	*/
	public String getTitle()
	{
		return "Choose a Code Generator";
	}

	public Dimension getPreferredSize()
	{
		// Fixed 400x300 preferred size, regardless of how many generators are listed.
		return new Dimension(400,300);
	}
}
