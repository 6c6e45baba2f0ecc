package com.q1.sdk.a.tasks;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the executors used on Android. The single instance is created in the static block below.
 */
final class TaskExecutors {

    private static final TaskExecutors INSTANCE;
    private static final int CPU_COUNT;
    private static int POOL_SIZE;

    static {
        INSTANCE = new TaskExecutors();
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // This is one more thread than there are cores. For example, 8 cores give a core size of
        // 9.
        POOL_SIZE = CPU_COUNT + 1;
    }

    /**
     * An {@link Executor} that posts work to the main thread's looper.
     */
    private final Executor mainThreadExecutor = new MainThreadExecutor();

    private TaskExecutors() {
        // Does nothing
    }

    /**
     * Helper function to create an {@link ExecutorService} whose core size is the
     * number of cores plus one. Idle core threads time out after one second.
     *
     * @return The new thread pool.
     */
    public static ExecutorService newBackgroundExecutor() {
        // The queue is unbounded, so the pool never grows past POOL_SIZE threads. The
        // Integer.MAX_VALUE maximum is never reached.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, Integer.MAX_VALUE,
                1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // With an unbounded queue, a task is only rejected after shutdown, and this policy then
        // drops it silently.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Idle core threads exit after the one-second keep-alive, so an unused pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    static final class MainThreadExecutor implements Executor {

        @Override
        public final void execute(Runnable command) {
            // post always queues the command, even when called on the main thread. Commands run in
            // post order.
            new Handler(Looper.getMainLooper()).post(command);
        }

    }

    /**
     * @return the shared {@link Executor} that runs work on the main thread.
     */
    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }
}
