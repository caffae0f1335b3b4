/*
 * A RelativeLayout that adds nothing and has only the code constructor.
 */
package com.belsator.modulevideo;

import android.content.Context;
import android.widget.RelativeLayout;

public class VideoLayout extends RelativeLayout {

    public VideoLayout(Context context) {
        super(context);
    }
}
