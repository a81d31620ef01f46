/*
 * Helpers that hide a fragment or detach a tagged one, each acting only when the fragment exists
 * and its state allows it.
 */
package com.quarevel.lib.ui;

import android.support.v4.app.FragmentManager;

import com.quarevel.lib.util.Logger;

public final class FragmentUtils {

    public static void hideFragment(BaseFragment fragment) {
        if (fragment != null) {
            fragment.hideThis();
        }
    }

    public static void detachFragmentByTag(FragmentManager fragmentManager, final String tag) {
        // The tagged fragment must be a BaseFragment or the cast throws; the detach runs on the
        // fragment's own manager.
        final BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
            Logger.logInfo("detach this:[%s]", fragment);
            fragment.getFragmentManagerCompat().beginTransaction().detach(fragment).commit();
        }
    }

}
