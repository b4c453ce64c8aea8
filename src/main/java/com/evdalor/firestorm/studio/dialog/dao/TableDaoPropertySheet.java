/*
 * Edits the SQL name and Java name of a table DAO in two text fields. The constructor builds the
 * fields and then calls display(), which copies both names from the DAO into them. save() copies
 * the field text back, so edits reach the DAO only when save() is called.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.swing.CFBaseEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TableDaoPropertySheet extends CFBaseEditor {

  protected Database db;
  protected TableDao dao;
  protected JTextField txtSqlName;
  protected JTextField txtJavaName;

  public TableDaoPropertySheet(Database db, TableDao dao) {
    super();
    this.db = db;
    this.dao = dao;

    GridBagLayout gbl = new GridBagLayout();
    setLayout(gbl);

    GridBagConstraints tabGBC;
    tabGBC = new GridBagConstraints();
    tabGBC.gridx = 0;
    tabGBC.gridy = 0;
    tabGBC.weightx = 1.0d;
    tabGBC.weighty = 1.0d;
    tabGBC.gridwidth = GridBagConstraints.REMAINDER;
    tabGBC.gridheight = GridBagConstraints.REMAINDER;
    tabGBC.fill = GridBagConstraints.BOTH;
    // The grid-bag layout set above is replaced by absolute positioning inside initMainPanel(),
    // which runs next.
    gbl.setConstraints(this, tabGBC);
    initMainPanel();

    display();
  }

  public String getTitle() {
    return "Table " + Product.DAO_TERM + " Properties";
  }

  public Dimension getMinimumSize() {
    return new Dimension(500, 200);
  }

  public Dimension getPreferredSize() {
    return new Dimension(500, 500);
  }

  /*************************************************
   * Protected Swing helpers
   *************************************************/

  protected void initMainPanel() {
    JLabel lbl = null;
    int x,y;
    int lblsize = 120, fldsize = 250, vgap = 30, hgap = 10;

    // Labels start at x = 10 and fields at x = 10 + 120 + 10 = 140. Each row is 25 pixels high and
    // rows are 30 pixels apart, so the second row sits at y = 50.
    x = 10;
    y = 20;
    setLayout(null);

    lbl = new JLabel("Java Name:");
    lbl.setBounds(x,y,lblsize,25);
    add(lbl);
    x += lblsize + hgap;
    txtJavaName = new JTextField();
    txtJavaName.setBounds(x,y,fldsize,25);
    add(txtJavaName);
    // Returns to the label column before moving down one row.
    x -= lblsize + hgap;
    y += vgap;

    lbl = new JLabel("SQL Name:");
    lbl.setBounds(x,y,lblsize,25);
    add(lbl);
    x += lblsize + hgap;
    txtSqlName = new JTextField();
    txtSqlName.setBounds(x,y,fldsize,25);
    add(txtSqlName);
  }

  public void display() {
    super.display();
    txtSqlName.setText(dao.getSqlName());
    txtJavaName.setText(dao.getJavaName());
  }

  public void save() {
    // Text is stored exactly as typed, including empty strings.
    dao.setSqlName(txtSqlName.getText());
    dao.setJavaName(txtJavaName.getText());
  }

}
