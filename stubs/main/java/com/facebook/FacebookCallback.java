// Stand-in for the Facebook SDK's FacebookCallback (not available in this build).
package com.facebook;

/**
 * Lacks the real interface's onError(FacebookException).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();
}
