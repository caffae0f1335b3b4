package com.baidu.platform.comapi.wnplatform.d;

import android.util.Log;

/**
 * Stand-in for the Baidu walk-navigation SDK's logger.
 */
public class a {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
