/*
 * Holds the title, thumbnail and delete views of one tab row and turns taps into TabActionListener
 * calls. A tap on the row selects its tab and a tap on the delete button closes it. Both handlers
 * read the holder's adapter position at click time, ignore NO_POSITION and the two edge positions,
 * and subtract two to get the tab index.
 */
package ru.velralin.browser.tablist.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.widget.CropImageView;

import ru.velralin.sibnet_browser.R;

final class TabViewHolder extends TabBaseViewHolder {
    final TextView titleView;
    final CropImageView thumbnailView;
    final ImageView deleteButton;

    final TabActionListener tabListener;

    TabViewHolder(View rootView, TabActionListener listener) {
        super(rootView);
        titleView = (TextView) rootView.findViewById(R.id.item_tablist_tab_title);
        thumbnailView = (CropImageView) rootView.findViewById(R.id.item_tablist_tab_image);
        deleteButton = (ImageView) rootView.findViewById(R.id.item_tablist_tab_delete_button);
        tabListener = listener;

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Read at click time rather than bind time, so the index stays right after rows
                // above it have been removed.
                int itemPosition = getAdapterPosition();
                // RecyclerView reports NO_POSITION when the holder has been removed or the adapter
                // has changes not yet laid out.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // ignore edge item at top and bottom
                if (itemPosition == 0 || itemPosition == 1) {
                    return;
                }

                // Example: adapter position 4 selects tab 2.
                int tabIndex = itemPosition - 2;
                tabListener.onTabSelected(tabIndex);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int itemPosition = getAdapterPosition();
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // ignore edge item at top and bottom
                if (itemPosition == 0 || itemPosition == 1) {
                    return;
                }

                // Same offset as selection: position 2 closes tab 0.
                int tabIndex = itemPosition - 2;
                tabListener.onTabClosed(tabIndex);
            }
        });
    }
}
