/*
 * Set of accepted answer codes. load fills it once and isSuccess looks codes up. Both are
 * synchronized on the class, so a check never sees a half-filled set.
 */
package com.q1.sdk.a.report;

import java.util.HashSet;
import java.util.Set;

/**
 * The values of the "code" field in the log server's answer that mean the report was taken.
 */
final class ResponseCodes {

    private static final Set<Integer> SUCCESS = new HashSet<>();

    /**
     * Fills the set on the first call; later calls change nothing. Must run before isSuccess.
     */
    static synchronized void load() {
        if (SUCCESS.isEmpty()) {
            SUCCESS.add(1);
        }
    }

    /**
     * @return true for code 1. A missing "code" reads as 0 and so counts as a failure.
     */
    static synchronized boolean isSuccess(int code) {
        return SUCCESS.contains(code);
    }
}
