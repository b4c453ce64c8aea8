/*
 * Edits a custom SQL DAO in a form with a name field, a QUERY/UPDATE choice, an SQL area with a
 * fixed help note, a multi-row check box, and tabs holding parameter and result-set table editors.
 * The constructor builds and lays out the widgets, then calls display() to copy the DAO's values
 * into them. save() writes the name, SQL, type and multi-row flag back into the same DAO object
 * that display() reads.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.CustomDao;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The property sheet for custom DAO's
 */

public class CustomDaoPropertySheet extends CFBaseEditor
{
	/**
	 * These two strings are the only combo entries; save() picks the DAO type by comparing the
	 * selection's text with QUERY.
	 */
	protected static final String QUERY = "QUERY";
	protected static final String UPDATE = "UPDATE";
	
	protected CustomDao dao;
	protected JTextField txtName;
	protected JTextArea txtSql;
	protected JTextArea txtHelp;
	protected JComboBox cmbType;
	protected JCheckBox chkMulti;
	protected SqlParameterSetTableEditor paramTableEditor;
	protected SqlResultSetTableEditor resultTableEditor;
	protected JTabbedPane tabPane;
	
	public CustomDaoPropertySheet(CustomDao dao)
	{
		this.dao = dao;
		// Column 1 takes all extra width; rows 2 and 5, which hold the SQL area and the tab pane,
		// start at 200 px and split any extra height equally.
		GridBagLayout gbl = LayoutHelper.gbl2(5,3);
		gbl.columnWidths[0] = 100;
		gbl.columnWidths[1] = 150;
		gbl.columnWeights[1] = 1.0;
		gbl.rowHeights[2] = 200;
		gbl.rowWeights[2] = 1.0;
		gbl.rowHeights[5] = 200;
		gbl.rowWeights[5] = 1.0;
		
		setLayout(gbl);
		setPreferredSize(new Dimension(400,400));
		
		cmbType = new JComboBox(new Object[]{QUERY,UPDATE});
		txtName = new JTextField("",30);
		txtSql = new JTextArea(25,80);
		chkMulti = new JCheckBox("Query returns multiple rows");
		
		txtHelp = new JTextArea("To include parameters in your SQL statement " +
			"use the Java parameter name prefixed with a colon (for example " +
			"SELECT id, name FROM customer WHERE name = :name). " +
			Product.PRODUCT_NAME + " does not support the use " +
			"of the standard JDBC '?' placeholder as it does not allow for " +
			"parameters to be re-used within the query");
		
		// Wrapped, read-only and disabled, with the panel's background, so the help text reads
		// like a multi-line label.
		txtHelp.setLineWrap(true);
		txtHelp.setWrapStyleWord(true);
		txtHelp.setEditable(false);
		txtHelp.setEnabled(false);
		txtHelp.setBackground(this.getBackground());
		
		paramTableEditor = new SqlParameterSetTableEditor(SqlParameterSetTableEditor.MODE_QUERY);

		resultTableEditor = new SqlResultSetTableEditor();

		tabPane = new JTabbedPane();
		tabPane.add("Parameters",paramTableEditor);
		tabPane.add("Results",resultTableEditor);
		
		add(new JLabel("Custom SQL " + Product.DAO_TERM + " Name:"),LayoutHelper.gbc(0,0));
		add(txtName,LayoutHelper.gbc(1,0));

		add(new JLabel("Type:"),LayoutHelper.gbc(0,1));
		add(cmbType,LayoutHelper.gbc(1,1));

		add(new JLabel("Custom SQL:"),LayoutHelper.gbc(0,2));
		add(new JScrollPane(txtSql),LayoutHelper.gbc(1,2,2,1));
		add(txtHelp,LayoutHelper.gbc(1,3));

		add(chkMulti,LayoutHelper.gbc(1,4));
		add(tabPane,LayoutHelper.gbc(1,5,2,1));
		
		// This must come after every widget above is created, since display() writes into all of
		// them.
		display();
	}
	
	public String getTitle()
	{
		return "Custom SQL " + Product.DAO_TERM;
	}
	
	public void display()
	{
		super.display();
		txtName.setText(dao.getJavaName());
		txtSql.setText(dao.getSql());

		// type 1 is a query, anything else an update
		if(dao.getType()==CustomDao.QUERY){
			cmbType.setSelectedItem(QUERY);
		}else{
			cmbType.setSelectedItem(UPDATE);
		}

		chkMulti.setSelected(dao.isMultiRow());
		
		// Each table editor is handed the DAO's own parameter or result set and then refreshed.
		paramTableEditor.setModel(dao.getParameterSet());
		paramTableEditor.display();

		resultTableEditor.setModel(dao.getResultSet());
		resultTableEditor.display();

	}
	
	public void save()
	{
		dao.setJavaName(txtName.getText());
		dao.setSql(txtSql.getText());

		// Any selection other than QUERY is stored as type code 2, so a DAO that display() showed
		// as UPDATE is saved with 2.
		if(cmbType.getSelectedItem().toString().equals(this.QUERY)){
			dao.setType(CustomDao.QUERY);
		}else{
			dao.setType(2);
		}

		dao.setMultiRow(chkMulti.isSelected());
	}

	public String getDescription()
	{
		return null;
	}
}
