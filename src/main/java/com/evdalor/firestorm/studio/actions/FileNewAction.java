/*
 * "New" action that checks the license and then asks StudioImpl to create a project. A throwable
 * from either step goes to handleThrowable.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.studio.StudioImpl;
import com.evdalor.swing.CFIconFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FileNewAction extends AbstractAction {


    public FileNewAction() {
        super("New", CFIconFactory.getInstance().loadIcon("new"));
    }


    public void actionPerformed(ActionEvent e) {
        try {

            // actionFileNew is reached only if the license check returns normally.
            LicenseHelperFactory.getLicenseHelper().validateLicense();

            StudioImpl.getInstance().actionFileNew();
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
