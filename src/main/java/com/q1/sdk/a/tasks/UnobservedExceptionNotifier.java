package com.q1.sdk.a.tasks;

/**
 * Reports a task's error to the unobserved handler when this object is finalized, unless getError
 * detached it first.
 */
final class UnobservedExceptionNotifier {

    private Task<?> task;

    public UnobservedExceptionNotifier(Task<?> task_) {
        task = task_;
    }


    @Override
    @SuppressWarnings("deprecation")
    protected final void finalize() throws Throwable {
        try {
            // Read once into a local, so a concurrent detach cannot null the field between the
            // check and the use.
            Task<?> task_ = task;
            if (task_ != null) {
                Task.UnobservedExceptionHandler ueh = Task.getUnobservedExceptionHandler();
                if (ueh != null) {
                    // getError here also marks the error observed and detaches this notifier.
                    ueh.unobservedException(new ExecutorException((Throwable) task_.getError()));
                }
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Sets the task to null in order to prevent invoking the unobserved exception handler
     * when this reference is finalized
     */
    public final void detach() {
        task = null;
    }
}
