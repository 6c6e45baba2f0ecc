package com.q1.sdk.a.tasks;

/**
 * Work to run after a task completes. Task keeps its continuations in a list until it
 * completes; nothing here runs them.
 *
 * @param <TResult>             the result type of the task this follows.
 * @param <TContinuationResult> the result type of the continuation.
 */
public interface Continuation<TResult, TContinuationResult> {
}
