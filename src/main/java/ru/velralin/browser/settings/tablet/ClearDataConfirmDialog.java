/*
 * Asks the user to confirm clearing browsing data and clears it on OK. showIn adds the dialog
 * under a fixed tag into the main top container, or reuses one already there. The shell base class
 * then calls back for the title, the content view and button clicks. Every button ends by removing
 * the dialog.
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

public class ClearDataConfirmDialog extends SimpleDialogShellFragment {

    /*
    ---------------------------------------------------------------------------------------------------------------
    Init
    ---------------------------------------------------------------------------------------------------------------
    */

    public static ClearDataConfirmDialog showIn(final FragmentManager fm) {

        // Looking up the tag first keeps repeated calls from stacking a second copy.
        ClearDataConfirmDialog dialog = (ClearDataConfirmDialog) fm.findFragmentByTag("clear_data_dialog");

        if (dialog == null) {

            dialog = new ClearDataConfirmDialog();
            // Setting an empty Bundle means getArguments() returns non-null for this fragment.
            dialog.setArguments(new Bundle());
            // The dialog goes into the layout container as a normal fragment, not into a window of
            // its own.
            fm.beginTransaction().add(R.id.ui_main_top_container, dialog, "clear_data_dialog").commit();
        }

        return dialog;
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    Methods
    ---------------------------------------------------------------------------------------------------------------
    */

    @Override
    protected final CharSequence getTitle() {

        return LocaleStrings.getInstance().getString(R.string.settings_clear_site_data);
    }

    @Override
    public final View createContentView(final LayoutInflater inflater, final ViewGroup container) {

        return inflater.inflate(R.layout.ui_dialog_clear_data_confirm, container, false);
    }

    @Override
    protected final void onCancelClicked() {

        removeThis();
    }

    @Override
    protected final void onOtherClicked() {

        // The other button acts as cancel: nothing is cleared.
        removeThis();
    }

    @Override
    protected final void onOkClicked() {

        // Data is cleared before the dialog closes, while getAppHost() can still reach the
        // browser.
        BrowsingDataCleaner.clearBrowsingData(getAppHost().getEngine(), true, true, true);

        removeThis();
    }

}
