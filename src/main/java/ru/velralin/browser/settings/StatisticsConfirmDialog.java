/*
 * Confirms turning statistics sending on or off. show() adds the dialog to ui_main_top_container
 * under a fixed tag and returns the existing one if present, so at most one is added. The
 * requested state travels in the "checked" argument, is read into enabled in onCreate, and picks
 * the message text. OK stores the state in StatsManager and the SPUTNIK_STATS preference, logs an
 * event when disabling, notifies the listener, removes the dialog and asks the engine to update
 * statistics; cancel and the other button only remove it.
 */
package ru.velralin.browser.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;

import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.ui.DialogActionListener;
import ru.velralin.browser.ui.SimpleDialogShellFragment;
import ru.velralin.sibnet_browser.R;

public class StatisticsConfirmDialog extends SimpleDialogShellFragment {

    /**
     * Stays false when the fragment has no arguments.
     */
    private boolean enabled;

    public static StatisticsConfirmDialog find(FragmentManager fragmentManager) {
        return (StatisticsConfirmDialog) fragmentManager.findFragmentByTag("disabled_statistics_confirm_dialog");
    }

    /**
     * When a dialog is already shown it is returned unchanged, and enable is not applied to it.
     */
    public static StatisticsConfirmDialog show(FragmentManager fragmentManager, boolean enable) {
        StatisticsConfirmDialog fragment = find(fragmentManager);
        if (fragment == null) {
            fragment = new StatisticsConfirmDialog();

            Bundle args = new Bundle();
            args.putBoolean("checked", enable);
            fragment.setArguments(args);

            fragmentManager.beginTransaction()
                    .add(R.id.ui_main_top_container, fragment, "disabled_statistics_confirm_dialog")
                    .commit();
        }
        return fragment;
    }

    /** The dialog's listener for a statistics box: OK, having applied the state, shows it in the box. */
    public static DialogActionListener checking(final CompoundButton box, final boolean enable) {
        // onCancel leaves the box untouched, so it keeps its previous state.
        return new DialogActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                box.setChecked(enable);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            enabled = arguments.getBoolean("checked");
        }
    }

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.send_statistics);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup baseView) {
        View v = inflater.inflate(R.layout.ui_dialog_toggle_statistics, baseView, false);
        TextView text = (TextView) v.findViewById(R.id.ui_dialog_toggle_statistics);
        text.setText(enabled
                ? LocaleStrings.getInstance().getString(R.string.send_statistics_enabled)
                : LocaleStrings.getInstance().getString(R.string.send_statistics_disabled));
        return v;
    }

    @Override
    protected final void onOtherClicked() {
        removeThis();
    }

    @Override
    protected final void onCancelClicked() {
        removeThis();
    }

    @Override
    protected final void onOkClicked() {

        StatsManager statsManager = StatsManager.getInstance();
        SharedPreferences prefs = getSettings().getPreferences();

        // A local copy of the field, used for every step of the update below.
        boolean enabled = this.enabled;
        Logger.warn("enabled:%s", enabled);

        statsManager.enabled = enabled;

        // The disable event is logged only when statistics are turned off.
        if (!enabled) {
            StatsEvents.logStatDisabled();
        }

        // Persists the choice so it survives restarts; apply writes asynchronously.
        prefs.edit().putBoolean("SPUTNIK_STATS", enabled).apply();
        StatsManager.setEnabled(enabled);
        // The listener may be unset, e.g. when no box was passed through checking.
        if (listener != null) {
            listener.onOk();
        }
        removeThis();
        // Runs after removeThis, so the engine updates only once the stored flag and StatsManager
        // hold the new state.
        getAppHost().getEngine().updateStatistics();
    }
}
