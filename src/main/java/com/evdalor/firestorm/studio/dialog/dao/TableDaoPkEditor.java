/*
 * Lets the user split a table DAO's columns between its primary key and the other columns, using
 * two lists and two move buttons. Both lists are backed by models that read the DAO's column
 * arrays on every call and show each column's SQL name. Each move changes the DAO's primary key
 * directly and then replaces both models. This is needed because the models register no listeners,
 * so the lists would otherwise not show the new contents. display() installs the first pair of
 * models.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.LayoutHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListDataListener;

public class TableDaoPkEditor extends CFBaseEditor {

  protected Database db;
  protected TableDao dao;
  protected JList pkList;
  protected JList nonPkList;
  protected JButton btnMoveLeft;
  protected JButton btnMoveRight;

  public TableDaoPkEditor(Database db, TableDao dao) {
    super();
    // Only db is checked here, but dao must also be non-null, since the models and both button
    // actions call it without a check.
    if (db==null) {
      throw new IllegalArgumentException("db must not be null");
    }
    this.db = db;
    this.dao = dao;

    // initialise sub-components
    {
      final GridBagLayout gbl = LayoutHelper.gbl(6, 3);
      // The outer columns hold the two lists and share extra width equally. The middle column has
      // weight 0, so it keeps its 75-pixel width for the buttons.
      gbl.columnWeights = new double[] {1, 0, 1};
      gbl.columnWidths = new int[] {200, 75, 200};
      setLayout(gbl);
      setPreferredSize(new Dimension(550, 400));

      JLabel lbl = null;
      lbl = new JLabel("PK columns");
      add(lbl, LayoutHelper.gbc(0, 0));

      pkList = new JList();
      pkList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
      JScrollPane scrollPane = new JScrollPane(pkList);
      GridBagConstraints gbc = LayoutHelper.gbc(0,1,1,5);
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.weightx = 1;
      gbc.weighty = 1;
      add(scrollPane, gbc);

      lbl = new JLabel("Non-PK columns");
      add(lbl, LayoutHelper.gbc(2, 0));

      nonPkList = new JList();
      nonPkList.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
      scrollPane = new JScrollPane(nonPkList);
      add(scrollPane, LayoutHelper.gbc(2,1,1,5));

      btnMoveLeft = new JButton(new AbstractAction("<<") {
        public void actionPerformed(ActionEvent e) {
          // Nothing happens without a selection. A DAO with no key yet gets a new one here, so
          // moving the first column creates the key.
          if (nonPkList.getSelectedValue()!=null) {
            if (dao.getPrimaryKey()==null) {
              dao.setPrimaryKey(dao.createPrimaryKey());
            }
            // Columns are identified by the SQL name the list displays, and the same name is
            // passed to removeColumn below.
            dao.getPrimaryKey().addColumn((String) nonPkList.getSelectedValue());
            pkList.setModel(createPkColumnModel());
            nonPkList.setModel(createNonPkColumnModel());
          }
        }
      });
      add(btnMoveLeft, LayoutHelper.gbc(1,1));

      btnMoveRight = new JButton(new AbstractAction(">>") {
        public void actionPerformed(ActionEvent e) {
          if (pkList.getSelectedValue()!=null) {
            dao.getPrimaryKey().removeColumn((String) pkList.getSelectedValue());
            // Removing the last key column drops the key object entirely, so the DAO ends with
            // either no key or a key holding at least one column.
            if (dao.getPrimaryKey().getColumnList().length==0) {
              dao.setPrimaryKey(null);
            }
            pkList.setModel(createPkColumnModel());
            nonPkList.setModel(createNonPkColumnModel());
          }
        }
      });
      add(btnMoveRight, LayoutHelper.gbc(1,2));
    }
  }

  /**
   * Models are first built here rather than in the constructor, so both lists stay empty until
   * display() runs.
   */
  public void display() {
    super.display();
    pkList.setModel(createPkColumnModel());
    nonPkList.setModel(createNonPkColumnModel());
  }

  public void save() {
    super.save();
  }

  /*************************************************
   * Dynamic list models
   *************************************************/

  protected ListModel createPkColumnModel() {
    return new ListModel() {
      // Size and elements are read from the DAO on each call rather than cached, so the model
      // always reflects the DAO's current state. The listener methods are empty, so changes reach
      // the list only when a new model is installed.
      public int getSize() {
        return dao.getPrimaryKeyColumnList().length;
      }
      public Object getElementAt(int index) {
        return dao.getPrimaryKeyColumnList()[index].getSqlName();
      }
      public void addListDataListener(ListDataListener l) {
      }
      public void removeListDataListener(ListDataListener l) {
      }
    };
  }

  protected ListModel createNonPkColumnModel() {
    // Same pattern as the key model, over the columns that are not part of the key.
    return new ListModel() {
      public int getSize() {
        return dao.getNonPrimaryKeyColumnList().length;
      }
      public Object getElementAt(int index) {
        return dao.getNonPrimaryKeyColumnList()[index].getSqlName();
      }
      public void addListDataListener(ListDataListener l) {
      }
      public void removeListDataListener(ListDataListener l) {
      }
    };
  }

  /*************************************************
   * CFBaseEditor implementation
   *************************************************/

  public String getTitle() {
    return "";
  }

}
