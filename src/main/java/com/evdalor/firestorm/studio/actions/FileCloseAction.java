/*
 * Close command for the active project frame. It does nothing when no project frame is open, and
 * otherwise lets ProjectFrame.close decide whether to save, discard or stay open.
 */
package com.evdalor.firestorm.studio.actions;

import com.evdalor.firestorm.studio.ProjectFrame;
import com.evdalor.firestorm.studio.StudioImpl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FileCloseAction extends AbstractAction {


    public FileCloseAction() {
        super("Close");
    }


    public void actionPerformed(ActionEvent e) {
        try {
            ProjectFrame projectFrame = StudioImpl.getInstance().getCurrentProjectFrame();
            if (projectFrame == null) {
                return;
            }
            // close() calls applyChanges again itself before its modified check.
            projectFrame.applyChanges();
            projectFrame.close();
        } catch (Throwable th) {
            StudioImpl.getInstance().handleThrowable(th);
        }
    }

}
