/*
 * Menu action "Interactive SQL" checks the license and then asks StudioImpl to open the
 * interactive SQL tool. A throwable from either step goes to handleThrowable.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ActionInteractiveSqlTool extends AbstractAction {


    public ActionInteractiveSqlTool() {
        super("Interactive SQL", CFIconFactory.getInstance().loadIcon("isql"));
    }


    public void actionPerformed(ActionEvent e) {
        try {
            // The tool is opened only if the license check returns normally.
            LicenseHelperFactory.getLicenseHelper().validateLicense();
            StudioImpl.getInstance().actionInteractiveSql();
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
