/*
 * Serves a RecyclerView a list of tabs framed by two extra rows. Position 0 (type 0) and the last
 * position (type 2) use the start layout and bind nothing, and each position between (type 1)
 * shows tab position−1 with its thumbnail, title and favicon. Taps on a tab's image or delete
 * button are turned back into list indices by subtracting positionOffset and passed to
 * itemListener. setItems swaps the list and rebinds everything, and notifyTabRemoved converts a
 * list index into an adapter position.
 */
package ru.velralin.browser.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.quarevel.lib.widget.CropType;

import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.UrlUtils;
import ru.velralin.sibnet_browser.R;

public final class CarouselAdapter extends RecyclerView.Adapter {
	private List<Tab> items;
	public CarouselItemListener itemListener;
	/**
	 * Matches the one leading frame row; binding subtracts a literal 1, so the two must stay
	 * equal.
	 */
	int positionOffset = 1;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		CarouselItemHolder holder;
		// Holders built with false leave mainImage and deleteButton null, so frame rows get no
		// click listeners.
		if (viewType == 0 || viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_carousel_start, parent, false);
			holder = new CarouselItemHolder(view, false);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.item_carousel, parent, false);
			holder = new CarouselItemHolder(view, true);
			holder.mainImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					// NO_POSITION means the holder is no longer bound to a position, so the click is
					// dropped.
					if (itemListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
						// Example: a tap on the row at adapter position 3 reports tab index 2.
						int pos = holder.getAdapterPosition() - positionOffset;
						itemListener.onItemClick(pos);
					}
				}
			});
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (itemListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
						int pos = holder.getAdapterPosition() - positionOffset;
						itemListener.onDeleteClick(pos);
					}
				}
			});
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position) {
		CarouselItemHolder holder = (CarouselItemHolder)viewHolder;
		int viewType = this.getItemViewType(position);
		// Frame rows have nothing to bind.
		if (viewType == 1) {
			Tab item = this.items.get(position - 1);
			Bitmap image = items.get(position - 1).getThumbnail();
			holder.mainImage.setCropType(CropType.CENTER_TOP);
			holder.mainImage.setImageBitmap(image);
			holder.title.setText(item.getTitle());
			Bitmap favicon = item.getFavicon();
			// The favicon is hidden when absent or when the tab URL passes UrlUtils.isServiceUrl.
			if (favicon != null && !UrlUtils.isServiceUrl(item.getUrl())) {
				holder.favicon.setVisibility(View.VISIBLE);
				holder.favicon.setImageBitmap(favicon);
			} else {
				holder.favicon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final int getItemCount() {
		// A null list gives no rows at all, not even the frame rows; 3 tabs give 5 rows, with tabs
		// at 1..3.
		return this.items == null ? 0 : this.items.size() + 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// With 5 rows, position 4 gives 2, position 0 gives 0, and 1..3 give 1.
		return position == getItemCount() - 1 ? 2 : (position == 0 ? 0 : 1);
	}

	/**
	 * The adapter reads this list directly on every count and bind.
	 */
	public final void setItems(List<Tab> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public final void notifyTabRemoved(int pos) {
		// The +1 skips the leading frame row, so tab 0 is adapter row 1.
		notifyItemRemoved(pos + 1);
	}
}
