// Stand-in for the maker's common library (com.evdalor.common.progress): progress to the log.
package com.evdalor.common.progress;

import com.evdalor.common.logging.LogHelper;

/**
 * Writes the progress of a task to the log (command-line and Ant runs).
 */
public class LogProgressListener implements ProgressListener
{
    public void message(String message)
    {
        LogHelper.getDefaultLogger().info(message);
    }

    public void progress(float percentage)
    {
        LogHelper.getDefaultLogger().debug("Progress: " + (int) percentage + "%");
    }

    public void progress(int current, int total)
    {
        LogHelper.getDefaultLogger().debug("Progress: " + current + " of " + total);
    }

    public void complete()
    {
        LogHelper.getDefaultLogger().info("Completed");
    }

    public void failed(String reason)
    {
        LogHelper.getDefaultLogger().error("Failed: " + reason);
    }
}
