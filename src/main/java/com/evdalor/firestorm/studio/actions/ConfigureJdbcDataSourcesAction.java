/*
 * Shows a CFEditorDialog over the main frame containing a JdbcDatasourceEditor. No license check
 * is made, and any throwable goes to handleThrowable.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.config.JdbcDatasourceEditor;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ConfigureJdbcDataSourcesAction extends AbstractAction {


    public ConfigureJdbcDataSourcesAction() {
        super("Configure JDBC Data Sources", CFIconFactory.getInstance().loadIcon("databases"));
    }


    public void actionPerformed(ActionEvent e) {
        try {
            // The editor is built with no arguments, unlike the path sheet, so where its data
            // comes from is decided inside JdbcDatasourceEditor.
            JdbcDatasourceEditor sheet = new JdbcDatasourceEditor();
            CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), sheet);
            dlg.setVisible(true);
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
