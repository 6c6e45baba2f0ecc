package com.q1.sdk.a.tasks;

import java.io.Closeable;

/**
 * Represents the registration of an action to take when cancellation is
 * requested. Call {@link #close()} to unregister the action.
 */
public final class CancellationRegistration implements Closeable {
    // The token source...or null if already closed
    private CancellationTokenSource tokenSource;
    private boolean closed;
    private final Object lock = new Object();

    @Override
    public final void close() {
        // Only the first close unregisters. Later calls return at once.
        synchronized (lock) {
            if (closed) {
                return; // Already unregistered...do nothing.
            }
            closed = true;
            // The source's close calls this before marking itself closed, so unregister does not
            // throw there. A registration that no source holds has nothing to unregister.
            if (tokenSource != null) {
                tokenSource.unregister(this);
            }
            tokenSource = null;
        }
    }
}
