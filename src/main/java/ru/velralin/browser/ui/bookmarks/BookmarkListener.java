/*
 * Callbacks from the drag and swipe handler, given adapter positions or the swiped holder.
 */
package ru.velralin.browser.ui.bookmarks;

import android.support.v7.widget.RecyclerView;

public interface BookmarkListener {
    void onItemMove( int fromPosition, int toPosition );

    void onItemDismiss( RecyclerView.ViewHolder holder );
}
