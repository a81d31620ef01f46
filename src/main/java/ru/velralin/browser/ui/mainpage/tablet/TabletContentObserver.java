/*
 * Forwards every content change it observes to the fragment's syncFavoritesSelection, running on
 * the given handler's thread when a handler is supplied.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.database.ContentObserver;
import android.os.Handler;

final class TabletContentObserver extends ContentObserver {
    final TabletMainPageFragment fragment;

    public TabletContentObserver(TabletMainPageFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.fragment.syncFavoritesSelection();
    }
}
