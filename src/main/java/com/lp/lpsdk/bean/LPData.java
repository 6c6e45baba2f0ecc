/*
 * Result of one request, where requestType carries the action number, such as 873 or 889, that
 * screens switch on.
 */
package com.lp.lpsdk.bean;

import java.util.Map;

/**
 * The outcome of one request, as BaseRequest publishes it to its observers.
 */
public class LPData {
    private int requestType;
    private boolean success;
    /**
     * May be null; the base showMessage checks for that before reading "msg".
     */
    private Map<String, Object> data;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
