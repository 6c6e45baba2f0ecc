package com.q1.sdk.a.tasks;

/**
 * <p>
 * A {@link TaskCompletionSource} represents the producing end of a {@link Task}. Its {@link Task} can be
 * manually transitioned to the completed state by calling one of: {@link #setResult}, {@link #setException},
 * {@link #setCancelled}. Obtains a {@link TaskCompletionSource} by calling the empty constructor.
 * </p>
 *
 * @param <TResult> the result type of the task
 */
public class TaskCompletionSource<TResult> {

    /**
     * Created once and never replaced, so getTask always returns the same task.
     */
    private final Task<TResult> task = new Task<>();

    /**
     * Returns the encapsulated task
     *
     * @return Represents the producing end of this instance
     * @see Task
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Transition the underlying {@link Task} to the cancelled state if the {@link Task} is not
     * in an terminal state.
     *
     * @return true if the cancel signal has been sent; false if the task has finished
     */
    public boolean trySetCancelled() {
        // Returns false and changes nothing if the task already holds a result, an error or a
        // cancel.
        return task.trySetCancelled();
    }

    /**
     * Transition the underlying {@link Task} to the completed state if the {@link Task} is not
     * in an terminal state.
     *
     * @param result The result to put into the underlying task
     * @return true if the result has been set; false if the task has finished
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    /**
     * Transition the underlying {@link Task} to the error state if the {@link Task} is not
     * in an terminal state.
     *
     * @param error The error to set on the underlying task.
     *              This will be returned by {@link Task#getError()}.
     * @return true if the error has been set; false if the task has finished
     */
    public boolean trySetException(Exception error) {
        return task.trySetException(error);
    }

    /**
     * Transition the underlying {@link Task} to the cancelled state.
     *
     * @throws IllegalStateException if this is called on a task that has finished
     */
    public void setCancelled() {
        // Only the first completion wins. Here a second one throws instead of returning false, so
        // use the try form when two producers may race.
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Transition the underlying {@link Task} to the completed state.
     *
     * @param result The result to put into the underlying task.
     * @throws IllegalStateException if this is called on a task that has finished
     */
    public void setResult(TResult result) {
        // Like setCancelled, this throws IllegalStateException if any completion happened before,
        // whichever kind it was.
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Transition the underlying {@link Task} to the error state.
     *
     * @param error The error to set on the underlying task.
     *              This will be returned by {@link Task#getError()}.
     * @throws IllegalStateException if this is called on a task that has finished
     */
    public void setException(Exception error) {
        // The error is stored as given. A null error still completes the task, and getError then
        // returns null.
        if (!trySetException(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

}
