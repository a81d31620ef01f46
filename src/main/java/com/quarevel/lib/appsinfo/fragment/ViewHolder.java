package com.quarevel.lib.appsinfo.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
* view holder This class allows for cleaner recycling of view objects.
*/
final class ViewHolder extends ViewHolderBase {
	/**
	 * Child views of one row, looked up once at inflation.
	 */
	TextView title;
	TextView description;
	TextView status;
	ImageView icon;
}
