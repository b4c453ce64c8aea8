/*
 * Shows a CFEditorDialog over the main frame containing a DaoConfigPropertySheet for the studio's
 * FireStorm configuration. Unlike the file and SQL actions, it performs no license check. Any
 * throwable from building or showing the dialog goes to handleThrowable.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.firestorm.studio.dialog.config.DaoConfigPropertySheet;
import com.evdalor.swing.CFEditorDialog;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ConfigureDaoAction extends AbstractAction {


    public ConfigureDaoAction() {
        super("Configure Paths", CFIconFactory.getInstance().loadIcon("options"));
    }


    public void actionPerformed(ActionEvent e) {
        try {
            // The sheet receives the configuration object returned by StudioImpl; no copy is made
            // here.
            DaoConfigPropertySheet sheet = new DaoConfigPropertySheet(StudioImpl.getInstance().getFireStormConfig());
            CFEditorDialog dlg = new CFEditorDialog(StudioImpl.getInstance().getFrame(), sheet);
            dlg.setVisible(true);
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
