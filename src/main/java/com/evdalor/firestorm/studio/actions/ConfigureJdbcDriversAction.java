/*
 * Shows a CFEditorDialog over the main frame containing a JdbcDriversEditor. No license check is
 * made, and any throwable goes to handleThrowable.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.config.JdbcDriversEditor;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ConfigureJdbcDriversAction extends AbstractAction {


    public ConfigureJdbcDriversAction() {
        super("Configure JDBC Drivers", CFIconFactory.getInstance().loadIcon("drivers"));
    }


    public void actionPerformed(ActionEvent e) {
        try {
            // Built with no arguments, like the data source editor, so the driver list it edits is
            // chosen inside JdbcDriversEditor.
            JdbcDriversEditor sheet = new JdbcDriversEditor();
            CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), sheet);
            dlg.setVisible(true);
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
