package com.uzmap.pkg.uzcore;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud engine's page web view. It shows no page: it knows the Activity that
 * hosts the page and hands the events that modules send to the page on to a listener.
 */
public class UZWebView {

    public interface EventListener {
        void onEvent(String name, JSONObject extra);
    }

    private final Activity activity;
    private final EventListener listener;

    public UZWebView(Activity activity, EventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void sendEvent(String name, JSONObject extra) {
        if (listener != null) {
            listener.onEvent(name, extra);
        }
    }
}
