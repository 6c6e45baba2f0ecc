/*
 * Permission names, written in the manifest's android.permission form.
 */
package com.q1.sdk.internal;

/**
 * Permission names checked by the SDK.
 */
public final class Permission {
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
}
