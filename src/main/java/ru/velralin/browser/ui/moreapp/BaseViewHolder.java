package ru.velralin.browser.ui.moreapp;

import android.view.View;

/**
 * Base holder keeping the inflated row view.
 */
class BaseViewHolder {
	/**
	 * View для LayoutInflaters
	 */
	View itemView;
}
