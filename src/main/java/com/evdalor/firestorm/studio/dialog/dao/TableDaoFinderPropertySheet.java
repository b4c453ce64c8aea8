/*
 * Builds the form for one table DAO finder: its name, query parameters, SQL clause, query type,
 * multi-row flag and ORDER BY clause. The constructor lays out the controls, wires two listeners
 * that keep ORDER BY enabled only for a multi-row WHERE-clause finder, and then calls display to
 * load the finder. display also locks the controls for a primary-key finder. save writes the name,
 * SQL, query type, ORDER BY and multi-row flag back to the finder.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Finder property sheet.
 */
public class TableDaoFinderPropertySheet extends CFBaseEditor
{
  /**
   * The finder being edited.
   */
  protected TableDaoFinder finder;

  protected JTextField txtName;
  protected JTextArea txtWhere;
  protected JTextField txtOrder;
  protected JCheckBox chkMulti;
  protected JComboBox cmbFinderType;

  /**
   * The parameter set editor
   */
  protected SqlParameterSetTableEditor editor;

  // Finder type constants
  protected static final String TYPE_SELECT = "Full SELECT statement";
  protected static final String TYPE_WHERE = "WHERE clause";

  public TableDaoFinderPropertySheet(final TableDaoFinder finder)
  {
    this.finder = finder;

    // Seven rows by three columns. Row 3, the SQL text area, gets a 150-pixel height and a weight
    // of 0.7 so it grows with the form, and column 1 gets weight 1.0 against 0.2 for column 2.
    final GridBagLayout gbl = LayoutHelper.gbl2(7, 3);
    gbl.columnWidths[1] = 300;
    gbl.columnWeights[0] = 0.0;
    gbl.columnWeights[1] = 1.0;
    gbl.columnWeights[2] = 0.2;
    gbl.rowWeights[1] = 0.0;
    gbl.rowWeights[3] = 0.7;
    gbl.rowHeights[3] = 150;
    setLayout(gbl);

    add(new JLabel("Finder name:"), LayoutHelper.gbc(0, 0));
    txtName = new JTextField();
    add(txtName, LayoutHelper.gbc(1, 0));

    add(new JLabel("Parameters:"), LayoutHelper.gbc(0, 1));
    editor = new SqlParameterSetTableEditor(SqlParameterSetTableEditor.MODE_QUERY);
    add(editor, LayoutHelper.gbc(1, 1));

    add(new JLabel("Finder Type:"), LayoutHelper.gbc(0, 2));
    cmbFinderType = new JComboBox(new String[]{TYPE_SELECT, TYPE_WHERE});
    // This selection is made before the listener is added because the listener reads txtOrder and
    // chkMulti, which are not created until later in the constructor.
    cmbFinderType.setSelectedItem(TYPE_WHERE);
    cmbFinderType.addItemListener(new ItemListener()
    {
      public void itemStateChanged(final ItemEvent e)
      {
        // The combo fires for the deselected item, then the selected one, so the last event leaves
        // Order By enabled only for the WHERE clause type of a multi-row finder.
        txtOrder.setEnabled(e.getItem().equals(TYPE_WHERE) && chkMulti.isSelected());
      }
    });
    add(cmbFinderType, LayoutHelper.gbc(1, 2));

    add(new JLabel("SQL Clause:"), LayoutHelper.gbc(0, 3));
    txtWhere = new JTextArea();
    final JScrollPane scrollPane = new JScrollPane(txtWhere);
    add(scrollPane, LayoutHelper.gbc(1, 3));

    final String sqlWhereHelp = "Enter a standard SQL select/where clause, using\n" +
      "the ':' character to prefix parameter names.\n" +
      "For example, a valid clause could be \"TX_DATE \n" +
      "BETWEEN :min AND :max\".";
    txtWhere.setToolTipText(sqlWhereHelp);
    // The same help text serves as the SQL area's tooltip and as a disabled text area below it,
    // painted with the form's background so it reads as a label.
    final JTextArea txtHelp = new JTextArea();
    txtHelp.setText(sqlWhereHelp);
    txtHelp.setEnabled(false);
    txtHelp.setBackground(getBackground());
    txtHelp.setOpaque(true);
    add(txtHelp, LayoutHelper.gbc(1, 4));

    chkMulti = new JCheckBox("Finder returns multiple rows");
    chkMulti.addItemListener(new ItemListener()
    {
      public void itemStateChanged(final ItemEvent e)
      {
        // Ticking the box with WHERE clause selected enables Order By; ticking it with Full SELECT
        // statement selected leaves Order By disabled.
        txtOrder.setEnabled(chkMulti.isSelected() && TYPE_WHERE.equals(cmbFinderType.getSelectedItem()));
      }
    });
    add(chkMulti, LayoutHelper.gbc(1, 5));

    add(new JLabel("SQL Order By Clause:"), LayoutHelper.gbc(0, 6));
    txtOrder = new JTextField();
    add(txtOrder, LayoutHelper.gbc(1, 6));

    setPreferredSize(new Dimension(500, 600));

    // Runs last because display touches every control created above.
    display();
  }

  /**
   * Super-class override to return the editor title.
   */
  public String getTitle()
  {
    return "Table " + Product.DAO_TERM + " Finder";
  }

  /**
   * Super-class override to display the finder's properties.
   */
  public void display()
  {
    super.display();
    txtName.setText(finder.getName());
    txtWhere.setText(finder.getSql());
    txtOrder.setText(finder.getOrderBy());
    chkMulti.setSelected(finder.isMultiFinder());
    // query type 1 is a WHERE clause, 0 a full SELECT statement
    txtOrder.setEnabled(chkMulti.isSelected() && finder.getQueryType() == TableDaoFinder.QUERY_WHERE);
    // Changing the selection can fire the combo listener, which recomputes the Order By state
    // without regard to the primary-key lock. The line further down sets the final state after
    // that.
    if (finder.getQueryType() == TableDaoFinder.QUERY_SELECT)
      cmbFinderType.setSelectedItem(TYPE_SELECT);
    else
      cmbFinderType.setSelectedItem(TYPE_WHERE);
    // The parameter table is bound to the finder's own parameter set and refreshed from it.
    editor.setModel(finder.getParameterSet());
    editor.display();

    // Cannot edit a finder that was created for a primary key
    final boolean editable = !finder.isPrimaryKeyFinder();
    txtName.setEnabled(editable);
    txtWhere.setEnabled(editable);
    // A primary-key finder that returns multiple rows with a WHERE clause still gets a disabled
    // Order By field, because editable is false.
    txtOrder.setEnabled(editable && chkMulti.isSelected() && finder.getQueryType() == TableDaoFinder.QUERY_WHERE);
    chkMulti.setEnabled(editable);
    cmbFinderType.setEnabled(editable);
    editor.setEnabled(editable);
  }

  /**
   * Super-class override to save the finder's properties.
   */
  public void save()
  {
    finder.setName(txtName.getText());
    finder.setSql(txtWhere.getText());
    // Maps the combo label back to a query type constant; any selection other than the full SELECT
    // label is saved as a WHERE clause.
    if (cmbFinderType.getSelectedItem().equals(TYPE_SELECT))
      finder.setQueryType(TableDaoFinder.QUERY_SELECT);
    else
      finder.setQueryType(TableDaoFinder.QUERY_WHERE);
    // The Order By text is saved even when the field is disabled.
    finder.setOrderBy(txtOrder.getText());
    finder.setMultiFinder(chkMulti.isSelected());
  }

  /**
   * Provides a description.
   *
   * @return always null.
   */
  public String getDescription()
  {
    return null;
  }
}
