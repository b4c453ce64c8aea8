/*
 * Saves the active project frame, either to its current file or, in Save As mode, as chosen by
 * StudioImpl.saveProject. Pending view edits are applied first. The frame's title is then
 * refreshed without rebuilding the tree. Nothing happens when no project frame is open.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.licensing.LicenseHelperFactory;
import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FileSaveAction extends AbstractAction {


    /**
     * Only MODE_SAVE_AS changes behaviour: any other value, MODE_SAVE included, passes false to
     * saveProject.
     */
    int mode;

    public static final int MODE_SAVE = 1;
    public static final int MODE_SAVE_AS = 2;


    public FileSaveAction(int mode, String name) {
        super(name);
        this.mode = mode;
    }


    public void actionPerformed(ActionEvent e) {
        try {

            LicenseHelperFactory.getLicenseHelper().validateLicense();

            ProjectFrame projectFrame = StudioImpl.getInstance().getCurrentProjectFrame();
            if (projectFrame == null) {
                return;
            }
            projectFrame.applyChanges();
            // The result of saveProject is not checked, so the title is refreshed whether or not
            // the save went ahead.
            StudioImpl.getInstance().saveProject(projectFrame, mode == MODE_SAVE_AS);
            // refresh(false) updates only the title. If the save gave the project a file, a
            // "[New]" title becomes that file's name.
            projectFrame.refresh(false);
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }


}
