/*
 * Offers to save a site password, showing its content layout in the shell with localized title,
 * save and cancel labels. Save passes the form key, origin URL and form JSON held in the app
 * settings to the site password store, then closes the dialog through the host. Cancel and taps
 * elsewhere only close it.
 */
package ru.velralin.browser.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.sitepass.SitePassStore;
import ru.velralin.sibnet_browser.R;

public class SavePasswordDialog extends DialogShellFragment {

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.save_password_title);
    }

    @Override
    protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.save_password_save);
    }

    @Override
    protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.save_password_cancel);
    }

    public static SavePasswordDialog showSavePasswordDialog(FragmentManager fm) {

        // The tag lookup returns the dialog already shown; otherwise a new one with an empty
        // argument bundle replaces the top container's content.
        SavePasswordDialog dialog = (SavePasswordDialog) fm.findFragmentByTag("save_password_dialog");

        if (dialog == null) {
            dialog = new SavePasswordDialog();
            dialog.setArguments(new Bundle());
            fm.beginTransaction().replace(R.id.ui_main_top_container, dialog, "save_password_dialog").commit();
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ui_dialog_save_password, container, false);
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
        onCancelClicked();
    }

    @Override
    protected final void onOkClicked() {
        // The form data must already be in the app settings when OK is pressed, because this
        // dialog does not fill it.
        AppSettings settings = getAppSettings();
        // Any exception from saving is logged and dropped, so the dialog still closes when storing
        // fails.
        try {
            SitePassStore.save(settings.formKey, settings.originUrl, settings.formJson);
        } catch (Exception ex) {
            Logger.logThrowable(ex);
        }
        getAppHost().getFragments().handleBackPress();
    }
}
