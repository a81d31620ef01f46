package ru.velralin.recyclerviewextensions;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

/**
 * RecyclerView Adapter which provides support for single list item highlighting.<br><br>
 *
 * To select an item from the adapter call {@link #setSelectedPosition(int position)}, and use
 * {@code onBindViewHolder} and {@link #isSelected(int)} to style item view properly.<br><br>
 *
 * A {@code selectedPosition} of -1 means that no item is selected.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	/**
	 * Holds just one position, so at most one item is selected at a time. It is not adjusted when
	 * items are inserted or removed.
	 */
	protected int selectedPosition = ListView.INVALID_POSITION;

	/**
	 * Select the list item at the specified position, or clear the selection with -1
	 * (INVALID_POSITION). The previously and the newly selected items are refreshed.
	 */
	public final void setSelectedPosition(int position) {
		// Selecting the same position again does nothing, so no extra rebinds happen.
		if (selectedPosition != position) {
			int oldPosition = selectedPosition;
			// The field is updated before the refresh calls so that rebinding sees the new
			// selection state through isSelected.
			selectedPosition = position;

			// Only real positions are refreshed. Clearing with -1 redraws just the previously
			// selected item.
			if (oldPosition != ListView.INVALID_POSITION) {
				notifyItemChanged(oldPosition);
			}
			if (position != ListView.INVALID_POSITION) {
				notifyItemChanged(position);
			}
		}
	}

	/**
	 * Check list item for selection state at specified position in the adapter.
	 * @param position Position of the list item in the adapter.
	 * @return True if list item with specified position is selected. Otherwise false.
	 */
	public final boolean isSelected(int position) {
		return selectedPosition == position;
	}
}
