/*
 * Shows the four horizontal guide pages through a RecyclerView driven by GuideAdapter and
 * PagingScrollHelper, and closes when the last page's start view is tapped. initGuideView wires
 * the adapter, scroll helper, layout manager and divider together, then scrolls to the first page.
 */
package com.belsator.modulewelcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsator.modulewelcome.view.DividerItemDecoration;
import com.belsator.modulewelcome.view.PagingScrollHelper;

public class GuideActivity extends Activity implements GuideAdapter.RecyclerItemClickListener, PagingScrollHelper.onPageChangeListener {

	private RecyclerView recyclerView;
	PagingScrollHelper scrollHelper = new PagingScrollHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		recyclerView = findViewById(R.id.recycler_view);
		initGuideView();
	}

	private void initGuideView() {
		GuideAdapter guideAdapter = new GuideAdapter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
		recyclerView.setAdapter(guideAdapter);
		// The helper is attached before the layout manager is set, and updateLayoutManger is
		// called only after setLayoutManager, once the horizontal manager is in place.
		scrollHelper.setUpRecycleView(recyclerView);
		scrollHelper.setOnPageChangeListener(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(itemDecoration);
		scrollHelper.updateLayoutManger();
		scrollHelper.scrollToPosition(0);
		recyclerView.setHorizontalScrollBarEnabled(true);
		// The listener is set after setAdapter but before the first layout, so the view holders,
		// which are created later, capture it.
		guideAdapter.setClickListener(this);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Position 3 is the last of the adapter's four pages, so only the final page's start view
		// closes the guide.
		if (position == 3) {
			finish();
		}

	}

	@Override
	public void onPageChange(int index) {

	}

}
