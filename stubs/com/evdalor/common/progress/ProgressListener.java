// Stand-in for the maker's common library (com.evdalor.common.progress): progress callback.
package com.evdalor.common.progress;

/**
 * Told about a long task: messages, progress as a percentage or as current of total, and how
 * it ended.
 */
public interface ProgressListener
{
    void message(String message);

    /** @param percentage 0 to 100. */
    void progress(float percentage);

    void progress(int current, int total);

    void complete();

    void failed(String reason);
}
