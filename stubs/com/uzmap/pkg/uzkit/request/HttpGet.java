package com.uzmap.pkg.uzkit.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the APICloud request kit's GET request.
 */
public class HttpGet {

    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    RequestCallback callback;

    public HttpGet(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }
}
