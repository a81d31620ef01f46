package ru.velralin.browser.tablist.tablet;

import android.support.v7.widget.bo;
import android.view.View;

/**
 * Common holder type so edge and tab items can be returned from one factory.
 */
class TabBaseViewHolder extends bo {
    TabBaseViewHolder(View rootView) {
        super(rootView);
    }
}
