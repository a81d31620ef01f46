package com.quarevel.lib.appsinfo.fragment;

import android.view.View;

/**
 * ViewHolderBase is the base class for objects that store view
 * elements. The object will typically be used with the convertView and the
 * ViewHolder pattern to optimize the way in which the application builds and
 * maintains views in an AdapterView.
 */
class ViewHolderBase {
	/**
	 * Root view of the row, returned from getView after binding.
	 */
	View itemView;
}
