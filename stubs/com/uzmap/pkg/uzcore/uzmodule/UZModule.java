package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZFeatures;
import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

/**
 * Stand-in for the APICloud engine's module base class: a module lives on the Activity of its
 * page's UZWebView, whose window is the only frame here, whatever fixedOn names.
 */
public class UZModule {

    protected final Activity mContext;
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = webView.getActivity();
    }

    public Activity getContext() {
        return mContext;
    }

    public Activity activity() {
        return mContext;
    }

    public Context context() {
        return mContext;
    }

    public String getFeatureValue(String feature, String param) {
        return UZFeatures.value(mContext, feature, param);
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean bounces) {
        mContext.addContentView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public void sendEventToHtml5(String name, JSONObject extra) {
        webView.sendEvent(name, extra);
    }
}
