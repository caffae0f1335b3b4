package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZFeatures;

/**
 * Stand-in for the APICloud wx module's helper: the app's WeChat id from config.xml.
 */
public class Util {

    public static String getAppId(Context context) {
        return UZFeatures.value(context, "wx", "apiKey");
    }
}
