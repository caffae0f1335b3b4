/*
 * Supplies the guide pages: each item inflates item_guide_view, shows one image from guideImages
 * and forwards taps on its tv_start view to a listener together with the item's adapter position.
 */
package com.belsator.modulewelcome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The page count is fixed by guideImages: four images, positions 0 to 3.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

	private final LayoutInflater inflater;

	private final int[] guideImages = new int[]{R.mipmap.guide_1,
			R.mipmap.guide_2,
			R.mipmap.guide_3,
			R.mipmap.guide_4};
	private RecyclerItemClickListener recyclerItemClickListener;


	public GuideAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each holder captures the listener current when it is created; a later setClickListener
		// does not reach holders that already exist.
		return new GuideViewHolder(inflater.inflate(R.layout.item_guide_view, parent, false), recyclerItemClickListener);
	}

	@Override
	public void onBindViewHolder(GuideViewHolder holder, int position) {
		// position indexes guideImages directly, and getItemCount keeps it within 0 to 3.
		holder.imageView.setImageResource(guideImages[position]);
	}

	@Override
	public int getItemCount() {
		return guideImages.length;
	}

	public static class GuideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final ImageView imageView;
		private final RecyclerItemClickListener recyclerItemClickListener;

		public GuideViewHolder(View itemView, RecyclerItemClickListener recyclerItemClickListener) {
			super(itemView);
			imageView = itemView.findViewById(R.id.image_view);
			TextView tv_start = itemView.findViewById(R.id.tv_start);
			this.recyclerItemClickListener = recyclerItemClickListener;
			// Only tv_start gets a click handler, so taps elsewhere on the page do nothing.
			tv_start.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A holder created with no listener ignores clicks instead of failing.
			if (recyclerItemClickListener != null) {
				if (v.getId() == R.id.tv_start) {
					// getPosition gives the holder's adapter position, which GuideActivity
					// compares with 3 to detect the last page.
					recyclerItemClickListener.onItemClick(v, getPosition());
				}
			}
		}
	}

	public interface RecyclerItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Must be called before the RecyclerView creates its holders, because each holder copies the
	 * listener in its constructor.
	 */
	public void setClickListener(RecyclerItemClickListener recyclerItemClickListener) {
		this.recyclerItemClickListener = recyclerItemClickListener;

	}
}
