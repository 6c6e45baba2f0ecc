/*
 * Describes one request as an immutable-looking object made through HttpBodyBuilder: URL, form
 * fields, an extra data map, a request type and a loading flag. HttpManager.send and post read the
 * URL, the form fields and the request type from it. The maps are stored by reference rather than
 * copied.
 */
package com.lp.lpsdk.http;

import java.util.Map;

public class HttpBody {

    /**
     * Shares the builder's map object, so changes made to it after build() show up here.
     */
    private final Map<String, String> bodyMap;
    private boolean showLoading;
    private final Map<String, Object> dataMap;
    private final Map<String, String> headerMap;
    /**
     * Passed back to the listener unchanged, so the caller can tell which request finished.
     */
    private final int requestType;
    private final String url;

    /**
     * Package-private, so outside code can only get an instance through build().
     */
    HttpBody(HttpBodyBuilder builder) {
        bodyMap = builder.bodyMap;
        dataMap = builder.dataMap;
        headerMap = builder.headerMap;
        showLoading = builder.showLoading;
        requestType = builder.requestType;
        url = builder.url;
    }

    public Map<String, String> getBodyMap() {
        return bodyMap;
    }

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
    @Override
    public String toString() {
        return "LPHttpBody{" +
                "bodyMap=" + bodyMap +
                ", dataMap=" + dataMap +
                ", headerMap=" + headerMap +
                ", requestType=" + requestType +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Fields that are never set keep Java defaults: null maps, requestType 0 and showLoading
     * false.
     */
    public static final class HttpBodyBuilder {
        Map<String, String> bodyMap;
        Map<String, Object> dataMap;
        Map<String, String> headerMap;
        int requestType;
        boolean secure;
        String url;
        boolean showLoading ;

        public HttpBodyBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public HttpBodyBuilder setDataMap(Map<String, Object> dataMap) {
            this.dataMap = dataMap;
            return this;
        }

        public HttpBodyBuilder setBodyMap(Map<String, String> bodyMap) {
            this.bodyMap = bodyMap;
            return this;
        }

        public HttpBodyBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpBodyBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * Each call makes a new HttpBody that shares the same map objects as the builder.
         */
        public HttpBody build() {
            return new HttpBody(this);
        }
    }
}
