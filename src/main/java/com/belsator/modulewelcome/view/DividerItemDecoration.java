package com.belsator.modulewelcome.view;

import android.content.Context;

/**
 * The guide's divider: the list divider of the theme, drawn by recyclerview-v7.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
