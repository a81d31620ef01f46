/*
 * Binds the settings menu, one title row per MenuItem2, and relies on SelectableAdapter to track
 * the single selected position. The selected row's title gets the view's selected state.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.recyclerviewextensions.SelectableAdapter;
import ru.velralin.sibnet_browser.R;

final class MenuAdapter extends SelectableAdapter {

	private List<MenuItem2> items;
	
	/**
	 * The list is kept by reference, and SettingsTabletScreen builds it in full before creating
	 * the adapter.
	 */
	MenuAdapter(List<MenuItem2> items) {
		super();
		this.items = items;
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_menu_tablet, viewGroup, false);
		MenuItemHolder viewHolder = new MenuItemHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MenuItemHolder viewHolder = (MenuItemHolder) holder;
		MenuItem2 item = items.get(position);
		viewHolder.title.setText(item.title);
		// The selection comes from setSelectedPosition, which SettingsTabletScreen calls at
		// startup and on each menu tap.
		viewHolder.title.setSelected(isSelected(position));
		// The enabled flag only greys out and blocks clicks on the row. It never hides it, so
		// positions stay aligned with the section indexes.
		viewHolder.title.setEnabled(item.enabled);
		viewHolder.itemView.setClickable(item.enabled);
	}

}
