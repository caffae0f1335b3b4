package com.uzmap.pkg.uzkit.request;

/**
 * Stand-in for the APICloud request kit's result: data is the response body (for a download, the
 * path it was saved at), or null when the request failed.
 */
public class HttpResult {

    public String data;
}
