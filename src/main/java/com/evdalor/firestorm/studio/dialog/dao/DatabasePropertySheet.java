/*
 * Edits a database's target vendor, catalog name and schema name. The vendor combo lists plugins
 * from DbVendorCatalog, and the plugin found for the chosen vendor decides whether the catalog and
 * schema fields are enabled, loaded and saved. display() copies the database into the form and
 * save() writes it back. Picking a new vendor in the combo writes that vendor into the database at
 * once through changeDbPlatform, before any save.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.api.database.DbVendorCatalog;
import com.evdalor.firestorm.api.database.DbVendorPlugin;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The property sheet for a database
 */

public class DatabasePropertySheet extends CFBaseEditor
{
	protected Database db;
	protected JComboBox cmbVendor;
	protected JTextField txtCatalog;
	protected JTextField txtSchema;
	protected static final Logger logger =
			Logger.getLogger(DatabasePropertySheet.class);
	
	public DatabasePropertySheet(Database db)
	{
		this.db = db;
		this.setLayout(LayoutHelper.gbl2(6,3));

		cmbVendor = new JComboBox(DbVendorCatalog.getPluginList());
		cmbVendor.setMaximumSize(new Dimension(200,20));
		txtCatalog = new JTextField("",30);
		txtSchema = new JTextField("",30);

		this.add(new JLabel("Target Database Type:"),LayoutHelper.gbc(0,0));
		this.add(cmbVendor,LayoutHelper.gbc(1,0,2,1));
		this.add(comment("The value selected for this field determines " +
				"how SQL types are mapped to Java types."),
				LayoutHelper.gbc(1,1,2,1));

		this.add(new JLabel("Catalog name:"),LayoutHelper.gbc(0,2));
		this.add(txtCatalog,LayoutHelper.gbc(1,2,2,1));
		this.add(comment("Please enter a catalog name if you wish to generate " +
				"code that prefixes database object names with a catalog name."),
				LayoutHelper.gbc(1,3,2,1));

		this.add(new JLabel("Schema name:"),LayoutHelper.gbc(0,4));
		this.add(txtSchema,LayoutHelper.gbc(1,4,2,1));
		this.add(comment("Please enter a schema name if you wish to generate " +
				"code that prefixes database object names with a schema name."),
				LayoutHelper.gbc(1,5,2,1));

		// display() runs before the item listener is added, so its initial vendor selection never
		// reaches changeDbPlatform.
		this.display();

		cmbVendor.addItemListener(new ItemListener(){

			public void itemStateChanged(ItemEvent e)
			{
				// Only SELECTED events act; the DESELECTED event for the previous vendor is
				// ignored.
				if (e.getStateChange() == ItemEvent.SELECTED){
					if (logger.isDebugEnabled())
					{
						logger.debug("selection changed to " + e.getItem());
					}
					changeDbPlatform((String)e.getItem());
				}
			}
		});
	}
	
	public String getTitle()
	{
		return "";
	}

	/**
	 * Update the property sheet with the content of the attached database
	 */
	public void display()
	{
		super.display();

		if ((cmbVendor.getSelectedItem()  == null) ||
				(!cmbVendor.getSelectedItem().equals(db.getTargetDbVendor())))
		{
			cmbVendor.setSelectedItem(db.getTargetDbVendor());
		}

		DbVendorPlugin vendor =
				DbVendorCatalog.findBestPluginForDatabase(db.getTargetDbVendor());

		// Text is loaded only for relevant fields; an irrelevant field keeps whatever text it
		// held, but it is disabled below.
		if (vendor.isCatalogRelevant()){
			txtCatalog.setText(db.getCatalogName());
		}
		if (vendor.isSchemaRelevant()){
			txtSchema.setText(db.getSchemaName());
		}

		txtCatalog.setEnabled(vendor.isCatalogRelevant());
		txtSchema.setEnabled(vendor.isSchemaRelevant());
	}

	/**
	 * Take the editor content and save it into the attached database
	 */
	public void save()
	{
		// The vendor is stored first because the plugin lookup below reads it back from the
		// database.
		db.setTargetDbVendor((String)cmbVendor.getSelectedItem());
		DbVendorPlugin vendor =
				DbVendorCatalog.findBestPluginForDatabase(db.getTargetDbVendor());
		// Catalog and schema values are written only when the vendor uses them, so switching to a
		// vendor that does not use them leaves the database's earlier values unchanged.
		if (vendor.isCatalogRelevant()){
			db.setCatalogName(txtCatalog.getText());
		}
		if (vendor.isSchemaRelevant()){
			db.setSchemaName(txtSchema.getText());
		}
	}

	protected void changeDbPlatform(String selectedDbPlatform)
	{
		// Reselecting the vendor the database already has does nothing. Otherwise the vendor is
		// stored at once without waiting for save(), and only the enabled state of the catalog and
		// schema fields changes, not their text.
		if (!selectedDbPlatform.equals(db.getTargetDbVendor()))
		{
			db.setTargetDbVendor(selectedDbPlatform);
			DbVendorPlugin vendor =
					DbVendorCatalog.findBestPluginForDatabase(
							selectedDbPlatform);
			// The wait cursor shows while the fields are re-enabled and is reset to the default
			// afterwards.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			txtCatalog.setEnabled(vendor.isCatalogRelevant());
			txtSchema.setEnabled(vendor.isSchemaRelevant());

			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public String getDescription()
	{
		return null;
	}

	/**
	 * Use this utility method to create comments. A comment is a non-editable
	 * label superimposed onto the normal background color of this editor
	 * @param msg the comment text
	 * @return a corresponding (multi-line) label
	 */
	protected JTextArea comment(String msg)
	{
		JTextArea ret = new JTextArea(msg);
		ret.setLineWrap(true);
		ret.setWrapStyleWord(true);
		ret.setEditable(false);
		ret.setEnabled(false);
		ret.setBackground(this.getBackground());
		return ret;
	}
}
