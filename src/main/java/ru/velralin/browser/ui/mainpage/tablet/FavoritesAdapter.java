/*
 * Shows favorite pages from the history provider as clickable tiles. Each tile is titled by the
 * page title, or by its URL when the title is empty, and shows the page favicon. The constructor
 * starts with an empty list and calls loadItems, which runs the query on a background AsyncTask
 * stored in the shared FavoritesLoader. The task's result replaces the list on the main thread and
 * the adapter is then notified.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.ui.mainpage.PageItem;
import ru.velralin.sibnet_browser.R;

public final class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener clickListener;
    /**
     * Starts empty rather than null, so getItemCount works before the first load returns; each
     * load replaces the whole list.
     */
    List<PageItem> items;

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_page_tablet_favorite, parent, false);
        view.setOnClickListener(this.clickListener);
        return new FavoritesViewHolder(view);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FavoritesViewHolder holder = (FavoritesViewHolder) viewHolder;
        PageItem item = this.items.get(position);
        String title = item.title;
        // TextUtils.isEmpty covers both null and an empty title, so an untitled page shows its URL
        // instead.
        if (TextUtils.isEmpty(title)) {
            title = item.url;
        }
        holder.title.setText(title);
        holder.image.setImageBitmap(item.getFavicon());
        // The URL is stored as the view tag so the shared click listener can tell which page was
        // tapped.
        holder.itemView.setTag(item.url);
    }

    FavoritesAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
        this.items = new ArrayList(32);
        loadItems(null);
    }

    /**
     * Passing null as the callback only refreshes the list; otherwise the callback fires after the
     * adapter has been notified.
     */
    public final void loadItems(final LoadCallback callback) {
        final FavoritesLoader loader = FavoritesLoader.getInstance();
        final FavoritesLoadListener listener = new FavoritesLoadListener() {

            @Override // ru.velralin.browser.ui.mainpage.tablet.FavoritesLoadListener
            public final void onLoaded(List<PageItem> list) {
                FavoritesAdapter.this.items = list;
                FavoritesAdapter.this.notifyDataSetChanged();
                LoadCallback loadCallback = callback;
                if (loadCallback != null) {
                    loadCallback.onLoaded();
                }
            }
        };
        // The task lives on the singleton loader, so a newer load from any adapter cancels an
        // unfinished older one, and the cancelled task never reaches onPostExecute.
        if (loader.task != null && loader.task.getStatus() != AsyncTask.Status.FINISHED) {
            loader.task.cancel(true);
        }
        loader.task = new AsyncTask<Void, Void, List<PageItem>>() {

            @Override // android.os.AsyncTask
            protected final List<PageItem> doInBackground(Void... voids) {
                String whereStatement = HistoryColumn.ITEM_TYPE + " = ?";
                // Only rows whose item type equals 2 are read, ordered by visit count ascending.
                String[] whereArgs = {String.valueOf(2)};
                return FavoritesLoader.readFavorites(loader.resolver.query(DataHistoryProvider.historyUri, null, whereStatement, whereArgs, "visits ASC"));
            }

            @Override // android.os.AsyncTask
            protected final void onPostExecute(List<PageItem> list) {
                FavoritesLoadListener favoritesLoadListener = listener;
                if (favoritesLoadListener != null) {
                    favoritesLoadListener.onLoaded(list);
                }
            }
        }.execute(new Void[0]);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
