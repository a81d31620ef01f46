/*
 * Caches the title, description, status and logo views of one app row.
 */
package ru.velralin.browser.ui.moreapp;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder extends BaseViewHolder {
	TextView title;
	TextView description;
	TextView status;
	ImageView logo;
}
