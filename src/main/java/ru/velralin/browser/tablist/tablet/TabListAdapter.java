/*
 * Feeds the tablet tab grid. Adapter positions 0 and 1 are invisible edge placeholders, and each
 * position p from 2 onward shows tab p − 2, so there are two more items than tabs, or none when
 * there are no tabs. Normal rows get a TabViewHolder wired to the shared TabActionListener and are
 * bound with the tab's title and a thumbnail cropped from the top center. The tab list is held by
 * reference, so anyone changing it must notify the adapter.
 */
package ru.velralin.browser.tablist.tablet;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.quarevel.lib.util.Logger;
import com.quarevel.lib.widget.CropType;

import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;

final class TabListAdapter extends RecyclerView.Adapter {
    private List<Tab> tabs;
    private TabActionListener tabListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TabBaseViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == ITEM_VIEW_TYPE_EDGE) {
            View v = inflater.inflate(R.layout.item_tablist_tablet_tab_edge, parent, false);
            // Inflated but hidden, so the edge row still takes up layout space without showing
            // anything.
            v.setVisibility(View.INVISIBLE);
            vh = new TabBaseViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_tablist_tablet_tab, parent, false);
            vh = new TabViewHolder(v, tabListener);
        }

        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        TabBaseViewHolder holder = (TabBaseViewHolder) viewHolder;

        if (getItemViewType(itemPosition) == ITEM_VIEW_TYPE_EDGE) {
            // nothing to do
            return;
        }

        // Skips the two edge rows; for example, position 2 shows tab 0 and position 5 shows tab 3.
        int tabIndex = itemPosition - 2;
        if (tabIndex < 0) {
            String message = "itemPosition < 0";
            Logger.logTagError(message);
            return;
        }

        Tab tab = tabs.get(tabIndex);
        if (tab == null) {
            Logger.logError("tab == null");
            return;
        }

        TabViewHolder tabViewHolder = (TabViewHolder) holder;
        tabViewHolder.titleView.setText(tab.getTitle());

        Bitmap bitmap = tab.getThumbnail();
        // Crops from the top center, so the upper part of the page thumbnail stays visible.
        tabViewHolder.thumbnailView.setCropType(CropType.CENTER_TOP);
        tabViewHolder.thumbnailView.setImageBitmap(bitmap);
    }

    static final int ITEM_VIEW_TYPE_NORMAL = 0;
    static final int ITEM_VIEW_TYPE_EDGE = 1;

    TabListAdapter(List<Tab> tabs, TabActionListener listener) {
        tabListener = listener;
        this.tabs = tabs;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list gives zero items, so the two edge rows never appear without tabs.
        if (tabs == null || tabs.size() == 0) {
            return 0;
        }
        return tabs.size() + 2;
    }

    @Override
    public final int getItemViewType(int itemPosition) {
        int itemViewType;
        // Only positions 0 and 1 are edge rows; every other position is a normal tab row.
        if (itemPosition != 0 && itemPosition != 1) {
            itemViewType = ITEM_VIEW_TYPE_NORMAL;
        } else {
            itemViewType = ITEM_VIEW_TYPE_EDGE;
        }
        return itemViewType;
    }
}
