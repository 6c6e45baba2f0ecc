/*
 * Holds one process-wide pair of executors: a background pool and an inline executor that limits
 * nesting per thread. The pool comes from TaskExecutors when the runtime name mentions Android,
 * and is a cached thread pool on other JVMs.
 */
package com.q1.sdk.a.tasks;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class BoltsExecutors {

	/**
	 * Built during class initialization, so both executors exist before any getter returns.
	 */
	private static final BoltsExecutors INSTANCE = new BoltsExecutors();
	private final ExecutorService backgroundExecutor;
	private final Executor immediateExecutor;

	private BoltsExecutors() {
		if (!isAndroidRuntime()) {
			backgroundExecutor = Executors.newCachedThreadPool();
		} else {
			backgroundExecutor = TaskExecutors.newBackgroundExecutor();
		}
		Executors.newSingleThreadScheduledExecutor();
		immediateExecutor = new ImmediateExecutor();
	}

	private static boolean isAndroidRuntime() {
		String javaRuntimeName = System.getProperty("java.runtime.name");
		if (javaRuntimeName == null) {
			return false;
		}
		// Locale.US keeps lowercasing independent of the device locale; a null property leads to
		// the cached pool.
		return javaRuntimeName.toLowerCase(Locale.US).contains("android");
	}

	public static ExecutorService getBackgroundExecutor() {
		return INSTANCE.backgroundExecutor;
	}

	static Executor getImmediateExecutor() {
		return INSTANCE.immediateExecutor;
	}

	/**
	 * Runs commands inline until the per-thread nesting depth passes 15,
	 * then hands them to the background executor.
	 */
	static final class ImmediateExecutor implements Executor {
		/**
		 * Per-thread count of execute calls that are currently nested.
		 */
		private ThreadLocal<Integer> executionDepth;

		private ImmediateExecutor() {
			this.executionDepth = new ThreadLocal<>();
		}

		private int decrementDepth() {
			Integer depthInteger = executionDepth.get();
			if (depthInteger == null) {
				depthInteger = 0;
			}
			--depthInteger;
			if (depthInteger == 0) {
				// The entry is removed at zero so idle threads keep no stored value.
				executionDepth.remove();
			} else {
				executionDepth.set(depthInteger);
			}
			return depthInteger;
		}

		@Override
		public final void execute(Runnable command) {
			Integer depthInteger = executionDepth.get();
			if (depthInteger == null) {
				depthInteger = 0;
			}
			++depthInteger;
			executionDepth.set(depthInteger);

			try {
				// A chain in which each command calls execute again runs inline for depths 1 to
				// 15; the 16th is queued on the background pool, whose thread starts its own
				// count.
				if (depthInteger <= 15) {
					command.run();
				} else {
					BoltsExecutors.getBackgroundExecutor().execute(command);
				}
			} finally {
				// In finally, so the depth is restored even when the command throws.
				decrementDepth();
			}
		}

	}

}
