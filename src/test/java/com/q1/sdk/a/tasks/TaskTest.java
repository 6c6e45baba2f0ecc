/*
 * Exercises the task classes the reports run on. It covers the one-time completion of
 * TaskCompletionSource, how Task.call and Task.callOn run work and keep its exception, and how
 * CancellationTokenSource and CancellationRegistration close. Background completion is awaited by
 * polling getError against a 10-second deadline rather than by blocking.
 */
package com.q1.sdk.a.tasks;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/** J34: the tasks the reports run on. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /** Only the first completion counts; the plain setters throw after it. */
    @Test
    public void completionSourceCompletesOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Exception boom = new Exception("boom");
        // The first try-set wins and returns true. Later try-sets return false and leave the
        // stored error unchanged.
        assertTrue(source.trySetException(boom));
        assertFalse(source.trySetResult("late"));
        assertFalse(source.trySetCancelled());
        assertThrows(IllegalStateException.class, () -> source.setResult("late"));
        assertThrows(IllegalStateException.class, source::setCancelled);
        assertSame(boom, source.getTask().getError());
    }

    /** call runs the work off the caller's thread; its exception becomes the task's error. */
    @Test
    public void callRunsInTheBackgroundAndKeepsTheError() throws Exception {
        AtomicReference<Thread> ran = new AtomicReference<>();
        Exception boom = new Exception("boom");
        // The callable only throws, so the task can carry nothing but an error.
        Task<Void> task = Task.call(() -> {
            ran.set(Thread.currentThread());
            throw boom;
        });
        long deadline = System.currentTimeMillis() + 10_000;
        // The task completes on another thread. The deadline keeps a task that never faults from
        // hanging the test.
        while (task.getError() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertSame(boom, task.getError());
        // ran is set before the throw, so it is filled in once the error is visible.
        assertNotSame(Thread.currentThread(), ran.get());
    }

    /** callOn runs the work on the given executor; an executor that refuses it faults the task. */
    @Test
    public void callOnUsesTheGivenExecutor() {
        List<Runnable> queued = new ArrayList<>();
        Exception boom = new Exception("boom");
        // queued::add only stores the runnable, so nothing runs until the test calls it.
        Task<String> task = Task.callOn(() -> {
            throw boom;
        }, queued::add);
        // With the work still queued, the task has no error yet.
        assertNull(task.getError());
        queued.get(0).run();
        assertSame(boom, task.getError());

        RejectedExecutionException refused = new RejectedExecutionException();
        // This executor throws at submission. The task is faulted at once with an
        // ExecutorException whose cause is that refusal, and the callable never runs.
        Task<String> never = Task.callOn(() -> "x", command -> {
            throw refused;
        });
        assertTrue(never.getError() instanceof ExecutorException);
        assertSame(refused, never.getError().getCause());
    }

    /** A token source reports no request until it is closed; a registration closes quietly. */
    @Test
    public void cancellationSourceAndRegistrationClose() {
        CancellationTokenSource source = new CancellationTokenSource();
        assertFalse(source.isCancellationRequested());
        // toString ends with the current flag value in brackets.
        assertTrue(source.toString().endsWith("[cancellationRequested=false]"));
        // A fresh registration closes without throwing.
        new CancellationRegistration().close();
        source.close();
        // Once the source is closed, even querying its state throws IllegalStateException.
        assertThrows(IllegalStateException.class, source::isCancellationRequested);
    }
}
