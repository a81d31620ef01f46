/*
 * Caches the favicon image and title of one favorite tile, each found once by ID in the inflated
 * row; TopSitesViewHolder reads the same IDs.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

public final class FavoritesViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView title;

    FavoritesViewHolder(View root) {
        super(root);
        this.image = (ImageView) root.findViewById(R.id.item_main_page_tablet_favorite_image);
        this.title = (TextView) root.findViewById(R.id.item_main_page_tablet_favorite_title);
    }
}
