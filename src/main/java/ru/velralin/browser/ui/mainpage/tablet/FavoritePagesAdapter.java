/*
 * Shows the saved pages from the shared SavedPagesStore as a RecyclerView list of title cells.
 * Every row view gets the one click listener passed in and carries its SavedPage as the view tag,
 * so the listener can read which page was clicked from the clicked view.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.browser.savepages.SavedPage;
import ru.velralin.browser.savepages.SavedPagesStore;
import ru.velralin.sibnet_browser.R;

public final class FavoritePagesAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {

  private List<SavedPage> pages;
  private View.OnClickListener clickListener;

  FavoritePagesAdapter(View.OnClickListener click) {
    super();
    this.clickListener = click;
    reload();
  }

  @Override
  public final FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).
            inflate(R.layout.item_main_page_tablet_favorite, parent, false);
    view.setOnClickListener(clickListener);
    return new FavoriteViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(FavoriteViewHolder holder, int position) {
    final SavedPage item = pages.get(position);
    holder.title.setText(item.title);
    holder.itemView.setTag(item);
  }

  @Override
  public final int getItemCount() {
    return pages.size();
  }

  /**
   * Reloads the store, then points this adapter at the store's own pages list and redraws all
   * rows. Calling it after the store changes keeps the item count and positions in step with the
   * data.
   */
  public final void reload() {
    SavedPagesStore.getInstance().load();
    pages = SavedPagesStore.getInstance().pages;
    notifyDataSetChanged();
  }

}
