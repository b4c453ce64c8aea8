/*
 * Rebuilds the findByPrimaryKey finder of every table that has a primary key, after a license
 * check and a confirmation prompt. Tables without a primary key are left unchanged.
 * createPrimaryKeyFinder builds a single-row finder whose SQL condition and parameters come from
 * the key columns in order. The tree is then rebuilt so the new finders appear.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.project.dom.Project;
import com.evdalor.firestorm.project.dom.SqlParameter;
import com.evdalor.firestorm.project.dom.TableDao;
import com.evdalor.firestorm.project.dom.TableDaoColumn;
import com.evdalor.firestorm.project.dom.TableDaoFinder;
import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ActionCreateKeyFinders extends AbstractAction {


    public ActionCreateKeyFinders() {
        super("Create Primary Key Finders");
    }


    public void actionPerformed(ActionEvent e) {
        try {

            // Anything thrown by the license check ends the action in the catch, before any
            // prompt.
            LicenseHelperFactory.getLicenseHelper().validateLicense();

            int option = JOptionPane.showConfirmDialog(StudioImpl.getInstance().getFrame(),
                    "This will overwrite all existing primary key finders. Continue?",
                    "Create PK Finders",
                    JOptionPane.YES_NO_CANCEL_OPTION
            );
            // Only Yes continues. No, Cancel and a closed dialog all return with no change.
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
            // This check runs after the prompt, so with no project frame open the confirmation
            // still appears and Yes then does nothing.
            ProjectFrame projectFrame = StudioImpl.getInstance().getCurrentProjectFrame();
            if (projectFrame == null) {
                return;
            }
            // The wait cursor is reset in finally, which also runs on the early returns above.
            StudioImpl.getInstance().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Applied first so view edits are in the project before the loop reads it. Otherwise
            // refresh(true) at the end would rebuild the view and drop those edits.
            projectFrame.applyChanges();

            Project project = projectFrame.getProject();
            TableDao[] table = project.getDatabase().getTableList();
            for (int i=0; i<table.length; i++) {
                if (table[i].hasPrimaryKey()) {
                    TableDaoFinder finder = createPrimaryKeyFinder(table[i]);
                    // The old finder is removed by name before the new one is added, so the table
                    // does not hold an old and a new findByPrimaryKey together.
                    table[i].removeFinder("findByPrimaryKey");
                    table[i].addFinder(finder);
                }
            }
            projectFrame.refresh(true);

        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        } finally {
            StudioImpl.getInstance().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }


    /**
     * For key columns with SQL and Java names ORDER_ID/orderId and LINE_NO/lineNo, the SQL is
     * "ORDER_ID = :orderId AND LINE_NO = :lineNo" and the parameters are added in that same order.
     * With no key columns, the SQL is empty and there are no parameters.
     */
    protected TableDaoFinder createPrimaryKeyFinder(TableDao dao) {
        TableDaoFinder finder = new TableDaoFinder("findByPrimaryKey");
        finder.setMultiFinder(false);
        finder.setPrimaryKeyFinder(true);
        StringBuffer where = new StringBuffer();
        TableDaoColumn[] col = dao.getPrimaryKeyColumnList();
        for (int i=0; i<col.length; i++) {

            finder.addParameter( new SqlParameter(col[i]));

            if (i> 0) {
                where.append(" AND ");
            }
            where.append(col[i].getSqlName() + " = :" + col[i].getJavaName());
        }
        finder.setSql(where.toString());
        return finder;
    }


}
