/*
 * Ties one ProjectFrame to the studio: a close request is handed to the frame, and activation
 * changes switch the studio's contextual menus on or off.
 */
package com.evdalor.firestorm.studio;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Listener of a ProjectFrame: closing goes through the frame's close(), which may ask to save,
 * and the project menus and toolbar buttons are enabled while a project frame is active.
 */
public class ProjectFrameListener extends InternalFrameAdapter {

    protected ProjectFrame frame;

    public ProjectFrameListener(ProjectFrame frame) {
        this.frame = frame;
    }

    public void internalFrameClosing(InternalFrameEvent e) {
        // Closing is handed to frame.close() instead of being done here.
        frame.close();
    }

    public void internalFrameActivated(InternalFrameEvent e) {
        // All frames call the same studio singleton, so the menu state is shared by the whole
        // studio, not kept per frame.
        StudioImpl.getInstance().updateContextualMenus(true);
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        StudioImpl.getInstance().updateContextualMenus(false);
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        // the desktop has already activated the next frame, if any
        StudioImpl.getInstance().updateContextualMenus(
                StudioImpl.getInstance().desktopPane.getSelectedFrame() instanceof ProjectFrame);
    }
}
