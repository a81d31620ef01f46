/*
 * Shows the most visited sites as clickable tiles using the favorite tile layout. Each tile is
 * titled by the page title or its URL and tagged with its URL. The constructor starts with an
 * empty list and asks the TopSitesLoader singleton for up to nine sites. The loader's result
 * replaces the list on the main thread, and the adapter is then notified.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.ui.mainpage.PageItem;
import ru.velralin.sibnet_browser.R;

public final class TopSitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clickListener;
    /**
     * Empty until the loader answers, so getItemCount never sees null; each load replaces the
     * list.
     */
    List<PageItem> items;

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_page_tablet_favorite, parent, false);
        view.setOnClickListener(this.clickListener);
        return new TopSitesViewHolder(view);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TopSitesViewHolder holder = (TopSitesViewHolder) viewHolder;
        PageItem item = this.items.get(position);
        String title = item.title;
        if (TextUtils.isEmpty(title)) {
            title = item.url;
        }
        holder.title.setText(title);
        holder.image.setImageBitmap(item.getFavicon());
        // The tag carries the URL for the click listener set on each tile.
        holder.itemView.setTag(item.url);
    }

    TopSitesAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
        this.items = new ArrayList(32);
        loadTopSites();
    }

    /**
     * Can be called again to refresh; the loader cancels an unfinished earlier request, whose
     * listener then never fires.
     */
    public final void loadTopSites() {
        TopSitesLoader.getInstance().load(9, new TopSitesLoadListener() {

            @Override // ru.velralin.browser.ui.mainpage.tablet.TopSitesLoadListener
            public final void onLoaded(List<PageItem> list) {
                TopSitesAdapter.this.items = list;
                TopSitesAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
