package com.q1.sdk.a.tasks;

/**
 * Lets a task's work check whether it should stop before it starts.
 */
public interface CancellationToken {

    /**
     * @return true if the work should be cancelled
     */
    boolean isCancellationRequested();
}
