/*
 * Binds the general settings list, where each SettingItem gives a row title and checkbox state. A
 * disabled item keeps its checkbox state, but its row is made non-clickable and its title greyed.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.sibnet_browser.R;

final class GeneralAdapter extends RecyclerView.Adapter {

	private List<SettingItem> items;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_settings_general_tablet, viewGroup, false);
		GeneralViewHolder viewHolder = new GeneralViewHolder(view);
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		GeneralViewHolder viewHolder = (GeneralViewHolder) holder;
		SettingItem item = items.get(position);
		viewHolder.titleView.setText(item.title);
		
		viewHolder.checkBox.setChecked(item.checked);
		// SettingsTabletScreen's content click handler returns early when the row view is not
		// clickable, so this line is what blocks toggling a disabled setting.
		viewHolder.itemView.setClickable(item.enabled);
		viewHolder.titleView.setEnabled(item.enabled);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public GeneralAdapter(List<SettingItem> items) {
		super();
		this.items = items;
	}

}
