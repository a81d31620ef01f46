/*
 * Pager adapter that shows one page per skin, each with a preview image and a tick marking the
 * selected skin. Pages are inflated on demand and their holders are kept by position, so
 * setSelectedPosition can move the tick between pages already built, while pages built later read
 * selectedPosition themselves.
 */
package ru.velralin.browser.ui.themes.selector;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.sibnet_browser.R;

public class SkinSelectorAdapter extends PagerAdapter{
	private final View.OnClickListener clickListener;
	private final Skin[] skins;

	/**
	 * Holds one slot per skin; a slot is null while that page is not instantiated.
	 */
	private final List<SkinItemHolder> holders;

	SkinSelectorAdapter(Skin[] skins, View.OnClickListener clickListener) {
		this.skins = skins;
		this.clickListener = clickListener;

		holders = new ArrayList<SkinItemHolder>(8);
		for (int i = 0; i < skins.length; i++) {
			// Filled with nulls up front because ArrayList.set throws for an index past the
			// current size.
			holders.add(i, null);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView = View.inflate(container.getContext(), R.layout.item_skin_selector, null);

		if (itemView != null) {
			final SkinItemHolder holder = new SkinItemHolder(itemView);
			container.addView(holder.root);
			holders.set(position, holder);

			itemView.setOnClickListener(clickListener);

			final boolean tablet = KMApplication.isTablet();
			if (tablet) {
				holder.image.setImageResource(R.drawable.bg_main_page_bitmap);
			} else {
				holder.image.setImageResource(R.drawable.bg_main_page_bitmap);
			}
			// Covers pages created after the selection changed, which refreshItem could not reach.
			holder.tick.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		}

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
		// Clearing the slot stops refreshItem from touching a view that has left the pager.
		holders.set(position, null);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return skins == null ? 0 : skins.length;
	}

    private int selectedPosition = -1;

	public final void setSelectedPosition(int newPosition) {
        if (selectedPosition != newPosition) {
            int oldPosition = selectedPosition;
            selectedPosition = newPosition;
            refreshItem(oldPosition);
            refreshItem(newPosition);
        }
    }

	private void refreshItem(int position) {
		Logger.d("notifyItemChanged position:%d", position);

		// -1 is the initial no-selection value, so the first call from setSelectedPosition, with
		// old position -1, only refreshes the new page.
		if (position == -1 || holders.size() == 0) return;

		SkinItemHolder holder = holders.get(position);
		if (holder != null) {
			Logger.d("holder :%d :%d ", position, selectedPosition);
			holder.tick.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		}
	}
}
