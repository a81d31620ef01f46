/*
 * Offers an app update by reusing the simple message shell and filling its title, message and OK
 * label from localized strings. OK opens the Play Store details page for this app's own package.
 * Both OK and Cancel close the dialog through the host's back-press handling and log the choice
 * with the current version name. Taps elsewhere on the shell do nothing.
 */
package ru.velralin.browser.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.sibnet_browser.R;

public class CheckUpdateDialog extends SimpleDialogShellFragment {

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.update_dialog_title);
    }

    @Override
    protected final CharSequence getOkText() {
        return getDefaultOkText();
    }

    public static CheckUpdateDialog showCheckUpdateDialog(FragmentManager fm) {
        // The tag lookup makes repeated calls return the dialog already in the manager instead of
        // stacking a second one; unlike the other dialogs it is added to the container rather than
        // replacing its content.
        CheckUpdateDialog dialog = (CheckUpdateDialog) fm.findFragmentByTag("check_update_dialog");
        if (dialog == null) {
            dialog = new CheckUpdateDialog();
            fm.beginTransaction().add(R.id.ui_main_top_container, dialog, "check_update_dialog").commit();
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle destroyedState) {
        super.onViewCreated(view, destroyedState);
        TextView message = (TextView) view.findViewById(R.id.ui_dialog_simple_message);
        message.setText(LocaleStrings.getInstance().getString(R.string.update_dialog_message));
    }

    @Override
    protected final String getDefaultOkText() {
        return LocaleStrings.getInstance().getString(R.string.update_dialog_ok);
    }

    @Override
    protected final void onCancelClicked() {
        getAppHost().getFragments().handleBackPress();
        StatsEvents.logAppUpdate("cancel", getAppSettings().versionName);
    }

    @Override
    protected final void onOkClicked() {
        String packageName = getActivity().getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL is built from the running package name, so a build with another package opens
        // that package's page.
        Uri data = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        intent.setData(data);
        startActivity(intent);
        getAppHost().getFragments().handleBackPress();
        StatsEvents.logAppUpdate("ok", getAppSettings().versionName);
    }

    @Override
    protected final void onOtherClicked() {
    }
}
