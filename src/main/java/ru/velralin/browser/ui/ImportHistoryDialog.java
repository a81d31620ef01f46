/*
 * Asks whether to import history, showing its own content layout in the dialog shell with
 * localized title, save and cancel labels. Save has the engine import history and then closes the
 * dialog through the host's back-press handling. Cancel and taps elsewhere on the shell only close
 * it.
 */
package ru.velralin.browser.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.sibnet_browser.R;

public class ImportHistoryDialog extends DialogShellFragment {

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.import_history_title);
    }

    @Override
    protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.import_history_save);
    }

    @Override
    protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.import_history_cancel);
    }

    public static ImportHistoryDialog showImportHistoryDialog(FragmentManager fm) {

        // The tag lookup returns the dialog already shown; otherwise a new one replaces whatever
        // occupies the top container.
        ImportHistoryDialog dialog = (ImportHistoryDialog) fm.findFragmentByTag("import_history_dialog");

        if (dialog == null) {
            dialog = new ImportHistoryDialog();
            dialog.setArguments(new Bundle());
            fm.beginTransaction().replace(R.id.ui_main_top_container, dialog, "import_history_dialog").commit();
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_dialog_import_history, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected final void onCancelClicked() {
        getAppHost().getFragments().handleBackPress();
    }

    @Override
    protected final void onOtherClicked() {
        // Sends other taps through onCancelClicked so both paths close the dialog the same way.
        onCancelClicked();
    }

    @Override
    protected final void onOkClicked() {
        // The import starts before the dialog closes, so the engine call runs while the fragment
        // is still attached.
        getAppHost().getEngine().importHistory();
        getAppHost().getFragments().handleBackPress();
    }
}
