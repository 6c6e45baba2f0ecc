package com.q1.sdk.a.tasks;

/**
 * An exception for when an error occurs while scheduling a task using an Executor.
 */
public class ExecutorException extends RuntimeException {

    /**
     * Constructs the ExecutorException.
     *
     * @param e the reason for the failure.
     */
    public ExecutorException(Exception e) {
        // The message is fixed, and the scheduling failure is kept as the cause.
        super("An exception was thrown by an Executor", e);
    }

    /**
     * Constructs an ExecutorException.
     *
     * @param cause a cause that is created by someone else.
     */
    public ExecutorException(Throwable cause) {
        // As with RuntimeException(Throwable), the message is the cause's toString, or null for a
        // null cause.
        super(cause);
    }

}
