/*
 * Caches the image and title views of one bookmark tile, looked up once by ID from the inflated
 * row so binding needs no further view searches.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView title;

    BookmarkViewHolder(View root) {
        super(root);
        this.image = (ImageView) root.findViewById(R.id.item_main_page_bookmark_image);
        this.title = (TextView) root.findViewById(R.id.item_main_page_bookmark_title);
    }
}
