/*
 * Holds the title and checkbox of one general settings row, looked up by id once when
 * GeneralAdapter creates the holder.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class GeneralViewHolder extends RecyclerView.ViewHolder {

	TextView titleView;
	CheckBox checkBox;
	
	GeneralViewHolder(View view) {
		super(view);
		titleView = (TextView) view.findViewById(R.id.item_settings_general_title);
		checkBox = (CheckBox) view.findViewById(R.id.item_settings_general_check);
	}
}
