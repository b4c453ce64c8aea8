/*
 * Edits one stored-procedure parameter: its Java name, Java type, JDBC type and direction. Two
 * item listeners chain together: choosing a Java type selects a matching JDBC type, and each JDBC
 * selection enables either the Java type box or the "..." button. That button opens a
 * RefCursorPropertySheet on the same parameter. display() copies the parameter into the widgets,
 * and save() writes them back, mapping JDBC names to ids and direction labels to SqlParameter
 * codes.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.config.jdbc.JdbcTypeHelper;
import com.evdalor.firestorm.project.dom.ProcedureDaoResultSet;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The property sheet for a procedure DAO parameter
 */

public class ProcedureDaoParamPropertySheet extends CFBaseEditor
{
	public static final String DIRECTION_IN = "IN";
	public static final String DIRECTION_OUT = "OUT";
	public static final String DIRECTION_IN_OUT = "INOUT";

	protected SqlParameter field;
	protected JComboBox cmbType;
	protected JComboBox cmbJdbcType;
	protected JComboBox cmbDirection;
	protected JTextField txtName;
	protected JButton btnAdvanced;

	public ProcedureDaoParamPropertySheet(SqlParameter field)
	{
		this.field = field;

		txtName = new JTextField();

		cmbType = new JComboBox(StudioImpl.getInstance().getFireStormConfig().getSupportedJavaTypes());
		cmbType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				String item = e.getItem().toString();
				// This fires on both deselect and select events, and select comes last, so the
				// JDBC box follows the new type; any type not listed maps to VARCHAR. For example,
				// long selects BIGINT, which in turn enables this box and disables "...". If the
				// mapped name is already selected, no JDBC event follows.
				String jdbcType = "VARCHAR";

				if (item.equals("java.lang.String"))
				{
					jdbcType = "VARCHAR";
				}
				else if (item.equals("int") || item.equals("java.lang.Integer"))
				{
					jdbcType = "INTEGER";
				}
				else if (item.equals("long") || item.equals("java.lang.Long"))
				{
					jdbcType = "BIGINT";
				}
				else if (item.equals("boolean") || item.equals("java.lang.Boolean"))
				{
					jdbcType = "BOOLEAN";
				}
				else if (item.equals("java.sql.Date"))
				{
					jdbcType = "DATE";
				}
				else if (item.equals("java.math.BigDecimal"))
				{
					jdbcType = "DECIMAL";
				}

				cmbJdbcType.setSelectedItem(jdbcType);
			}
		});

		cmbJdbcType = new JComboBox(JdbcTypeHelper.getTypeNameList());

		// a REFCURSOR parameter has no Java type; its result set is edited via the "..." button
		cmbJdbcType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Acting only on SELECTED keeps the deselect of the old type from toggling the
				// controls. btnAdvanced is created below, so no JDBC selection may change before
				// it exists.
				if (e.getStateChange()==ItemEvent.SELECTED)
				{
					if(e.getItem().equals("REFCURSOR"))
					{
						cmbType.setEnabled(false);
						btnAdvanced.setEnabled(true);
					}
					else
					{
						cmbType.setEnabled(true);
						btnAdvanced.setEnabled(false);
					}
				}
			}
		});

		cmbDirection = new JComboBox(new String[]{DIRECTION_IN, DIRECTION_IN_OUT, DIRECTION_OUT});

		btnAdvanced = new JButton(new AbstractAction("...")
		{
			public void actionPerformed(ActionEvent e)
			{
				// An empty result set is created on first use, so the ref cursor sheet always gets
				// a parameter with a ref cursor to edit.
				if (field.getRefcursor()==null) field.setRefcursor(new ProcedureDaoResultSet());
				RefCursorPropertySheet sheet = new RefCursorPropertySheet(field);
				CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(),sheet);
				dlg.setVisible(true);
			}
		});

		// Column 1 holds the inputs and gets most of the extra width, 0.9 against 0.2 each for the
		// label and button columns.
		GridBagLayout gbl = LayoutHelper.gbl2(5,3);
		gbl.columnWeights[0] = 0.2;
		gbl.columnWeights[1] = 0.9;
		gbl.columnWeights[2] = 0.2;
		this.setLayout(gbl);

		int y = 0;
		add(new JLabel("Java Name:"),LayoutHelper.gbc(0,y));
		add(txtName,LayoutHelper.gbc(1,y));
		y++;

		add(new JLabel("Java Type:"),LayoutHelper.gbc(0,y));
		add(cmbType,LayoutHelper.gbc(1,y));
		y++;

		add(new JLabel("JDBC Type:"),LayoutHelper.gbc(0,y));
		add(cmbJdbcType,LayoutHelper.gbc(1,y));
		add(btnAdvanced,LayoutHelper.gbc(2,y));
		y++;

		add(new JLabel("Parameter Direction:"),LayoutHelper.gbc(0,y));
		add(cmbDirection,LayoutHelper.gbc(1,y));

		setPreferredSize(new Dimension(350, 200));
	}

	public String getTitle()
	{
		return "Procedure " + Product.DAO_TERM + " Parameter";
	}

	public void display()
	{
		super.display();
		// The Java type is set before the JDBC type. Its listener picks a default JDBC type, the
		// stored one then overrides it, and that last selection settles whether the Java type box
		// or "..." is enabled.
		cmbType.setSelectedItem(field.getJavaType());
		txtName.setText(field.getJavaName());
		cmbJdbcType.setSelectedItem(JdbcTypeHelper.getTypeName(field.getJdbcType()));
		// direction codes: 1 = in, 2 = out, 3 = in/out
		switch (field.getDirection())
		{
			// A direction outside the three codes leaves the combo's current selection.
			case SqlParameter.IN:
				cmbDirection.setSelectedItem(DIRECTION_IN);
				break;
			case SqlParameter.OUT:
				cmbDirection.setSelectedItem(DIRECTION_OUT);
				break;
			case SqlParameter.INOUT:
				cmbDirection.setSelectedItem(DIRECTION_IN_OUT);
				break;
		}
	}

	public void save()
	{
		field.setJdbcType(JdbcTypeHelper.getTypeId((String) cmbJdbcType.getSelectedItem()));
		field.setJavaType((String) cmbType.getSelectedItem());
		field.setJavaName(txtName.getText());
		String direction = (String) cmbDirection.getSelectedItem();
		if (direction.equals(DIRECTION_IN)) field.setDirection(SqlParameter.IN);
		else if (direction.equals(DIRECTION_IN_OUT)) field.setDirection(SqlParameter.INOUT);
		else if (direction.equals(DIRECTION_OUT)) field.setDirection(SqlParameter.OUT);
	}

	public String getDescription()
	{
		return null;
	}
}
