/*
 * Page-row view references: title, url, favicon, the delete and cancel bar, and the three
 * separator lines getView switches between.
 */
package ru.velralin.browser.ui.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder implements ViewHolder {

	TextView titleView;
	TextView urlView;
	ImageView iconView;
	LinearLayout deleteLayout;
	View cancelButton;
	View deleteButton;
	View mainLine;
	View ungroupedLine;
	View deleteLine;
}
