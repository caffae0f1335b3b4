/*
 * Three callbacks for page release, setup completion and page selection.
 */
package com.belsator.modulevideo.widget;

public interface OnViewPagerListener {

	void onPageRelease(boolean isNext, int position);

	void onInitComplete();

	void onPageSelected(int position, boolean isLoadMore);
}
