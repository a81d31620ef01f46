/*
 * Builds and attaches a skin chooser: a pager with one page per skin from ThemeList.themes and a
 * row of page indicators. show must run before hide or updateIndicator, since it creates the view
 * and the indicator layout. Swiping only moves the indicator; clicking a page reports that skin to
 * the listener and moves the tick, and the selection starts on the skin SkinManager reports as
 * current.
 */
package ru.velralin.browser.ui.themes.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.velralin.browser.app.ThemeList;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.sibnet_browser.R;

public final class ThemeSelector {

	private View view;
	private ViewGroup parent;
	ViewPager pager;
	SkinSelectorAdapter adapter;
	private ViewGroup indicatorLayout;
	ThemeSelectListener listener;

	public ThemeSelector(ViewGroup parent, ThemeSelectListener listener) {
		this.parent = parent;
		this.listener = listener;
	}

	public final void show() {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		view = inflater.inflate(R.layout.ui_skin_selector, parent, false);

		indicatorLayout = (ViewGroup) view.findViewById(R.id.ui_skin_selector_indicator_layout);

		pager = (ViewPager) view.findViewById(R.id.ui_skin_selector_viewpager);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public final void onPageSelected(int position) {
				updateIndicator(position);
			}

			@Override
			public final void onPageScrollStateChanged(int state) {}
		});

		Skin[] skins = ThemeList.themes;
		adapter = new SkinSelectorAdapter(skins, new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The skin is taken from the pager's current item, not from the clicked view, so a
				// click picks whatever page is showing.
				int position = pager.getCurrentItem();
				Skin skin = ThemeList.themes[position];
				listener.onSkinSelected(skin);
				adapter.setSelectedPosition(position);
			}
		});

		// Matched by identity; if the current skin is not in the list, the first page is used.
		Skin currentSkin = SkinManager.getCurrent();
		int currentPage = 0;
		for (int i = 0; i < skins.length; i++) {
			Skin s = skins[i];
			if (s == currentSkin) {
				currentPage = i;
				break;
			}
		}

		int size = skins.length;
		for (int i = 0; i < size; i++) {
			Context context = parent.getContext();
			ImageView indicator = new ImageView(context);
			indicator.setImageResource(R.drawable.img_skin_selector_page);
			indicator.setClickable(false);
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// The same margin goes on both sides, so neighbouring indicators are spaced by twice
			// that value.
			params.rightMargin = params.leftMargin = context.getResources()
					.getDimensionPixelOffset(R.dimen.tooltips_indicator_inside_margin);
			indicatorLayout.addView(indicator, new LinearLayout.LayoutParams(params));
		}

		// Set directly because the pager fires no page-selected callback when it already sits on
		// the requested page, as with page 0.
		updateIndicator(currentPage);

		pager.setAdapter(adapter);
		pager.setCurrentItem(currentPage);
		adapter.setSelectedPosition(currentPage);

		parent.addView(view);
	}

	public final boolean hide() {
		// The current skin id is logged on every call, even when no view gets removed.
		StatsEvents.logThemeChange(SkinManager.getCurrent().getId());
		if (view != null) {
			ViewGroup parentOfView = (ViewGroup)view.getParent();
			if (parentOfView != null) {
				parentOfView.removeView(view);
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: with three indicators and position 1, all three get the plain drawable and then the
	 * middle one gets the selected one; an out-of-range position leaves all plain.
	 */
	final void updateIndicator(int position) {
		int size = indicatorLayout.getChildCount();

		for (int i = 0; i < size; i++){
			ImageView v = (ImageView)indicatorLayout.getChildAt(i);
			v.setImageResource(R.drawable.img_skin_selector_page);
		}

		if (position >= 0 && position < size) {
			ImageView v = (ImageView)indicatorLayout.getChildAt(position);
			v.setImageResource(R.drawable.img_skin_selector_page_selected);
		}

	}

}
