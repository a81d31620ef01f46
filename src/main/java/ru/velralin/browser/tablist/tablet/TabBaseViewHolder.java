/*
 * Plain holder for the invisible edge rows, and the base of TabViewHolder.
 */
package ru.velralin.browser.tablist.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TabBaseViewHolder extends RecyclerView.ViewHolder {
    TabBaseViewHolder(View rootView) {
        super(rootView);
    }
}
