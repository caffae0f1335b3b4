/*
 * setUpRecycleView stores the list and adds a scroll listener, and updateLayoutManger and
 * scrollToPosition both use that stored list, so setUpRecycleView must run first. Each time
 * scrolling goes idle, the adapter position of the view the snap helper picks goes to the
 * listener.
 */
package com.belsator.modulewelcome.view;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pages a RecyclerView one item at a time, snapping to whole pages, and reports the page that a
 * scroll settles on.
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView recyclerView;
    private onPageChangeListener mOnPageChangeListener;

    public void setUpRecycleView(RecyclerView recycleView) {
        this.recyclerView = recycleView;
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // No callback while the list is still moving, with no listener set, or before a
                // layout manager exists; a null snap view is skipped too, so a settle with nothing
                // found reports nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnPageChangeListener != null && layoutManager != null) {
                    View view = snapHelper.findSnapView(layoutManager);
                    if (view != null) {
                        mOnPageChangeListener.onPageChange(layoutManager.getPosition(view));
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    /**
     * Call once the RecyclerView has its layout manager.
     */
    public void updateLayoutManger() {
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
