package com.baidu.platform.comapi.wnplatform;

/**
 * Stand-in for the Baidu walk-navigation SDK's guidance state: h() is the guidance mode.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private int mode;

    public static a_2 a() {
        return INSTANCE;
    }

    public int h() {
        return mode;
    }

    public void setGuidanceMode(int mode) {
        this.mode = mode;
    }
}
