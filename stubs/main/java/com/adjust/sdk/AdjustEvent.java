// Stand-in for the Adjust SDK (not available in this build): an event token with optional
// revenue, as handed to Adjust.trackEvent.
package com.adjust.sdk;

import java.util.Map;
import java.util.TreeMap;

public class AdjustEvent {
    private final String eventToken;
    private double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    String getEventToken() {
        return eventToken;
    }

    /** The event's parameters, sorted by key; empty when no revenue was set. */
    Map<String, String> getParams() {
        Map<String, String> params = new TreeMap<>();
        if (currency != null) {
            params.put("currency", currency);
            params.put("revenue", String.valueOf(revenue));
        }
        return params;
    }
}
