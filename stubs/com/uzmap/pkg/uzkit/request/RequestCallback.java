package com.uzmap.pkg.uzkit.request;

/**
 * Stand-in for the APICloud request kit's callback, called on the main thread when a request ends.
 */
public abstract class RequestCallback {

    public abstract void onFinish(HttpResult result);
}
