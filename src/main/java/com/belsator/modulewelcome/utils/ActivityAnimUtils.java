/*
 * Static helpers that set the slide animations; call one right after startActivity or finish so it
 * applies to that transition.
 */
package com.belsator.modulewelcome.utils;

import android.app.Activity;

import com.belsator.modulewelcome.R;

public class ActivityAnimUtils {
    /**
     * 打开新页面从右进入动画,
     * @param in_activity
     */
    public static void to(Activity in_activity){
        in_activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }

    /**
     * 退出动画，左进右出
     * @param in_activity
     */
    public static void out(Activity in_activity){
        in_activity.overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
    }
}
