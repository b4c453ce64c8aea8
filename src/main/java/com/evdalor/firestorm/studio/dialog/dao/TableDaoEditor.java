/*
 * Builds the editor for one table DAO as two composite pages: a naming sheet for the DAO's Java
 * and SQL names, and a detail page of column and finder editors plus key editors for tables that
 * are not views. Each nested editor receives the same database and DAO, so all pages edit one
 * shared object.
 */
package com.evdalor.firestorm.studio.dialog.dao;

import com.evdalor.firestorm.Product;
import com.evdalor.firestorm.project.dom.Database;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.ViewDao;
import com.evdalor.swing.CFBaseEditor;
import com.evdalor.swing.CFCompositeEditor;
import com.evdalor.swing.LayoutHelper;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editor for a Table DAO.
 */
public class TableDaoEditor extends CFCompositeEditor
{
  public TableDaoEditor(final Database db, final TableDao dao)
  {
    super('S', 2);
    add("Table " + Product.DAO_TERM + " Naming", new TableNameEditor(db, dao));
    add("Table " + Product.DAO_TERM + " Definition", new DetailEditor(db, dao));
  }

  /**
   * Naming property sheet.
   */
  class TableNameEditor extends CFBaseEditor
  {
    protected TableDao dao;
    protected JTextField txtJavaName = new JTextField(30);
    protected JTextField txtSQLName = new JTextField(30);

    /**
     * Constructor for this table naming editor.
     *
     * @param db  the database containing the table.
     * @param dao the table DAO being edited.
     */

    public TableNameEditor(final Database db, final TableDao dao)
    {
      this.dao = dao;
      // Two rows of label and text field, one for the Java name and one for the SQL name.
      setLayout(LayoutHelper.gbl2(2, 2));

      add(new JLabel("Java Name:"), LayoutHelper.gbc(0, 0));
      add(txtJavaName, LayoutHelper.gbc(1, 0));
      add(new JLabel("SQL Name:"), LayoutHelper.gbc(0, 1));
      add(txtSQLName, LayoutHelper.gbc(1, 1));
    }

    /**
     * Super-class override to save the values.
     */
    public void save()
    {
      // The base class save runs before the DAO's names are overwritten from the fields.
      super.save();
      dao.setJavaName(txtJavaName.getText());
      dao.setSqlName(txtSQLName.getText());
    }

    /**
     * Super-class override to display the values.
     */
    public void display()
    {
      super.display();
      txtJavaName.setText(dao.getJavaName());
      txtSQLName.setText(dao.getSqlName());
    }
  }

  /**
   * Detail property sheet.
   */
  class DetailEditor extends CFCompositeEditor
  {
    public DetailEditor(final Database db, final TableDao dao)
    {
      super('T', 4);
      add("Columns", new TableDaoColumnTableEditor(db, dao));
      add("Finders", new TableDaoFinderTableEditor(db, dao));
      // A ViewDao gets only the Columns and Finders pages; other table DAOs also get the primary
      // key and foreign key editors.
      if (!(dao instanceof ViewDao))
      {
        add("Primary Key", new TableDaoPkEditor(db, dao));
        add("Foreign Keys", new TableDaoForeignKeyTableEditor(db, dao));
      }
    }
  }
}
