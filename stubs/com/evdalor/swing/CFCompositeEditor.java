// Stand-in for the maker's Swing toolkit (com.evdalor.swing).
package com.evdalor.swing;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An editor made of titled pages: style 'T' puts them on tabs, 'S' stacks them one above the other
 * (the last one taking the spare height). display(), save() and getValidationErrors() reach every
 * page; switching tabs saves the page left and displays the page shown.
 */
public class CFCompositeEditor extends CFBaseEditor
{
	protected List pages;
	protected JTabbedPane tabs;
	/** The tab shown, -1 before the first page. */
	protected int shown = -1;

	public CFCompositeEditor()
	{
		this('T', 1);
	}

	/** The style 'T' (tabs) or 'S' (stacked), and the number of pages to expect. */
	public CFCompositeEditor(char style, int pageCount)
	{
		pages = new ArrayList(pageCount);
		if (style == 'T')
		{
			tabs = new JTabbedPane();
			// the tab left keeps its edits and the tab shown reads the model again, as one page
			// may change what another shows (a new column is a candidate key column)
			tabs.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					if (shown >= 0)
					{
						((CFBaseEditor) pages.get(shown)).save();
						((CFBaseEditor) pages.get(tabs.getSelectedIndex())).display();
					}
					shown = tabs.getSelectedIndex();
				}
			});
			setLayout(new BorderLayout());
			super.add(tabs, BorderLayout.CENTER);
		}
		else
		{
			setLayout(new GridBagLayout());
		}
	}

	/** Adds a page with its title. */
	public void add(String title, CFBaseEditor page)
	{
		pages.add(page);
		if (tabs != null)
		{
			tabs.addTab(title, page);
			return;
		}
		// each new page takes the spare height from the one before it
		GridBagLayout gbl = (GridBagLayout) getLayout();
		for (int i = 0; i < getComponentCount(); i++)
		{
			GridBagConstraints c = gbl.getConstraints(getComponent(i));
			c.weighty = 0;
			gbl.setConstraints(getComponent(i), c);
		}
		page.setBorder(BorderFactory.createTitledBorder(title));
		super.add(page, LayoutHelper.gbc(0, pages.size() - 1, 1.0, 1.0, GridBagConstraints.BOTH));
	}

	public void display()
	{
		super.display();
		for (int i = 0; i < pages.size(); i++)
		{
			((CFBaseEditor) pages.get(i)).display();
		}
	}

	public void save()
	{
		super.save();
		for (int i = 0; i < pages.size(); i++)
		{
			((CFBaseEditor) pages.get(i)).save();
		}
	}

	public String[] getValidationErrors()
	{
		List errors = new ArrayList();
		for (int i = 0; i < pages.size(); i++)
		{
			errors.addAll(Arrays.asList(((CFBaseEditor) pages.get(i)).getValidationErrors()));
		}
		return (String[]) errors.toArray(new String[errors.size()]);
	}
}
