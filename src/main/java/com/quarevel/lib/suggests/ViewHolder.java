package com.quarevel.lib.suggests;

import android.view.View;
import android.widget.TextView;

/**
 * The {@link View} holder.
 * 
 * 
 */
final class ViewHolder {
	/**
	 * Holds the views of one row so recycled rows skip findViewById.
	 */
	final SuggestAdapter adapter;
	TextView textView;
	View root;
	View button;
	
	/**
	 * Constructor.
	 * 
	 * @param adapter SuggestAdapter
	 */
	ViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
