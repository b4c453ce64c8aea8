/*
 * "Open" action that checks the license, asks StudioImpl for a project file and opens it. A
 * throwable at any step goes to handleThrowable.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFAction;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Extends CFAction, unlike the other actions here, which extend AbstractAction directly.
 */
public class FileOpenAction extends CFAction {


    public FileOpenAction() {
        super("Open", CFIconFactory.getInstance().loadIcon("folder"));
    }


    public void actionPerformed(ActionEvent e) {
        try {

            LicenseHelperFactory.getLicenseHelper().validateLicense();

            // A null result ends the action without opening anything.
            File file = StudioImpl.getInstance().getProjectFile(true);
            if (file == null) {
                return;
            }
            StudioImpl.getInstance().actionFileOpen(file);
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
