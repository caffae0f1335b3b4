package com.baidu.platform.comapi.walknavi.g.b;

import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/**
 * Stand-in for the Baidu walk-navigation SDK's marker icons. The SDK's own images are not here:
 * every kind gets the platform's up and down arrows.
 */
public class c {

    public static int[] a(RouteGuideKind kind) {
        return new int[]{android.R.drawable.arrow_up_float, android.R.drawable.arrow_down_float};
    }
}
