/*
 * Looks up a tile layout's title and image views into the inherited fields that the adapter fills
 * and the drag shadow hides.
 */
package ru.velralin.browser.ui.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class BookmarkViewHolder extends PhoneItemViewHolder {
    BookmarkViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.item_main_page_bookmark_title);
        icon = (ImageView) itemView.findViewById(R.id.item_main_page_bookmark_image);
    }
}
