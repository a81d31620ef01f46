/*
 * Holds the single title text view of a date-header row.
 */
package ru.velralin.browser.ui.history;

import android.widget.TextView;

final class GroupTimeViewHolder implements ViewHolder {
	TextView titleView;
}
