/*
 * Builds a form for editing one procedure DAO: name fields, the procedure SQL body, a return-type
 * combo, a multi-row checkbox, and tabs holding parameter and result-set table editors. The
 * constructor lays out the widgets and ends with display(), which copies the DAO's values into
 * them; save() copies them back. The multi-row checkbox is enabled only while the combo shows the
 * result-set choice. Both the combo's listener and the end of display() keep it in step.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.ProcedureDao;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProcedureDaoPropertySheet extends CFBaseEditor
{

	/**
	 * The DAO being edited; display() reads from it and save() writes straight into it, with no
	 * copy in between.
	 */
	protected ProcedureDao dao;

	protected JTextField txtName;
	protected JTextField txtSqlPackageName;
	protected JTextField txtSqlName;
	protected JTextArea txtProcedureBody;
	protected JComboBox cmbReturnType;
	protected JCheckBox chkMulti;

	protected JTabbedPane tabPane;
	protected SqlParameterSetTableEditor paramTableEditor;
	protected SqlResultSetTableEditor resultTableEditor;

	/**
	 * Combo labels; display() selects by these constants and save() matches the selection against
	 * them, so the combo must hold exactly these strings.
	 */
	protected static final String RETURN_TYPE_NO_RETURN =
		"None";
	protected static final String RETURN_TYPE_VALUE =
		"Simple Value";
	protected static final String RETURN_TYPE_RESULT_SET =
		"Result Set";

	public ProcedureDaoPropertySheet(ProcedureDao dao)
	{
		this.dao = dao;

		txtName = new JTextField();
		txtSqlPackageName = new JTextField();
		txtSqlName = new JTextField();
		txtProcedureBody = new JTextArea(10, 40);
		JScrollPane sp = new JScrollPane(txtProcedureBody);
		chkMulti = new JCheckBox("Procedure returns multiple rows");
		cmbReturnType = new JComboBox(new String[] {
			RETURN_TYPE_NO_RETURN,
			RETURN_TYPE_VALUE,
			RETURN_TYPE_RESULT_SET
		});
		// Acts only on SELECTED events, since a change of selection also fires DESELECTED for the
		// old item. It enables the checkbox for 'Result Set' and disables it otherwise, leaving
		// its ticked state unchanged.
		cmbReturnType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					chkMulti.setEnabled(
						e.getItem().equals(RETURN_TYPE_RESULT_SET));
				}
			}
		});
		resultTableEditor  = new SqlResultSetTableEditor();
		// Stored-procedure mode gives the parameter table a Direction column and uses the
		// procedure parameter sheet for adding and editing.
		paramTableEditor = new SqlParameterSetTableEditor(
			SqlParameterSetTableEditor.MODE_STORED_PROCEDURE);

		// Column 1 takes all extra width, and rows 3 (the SQL body) and 6 (the tabs) share any
		// extra height.
		GridBagLayout gbl = LayoutHelper.gbl2(7, 2);
		gbl.columnWeights[1] = 1;
		gbl.rowWeights[3] = 1;
		gbl.rowWeights[6] = 1;
		setLayout(gbl);
		add(new JLabel(Product.DAO_TERM+" Name:"),
			LayoutHelper.gbc(0, 0));
		add(txtName,
			LayoutHelper.gbc(1, 0));
		add(new JLabel("SQL Package:"),
			LayoutHelper.gbc(0, 1));
		add(txtSqlPackageName,
				LayoutHelper.gbc(1, 1));
		add(new JLabel("SQL Name:"),
			LayoutHelper.gbc(0, 2));
		add(txtSqlName,
			LayoutHelper.gbc(1, 2));
		add(new JLabel("Procedure SQL:"),
			LayoutHelper.gbc(0, 3));
		add(sp,
			LayoutHelper.gbc(1, 3));
		add(new JLabel("Return Type:"),
			LayoutHelper.gbc(0, 4));
		add(cmbReturnType,
			LayoutHelper.gbc(1, 4));
		// Placed in column 1 with no label, so it lines up under the combo.
		add(chkMulti,
			LayoutHelper.gbc(1, 5));

		// The tabs sit in row 6, which takes the remaining height together with the SQL area.
		tabPane = new JTabbedPane();
		tabPane.add("Parameters", paramTableEditor);
		tabPane.add("Results", resultTableEditor);
		add(tabPane, LayoutHelper.gbc(1, 6));

		setPreferredSize(new Dimension(530, 500));

		// The dao must already be non-null here, because display() reads from it at once.
		display();
	}

	public String getDescription()
	{
		return null;
	}

	public String getTitle()
	{
		return "Procedure "+Product.DAO_TERM;
	}

	public void display()
	{
		super.display();

		// Strings go into the fields as the DAO returns them; the SQL package is read with
		// getSqlPackageName but written back with setSqlPackage.
		txtName.setText(dao.getJavaName());
		txtSqlPackageName.setText(dao.getSqlPackageName());
		txtSqlName.setText(dao.getSqlName());
		txtProcedureBody.setText(dao.getImplementationText());
		chkMulti.setSelected(dao.isMultiRow());
		// Each table editor gets its model before its display(), which builds the table model from
		// it.
		paramTableEditor.setModel(dao.getParameterSet());
		paramTableEditor.display();
		resultTableEditor.setModel(dao.getResultSet());
		resultTableEditor.display();

		// return type codes: 1 = value, 2 = result set, 3 = nothing
		switch (dao.getReturnType())
		{
		case ProcedureDao.RETURN_VALUE:
			cmbReturnType.setSelectedItem(RETURN_TYPE_VALUE);
			break;

		case ProcedureDao.RETURN_RESULT_SET:
			cmbReturnType.setSelectedItem(RETURN_TYPE_RESULT_SET);
			break;

		case ProcedureDao.RETURN_NONE:
			cmbReturnType.setSelectedItem(RETURN_TYPE_NO_RETURN);
			break;
		}

		// If the DAO's return type matches no case, the combo keeps its earlier selection ('None',
		// the first item, on a new sheet), and the checkbox follows whatever is shown.
		chkMulti.setEnabled(
			cmbReturnType.getSelectedItem().equals(RETURN_TYPE_RESULT_SET));
	}

	/**
	 * Writes every field back without checks. The multi-row flag is stored whether or not the
	 * checkbox is enabled. The return type is mapped back from the combo label; a selection
	 * matching none of the three labels leaves the DAO's return type as it was.
	 */
	public void save()
	{
		dao.setJavaName(txtName.getText());
		dao.setSqlPackage(txtSqlPackageName.getText());
		dao.setSqlName(txtSqlName.getText());
		dao.setImplementationText(txtProcedureBody.getText());
		dao.setMultiRow(chkMulti.isSelected());
		if (cmbReturnType.getSelectedItem().equals(RETURN_TYPE_NO_RETURN))
		{
			dao.setReturnType(ProcedureDao.RETURN_NONE);
		}
		else if (cmbReturnType.getSelectedItem().equals(RETURN_TYPE_VALUE))
		{
			dao.setReturnType(ProcedureDao.RETURN_VALUE);
		}
		else if (cmbReturnType.getSelectedItem().equals(RETURN_TYPE_RESULT_SET))
		{
			dao.setReturnType(ProcedureDao.RETURN_RESULT_SET);
		}
	}

}
