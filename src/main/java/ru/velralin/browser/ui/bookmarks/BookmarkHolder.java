/*
 * Holds the name, URL and icon views of one bookmark row, looked up once when the holder is
 * created, so binding only sets their content.
 */
package ru.velralin.browser.ui.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class BookmarkHolder extends BaseHolder {
    TextView nameView;
    TextView urlView;
    ImageView iconView;
    /**
     * Same adapter as the inherited adapter field.
     */
    final BookmarkAdapter adapter2;

    BookmarkHolder( final BookmarkAdapter adapter, final View v ) {
        super( adapter, v );
        adapter2 = adapter;
        nameView = ( TextView )v.findViewById( R.id.bookmark_item_name );
        urlView = ( TextView )v.findViewById( R.id.bookmark_item_url );
        iconView = ( ImageView )v.findViewById( R.id.bookmark_item_icon );
    }
}
