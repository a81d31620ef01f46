/*
 * Asks the user to confirm clearing history and clears it on OK. showIn reuses a fragment already
 * registered under the clear_history_dialog tag, or adds a new one to the main top container. The
 * shell base class then asks for the title and content and reports button clicks, each of which
 * removes the dialog.
 */
package ru.velralin.browser.settings.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.ui.SimpleDialogShellFragment;
import ru.velralin.browser.util.BrowsingDataCleaner;
import ru.velralin.sibnet_browser.R;

public class ClearHistoryConfirmDialog extends SimpleDialogShellFragment {

    /*
    ---------------------------------------------------------------------------------------------------------------
    Init
    ---------------------------------------------------------------------------------------------------------------
    */

    public static ClearHistoryConfirmDialog showIn(final FragmentManager fm) {

        // Looking up the tag first means a second call returns the shown dialog instead of adding
        // another.
        ClearHistoryConfirmDialog dialog = (ClearHistoryConfirmDialog) fm.findFragmentByTag("clear_history_dialog");

        if (dialog == null) {

            dialog = new ClearHistoryConfirmDialog();
            // Setting an empty Bundle leaves getArguments() non-null.
            dialog.setArguments(new Bundle());
            fm.beginTransaction().add(R.id.ui_main_top_container, dialog, "clear_history_dialog").commit();
        }

        // Returns the dialog whether it was found or just added; a new one is only queued by
        // commit, not yet attached.
        return dialog;
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    Methods
    ---------------------------------------------------------------------------------------------------------------
    */

    @Override
    protected final CharSequence getTitle() {

        return LocaleStrings.getInstance().getString(R.string.clear_history);
    }

    @Override
    public final View createContentView(final LayoutInflater inflater, final ViewGroup container) {

        return inflater.inflate(R.layout.ui_dialog_clear_history_confirm, container, false);
    }

    @Override
    protected final void onCancelClicked() {

        // Cancel and the other button both close without clearing anything; only OK touches
        // history.
        removeThis();
    }

    @Override
    protected final void onOtherClicked() {

        removeThis();
    }

    @Override
    protected final void onOkClicked() {

        // Clearing runs before removeThis so the dialog host is still reachable.
        BrowsingDataCleaner.clearHistory(getAppHost().getEngine());

        removeThis();
    }

}
