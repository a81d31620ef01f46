/*
 * Caches the logo, title, description and status views of one more-apps row. They are found by id
 * once per holder, so AppsAdapter can bind each AppItem into them.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class AppViewHolder extends RecyclerView.ViewHolder {

	ImageView logoView;
	TextView titleView;
	TextView descView;
	TextView statusView;
	
	AppViewHolder(View view) {
		super(view);
		logoView = (ImageView) view.findViewById(R.id.item_settings_app_tablet_logo);
		titleView = (TextView) view.findViewById(R.id.item_settings_app_tablet_title);
		descView = (TextView) view.findViewById(R.id.item_settings_app_tablet_desc);
		statusView = (TextView) view.findViewById(R.id.item_settings_app_tablet_status);
		
	}
}
