/*
 * TabsAdapter attaches this to a tab's row body, so a click reports onTabClosed, which
 * TabActionHandler turns into selecting that tab.
 */
package ru.velralin.browser.ui.head;

import android.view.View;

final class TabCloseClickListener implements View.OnClickListener {

    final TabsAdapter owner;

    final TabViewHolder holder;

    TabCloseClickListener(TabsAdapter owner, TabViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, and -1 means the row is no longer bound, so the
        // click is dropped.
        int index = holder.getAdapterPosition();
        if (index != -1) {
            owner.listener.onTabClosed(index);
        }
    }
}
