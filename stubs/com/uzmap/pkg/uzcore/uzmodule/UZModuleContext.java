package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the APICloud engine's context of one JS call: the call's parameter object, the page
 * it came from, and the JS callback that success() answers.
 */
public class UZModuleContext {

    public interface Callback {
        void onResult(JSONObject ret, boolean delete);
    }

    private final JSONObject params;
    private final UZWebView webView;
    private final Callback callback;

    public UZModuleContext(String params, UZWebView webView, Callback callback) throws JSONException {
        this.params = new JSONObject(params);
        this.webView = webView;
        this.callback = callback;
    }

    /**
     * A missing parameter gives "", an array or object parameter its JSON text.
     */
    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public Context getContext() {
        return webView.getActivity();
    }

    public void success(JSONObject ret, boolean delete) {
        if (callback != null) {
            callback.onResult(ret, delete);
        }
    }
}
