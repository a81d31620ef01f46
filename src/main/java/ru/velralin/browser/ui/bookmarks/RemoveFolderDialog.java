/*
 * Confirms removal of a folder, shown in the top container and reused under the tag
 * remove_folder_dialog. OK reports onOk, while cancel, the other button and back all report
 * onCancel. The bookmarks folder fragment checks find before its own back handling so this dialog
 * sees back first.
 */
package ru.velralin.browser.ui.bookmarks;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import ru.velralin.browser.ui.SimpleDialogShellFragment;
import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.cache.LocaleStrings;

/**
 * Confirmation dialog for removing a folder; the result goes to listener, which may be null, and
 * the dialog closes in every case.
 */
public class RemoveFolderDialog extends SimpleDialogShellFragment {
    private TextView messageView;

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.folders_remove_dialog_title);
    }
    @Override
    protected final CharSequence getOkText() {
        // Delegates to getDefaultOkText, which is overridden below to return the localized delete
        // label.
        return getDefaultOkText();
    }

    /**
     * Returns null when no dialog with this tag is attached.
     */
    public static RemoveFolderDialog find(FragmentManager fm) {
        RemoveFolderDialog d = (RemoveFolderDialog) fm.findFragmentByTag("remove_folder_dialog");
        return d;
    }

    public static RemoveFolderDialog getOrCreate(FragmentManager fm) {
        RemoveFolderDialog d = find(fm);
        if (d == null) {
            d = new RemoveFolderDialog();
            d.setArguments(new Bundle());
            // add, unlike replace, layers the dialog over whatever the top container already
            // holds. The commit is scheduled, so find may return null until it runs.
            fm.beginTransaction().add(R.id.ui_main_top_container, d, "remove_folder_dialog").commit();
        } return d;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.ui_dialog_simple_message);
        // The message text comes straight from resources, while the title and OK label go through
        // LocaleStrings.
        messageView.setText(R.string.folders_remove_dialog_message);
    }

    @Override
    protected final String getDefaultOkText() {
        return LocaleStrings.getInstance().getString(R.string.delete);
    }

    @Override
    public final boolean isBackHandled() {
        // Back is always consumed and treated the same as the other button, which cancels and
        // closes.
        boolean consumed = true;
        onOtherClicked();
        return consumed;
    }

    @Override
    protected final void onOkClicked() {
        if (listener != null) {
            listener.onOk();
        }
        removeThis();
    }

    @Override
    protected final void onCancelClicked() {
        if (listener != null) {
            listener.onCancel();
        }
        removeThis();
    }

    @Override
    protected final void onOtherClicked() {
        if (listener != null) {
            listener.onCancel();
        }
        removeThis();
    }
}
