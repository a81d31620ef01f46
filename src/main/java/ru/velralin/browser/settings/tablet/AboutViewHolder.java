/*
 * Holds the about row's logo, version text, license and feedback links and statistics checkbox.
 * Each is looked up by id once, when the holder is created, so AboutAdapter can bind them without
 * searching again.
 */
package ru.velralin.browser.settings.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class AboutViewHolder extends RecyclerView.ViewHolder {

	ImageView logoView;
	TextView versionView;
	TextView licenseView;
	TextView feedbackView;
	CheckBox statisticsCheckBox;
	
	AboutViewHolder(View view) {
		super(view);
		logoView = (ImageView) view.findViewById(R.id.item_settings_about_logo);
		versionView = (TextView) view.findViewById(R.id.item_settings_about_version);
		licenseView = (TextView) view.findViewById(R.id.item_settings_about_license);
		feedbackView = (TextView) view.findViewById(R.id.item_settings_about_feedback);
		statisticsCheckBox = (CheckBox)view.findViewById(R.id.item_settings_about_send_statistics);
	}
}
