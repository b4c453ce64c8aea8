/*
 * Edits one DAO field's Java name, Java type and JDBC type in an absolutely positioned form.
 * Choosing a Java type preselects a matching JDBC type through an item listener. display() loads
 * the field into the widgets, and save() writes them back, storing the JDBC type as the id
 * JdbcTypeHelper gives for the selected name.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.DaoField;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The property sheet for a DAO field
 */

public class DaoFieldPropertySheet extends CFBaseEditor
{
	protected DaoField field;
	protected JComboBox cmbType;
	protected JComboBox cmbJdbcType;
	protected JTextField txtName;
	
	public DaoFieldPropertySheet(DaoField field)
	{
		this.field = field;
		
		// With a null layout, each row is placed by setBounds at y = 20, 50 and 80, 30 px apart.
		setLayout(null);
		
		int y = 20;
		JLabel lbl = new JLabel("Java Name:");
		lbl.setBounds(20,y,100,20);
		add(lbl);

		txtName = new JTextField();
		txtName.setBounds(100,y,100,20);
		add(txtName);
		
		y += 30;
		
		lbl = new JLabel("Java Type:");
		lbl.setBounds(20,y,100,20);
		add(lbl);
	
		cmbType = new JComboBox(StudioImpl.getInstance().getFireStormConfig().getSupportedJavaTypes());
		cmbType.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				// This fires on both the deselect and the select event of a change; select comes
				// last, so the JDBC box follows the new type, and any type not listed maps to
				// VARCHAR.
				String item = e.getItem().toString();
				String jdbcType = "VARCHAR";

				if(item.equals("java.lang.String"))
				{
					jdbcType = "VARCHAR";
				}
				else if(item.equals("int") || item.equals("java.lang.Integer"))
				{
					jdbcType = "INTEGER";
				}
				else if(item.equals("long") || item.equals("java.lang.Long"))
				{
					jdbcType = "BIGINT";
				}
				else if(item.equals("boolean") || item.equals("java.lang.Boolean"))
				{
					jdbcType = "BOOLEAN";
				}
				else if(item.equals("java.sql.Date"))
				{
					jdbcType = "DATE";
				}

				cmbJdbcType.setSelectedItem(jdbcType);
			}
		});

		cmbType.setBounds(100,y,200,20);
		add(cmbType);
		
		y += 30;

		lbl = new JLabel("JDBC Type:");
		lbl.setBounds(20,y,100,20);
		add(lbl);

		cmbJdbcType = new JComboBox(JdbcTypeHelper.getTypeNameList());
		cmbJdbcType.setBounds(100,y,200,20);
		add(cmbJdbcType);

		y += 30;

		// After three rows y is 110, giving a preferred size of 350 by 185.
		setPreferredSize(new Dimension(350,y+75));
	}
	
	public String getTitle()
	{
		return Product.DAO_TERM + " Field";
	}
	
	public void display()
	{
		super.display();
		// The Java type goes first because its listener overwrites the JDBC box; the stored JDBC
		// type set next then wins.
		cmbType.setSelectedItem(field.getJavaType());
		txtName.setText(field.getJavaName());
		cmbJdbcType.setSelectedItem(JdbcTypeHelper.getTypeName(field.getJdbcType()));
	}
	
	public void save()
	{
		field.setJdbcType(JdbcTypeHelper.getTypeId((String) cmbJdbcType.getSelectedItem()));
		field.setJavaType((String) cmbType.getSelectedItem());
		field.setJavaName(txtName.getText());
	}

	public String getDescription()
	{
		return null;
	}
}
