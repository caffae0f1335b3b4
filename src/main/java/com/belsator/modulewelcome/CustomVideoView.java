/*
 * A plain VideoView; the AttributeSet constructor lets layouts inflate it from XML.
 */
package com.belsator.modulewelcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video of the splash ad.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
