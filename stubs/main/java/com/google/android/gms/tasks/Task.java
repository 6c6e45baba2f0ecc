// Stand-in for Google Play services' Task (not available in this build): an already finished
// task, successful when it holds a result.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public TResult getResult() {
        if (result == null) {
            // The real task throws RuntimeExecutionException when failed.
            throw new IllegalStateException("The task failed");
        }
        return result;
    }
}
