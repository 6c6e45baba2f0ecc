/*
 * Keeps CancellationRegistration objects under one lock and closes each of them once when the
 * source itself closes. After closing, isCancellationRequested, unregister and toString throw
 * IllegalStateException.
 */
package com.q1.sdk.a.tasks;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the registrations made for cancellation and closes them.
 * <p>
 * This class is thread-safe.
 */
public final class CancellationTokenSource implements Closeable {

	private boolean closed;
	private final List<CancellationRegistration> registrations = new ArrayList<>();
	private final Object lock = new Object();

	/**
	 * @return always false; throws if this source is already closed.
	 */
	public final boolean isCancellationRequested() {
		synchronized (lock) {
			throwIfClosed();
			return false;
		}
	}

	@Override
	public final void close() {
		synchronized (lock) {
			if (closed) {
				return;
			}
			// A copy is iterated because each registration's close calls unregister, which removes
			// from this list; synchronized is reentrant, so that callback does not block.
			List<CancellationRegistration> copy = new ArrayList<>(registrations);
			for (CancellationRegistration registration : copy) {
				registration.close();
			}
			registrations.clear();
			// closed is set only after the loop, so unregister's throwIfClosed passes during the
			// callbacks.
			closed = true;
		}
	}

	/* package */
	final void unregister(CancellationRegistration registration) {
		synchronized (lock) {
			throwIfClosed();
			registrations.remove(registration);
		}
	}

	@Override
	public final String toString() {
		// Calls isCancellationRequested, so toString throws once the source is closed.
		return String.format(Locale.US, "%s@%s[cancellationRequested=%s]", getClass().getName(),
				Integer.toHexString(hashCode()), Boolean.toString(isCancellationRequested()));
	}

	private void throwIfClosed() {
		if (closed) {
			throw new IllegalStateException("Object already closed");
		}
	}

}
