/*
 * View holder base that keeps the adapter it was created by, so subclasses can reach adapter
 * state.
 */
package ru.velralin.browser.ui.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BaseHolder extends RecyclerView.ViewHolder {
    final BookmarkAdapter adapter;

    public BaseHolder( final BookmarkAdapter adapter, final View itemView ) {
        super( itemView );
        this.adapter = adapter;
    }
}
