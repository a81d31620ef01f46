/*
 * Holds the title and image views of one favorite-page row, looked up once when the row is
 * inflated so binding does not search the view tree again.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

public final class FavoriteViewHolder extends RecyclerView.ViewHolder {

  final TextView title;
  final ImageView image;

  FavoriteViewHolder(View view) {
    super(view);
    image = (ImageView) view.findViewById(R.id.item_main_page_tablet_favorite_image);
    title = (TextView) view.findViewById(R.id.item_main_page_tablet_favorite_title);
  }
}
