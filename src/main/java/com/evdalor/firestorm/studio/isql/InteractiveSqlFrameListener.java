/*
 * Passes the internal frame's closing event to InteractiveSqlFrame.close(). The other
 * internal-frame events keep the adapter's empty handlers.
 */
package com.evdalor.firestorm.studio.isql;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Listener of an InteractiveSqlFrame: closing goes through the frame's close().
 */
public class InteractiveSqlFrameListener extends InternalFrameAdapter
{
    protected InteractiveSqlFrame frame;

    public InteractiveSqlFrameListener(InteractiveSqlFrame frame)
    {
        this.frame = frame;
    }

    public void internalFrameClosing(InternalFrameEvent e)
    {
        frame.close();
    }
}
