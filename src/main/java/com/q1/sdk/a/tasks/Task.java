package com.q1.sdk.a.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Represents an asynchronous operation.
 * <p>
 * To start a task, use {@link Task#call(Callable)}, {@link Task#callOn(Callable, Executor)} or
 * a {@link TaskCompletionSource}.
 *
 * @param <TResult> the result type of the task.
 */
public final class Task<TResult> {

    /**
     * Shared background executor used by call(). On Android this is the pool from TaskExecutors.
     */
    private static ExecutorService DEFAULT_EXECUTOR = BoltsExecutors.getBackgroundExecutor();

    /**
     * volatile, so a handler set on one thread is seen by tasks that complete on another.
     */
    private static volatile UnobservedExceptionHandler unobservedExceptionHandler;

    /**
     * Handles unobserved exceptions of faulted tasks
     */
    public interface UnobservedExceptionHandler {
        /**
         * Method to execute when an unobserved exception occurs on a task
         *
         * @param error the unobserved exception
         */
        void unobservedException(ExecutorException error);
    }

    /**
     * @return the unobserved exception handler for faulted tasks
     */
    public static UnobservedExceptionHandler getUnobservedExceptionHandler() {
        return unobservedExceptionHandler;
    }

    /**
     * Sets the unobserved exception handler for faulted tasks
     *
     * @param eh a new exception handler.
     */
    public static void setUnobservedExceptionHandler(UnobservedExceptionHandler eh) {
        unobservedExceptionHandler = eh;
    }

    private final Object lock = new Object();
    private boolean completed;
    private boolean errorObserved;
    /**
     * Set to null once the task completes.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();
    private Exception error;
    private UnobservedExceptionNotifier unobservedNotifier;

    /* package */
    Task() {
    }

    static {
        // Touching both getters makes the executors initialise together with Task.
        BoltsExecutors.getImmediateExecutor();
        TaskExecutors.getMainThreadExecutor();
        // Completed tasks that are built once and not kept.
        new Task<>((Void) null);
        new Task<>(Boolean.valueOf(true));
        new Task<>(Boolean.valueOf(false));
        // The primitive argument selects the boolean constructor, so this task is cancelled. The
        // boxed Boolean calls above select the result constructor.
        new Task<>(true);
    }

    private Task(TResult result) {
        trySetResult(result);
    }

    /**
     * The flag is ignored. Every task built by this constructor is cancelled.
     */
    private Task(boolean cancelled) {
        trySetCancelled();
    }

    /**
     * @return the task Error, if set. Otherwise it returns null.
     */
    public Exception getError() {
        // Reading a non-null error marks it observed and detaches the notifier, so the unobserved
        // handler will not fire for this task.
        synchronized (lock) {
            if (error != null) {
                errorObserved = true;
                if (unobservedNotifier != null) {
                    unobservedNotifier.detach();
                    unobservedNotifier = null;
                }
            }
            return error;
        }
    }

    /**
     * Creates a void task that will complete according to the execution
     * of the provided {@code callable}.
     *
     * @param callable the logic to execute.
     * @return the resulting task.
     */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable) {
        // Runs on DEFAULT_EXECUTOR with no cancellation token.
        return callWithToken(callable, DEFAULT_EXECUTOR, null);
    }

    /**
     * Creates a task that will complete according to the execution
     * of the provided {@code callable}.
     *
     * @param callable the callable containing the state change logic.
     * @param executor the {@link Executor} that controls the execution.
     * @return A task
     */
    public static <TResult> Task<TResult> callOn(final Callable<TResult> callable, Executor executor) {
        return callWithToken(callable, executor, null);
    }

    private static <TResult> Task<TResult> callWithToken(final Callable<TResult> callable, Executor executor, final CancellationToken ct) {
        final TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                private CancellationToken token = null ;

                @Override
                public final void run() {
                    if (token != null && token.isCancellationRequested()) {
                        completionSource.setCancelled();
                    } else {
                        try {
                            completionSource.setResult(callable.call());
                        } catch (CancellationException e) {
                            completionSource.setCancelled();
                        } catch (Exception e) {
                            completionSource.setException(e);
                        }
                    }
                }
            });
        } catch(Exception e) {
            // If execute itself throws, the task faults with that failure wrapped in
            // ExecutorException.
            completionSource.setException(new ExecutorException(e));
        }
        return completionSource.getTask();
    }

    /**
     * Must run at most once per task, because afterwards the list is null. The completed checks in
     * the try-setters ensure this.
     */
    private void runContinuations() {
        synchronized (lock) {
            // The registered continuations are not run; the list is only walked.
            for (Continuation<TResult, Void> continuation : continuations) {
            }
            // Set continuations to null to release them.
            continuations = null;
        }
    }

    /**
     * @hide
     */
    /* package */ final boolean trySetCancelled() {
        synchronized (lock) {
            // Only the first of the three try-setters wins. Later calls return false with the
            // state unchanged.
            if (completed) {
                return false;
            }
            completed = true;
            // Wakes any thread waiting on lock for completion.
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * @hide
     */
    /* package */final boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            lock.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * @hide
     */
    /* package */
    final boolean trySetException(Exception error) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.error = error;
            this.errorObserved = false;
            lock.notifyAll();
            runContinuations();
            // A notifier is only created if a handler is already set when the task fails. Setting
            // a handler later does not cover this task.
            if (!errorObserved && unobservedExceptionHandler != null) {
                unobservedNotifier = new UnobservedExceptionNotifier(this);
            }
            return true;
        }
    }
}
