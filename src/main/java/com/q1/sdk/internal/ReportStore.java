/*
 * Static holder for the last role. setRecord overwrites both values together, and both getters
 * return null until it has been called once.
 */
package com.q1.sdk.internal;

/**
 * The role last given to the SDK, sent as ActorID and ActorName.
 */
public final class ReportStore {

    private static String recordId;
    private static String recordName;

    /**
     * Set by Q1PlatformSDK.reportPayment from the role it is given.
     */
    public static void setRecord(String id, String name) {
        recordId = id;
        recordName = name;
    }

    public static String getRecordId() {
        return recordId;
    }

    public static String getRecordName() {
        return recordName;
    }
}
