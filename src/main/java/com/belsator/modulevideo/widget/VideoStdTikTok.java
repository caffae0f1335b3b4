package com.belsator.modulevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The player of one page of the video list.
 */
public class VideoStdTikTok extends JzvdStd {

    public VideoStdTikTok(Context context) {
        super(context);
    }

    public VideoStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
