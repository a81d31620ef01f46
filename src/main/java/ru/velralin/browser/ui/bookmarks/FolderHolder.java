/*
 * Holds the name view of one folder row, looked up once when the holder is created.
 */
package ru.velralin.browser.ui.bookmarks;

import android.view.View;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class FolderHolder extends BaseHolder {
    TextView nameView;
    /**
     * Same adapter as the inherited adapter field.
     */
    final BookmarkAdapter adapter3;

    FolderHolder( final BookmarkAdapter adapter, final View v ) {
        super( adapter, v );
        adapter3 = adapter;
        nameView = ( TextView )v.findViewById( R.id.folder_item_name );
    }
}
