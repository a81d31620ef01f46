/*
 * Shows an in-window panel for setting or removing the child-mode password, and applies the change
 * when the panel closes. show() reads the stored password into pendingPassword and picks one of
 * two layouts. With a stored password, the panel asks for it once so it can be removed; without
 * one, it asks for a new password twice. The shared click listener checks the input and updates
 * pendingPassword. dismiss() then compares the result with the current child-mode flag; only when
 * they differ does it write the filter level, update browser settings, notify the listener and log
 * the switch. The panel counts as open while rootView is a child of container, so show() and
 * dismiss() each do nothing when called in the wrong state.
 */
package ru.velralin.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.quarevel.lib.app.LibProvider;
import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.device.SettingsStore;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.util.BrowsingDataCleaner;
import ru.velralin.browser.util.ToastUtils;
import ru.velralin.sibnet_browser.R;

public final class ChildModeDialog {

    /**
     * Browser controller instance.
     */
    private BrowserController browser;
    /**
     * UI manager dialog container.
     */
    private FrameLayout container;
    /**
     * Dialog root.
     */
    View rootView;
    /**
     * Dialog text input.
     */
    EditText passwordInput;
    /**
     * Password confirmation input.
     */
    EditText confirmInput;
    /**
     * Warning message text view.
     */
    private TextView warningText;
    /**
     * Dialog message view.
     */
    private TextView messageText;
    /**
     * Dialog positive action button view.
     */
    View positiveButton;
    /**
     * Dialog negative action button view.
     */
    View negativeButton;
    /**
     * Settings store.
     */
    private SettingsStore prefs;
    /**
     * Pending dialog password.
     */
    String pendingPassword;
    /**
     * The client click listener.
     */
    private View.OnClickListener clickListener;
    /**
     * Listener to be notified about important events.
     */
    private ChildModeListener listener;

    /**
     * Casts the host activity to LibProvider for settings and the input helper, so the
     * controller's activity must implement it. The panel view is inflated once here and reused by
     * every show().
     */
    public ChildModeDialog(BrowserController browser,
                           ChildModeListener listener) {
        this.browser = browser;
        this.listener = listener;

        // shared preferences
        LibProvider app = (LibProvider) browser.getActivity();
        prefs = app.getSettings();

        // dialog root container
        FrameLayout decor = (FrameLayout) browser.getActivity()
                .getWindow().getDecorView().findViewById(android.R.id.content);
        // The content frame's ui_main_top_container hosts the panel: show() adds rootView there
        // and dismiss() removes it.
        container = (FrameLayout) decor.findViewById(R.id.ui_main_top_container);

        // inflate dialog view
        LayoutInflater inflater = LayoutInflater.from(browser.getActivity());
        // Inflated with attachToRoot false, so the view gets the container's layout params but is
        // not attached until show().
        rootView = inflater.inflate(R.layout.dialog_child_mode, container, false);

        // respond to clicks (and trap)
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Positive action: what it checks depends on whether show() loaded an existing
                // password into pendingPassword.
                if (view == positiveButton) {
                    String pass1 = passwordInput.getText().toString();
                    if (pendingPassword != null) {
                        // user wants to unset password
                        if (!pendingPassword.equals(pass1)) {
                            // A wrong password keeps the panel open with a warning and leaves
                            // pendingPassword as loaded, so nothing changes yet.
                            showWarning(LocaleStrings.getInstance()
                                    .getString(R.string.settings_pass_check_incorrect));
                            return;
                        }
                        // Clearing pendingPassword is what makes dismiss() turn child mode off.
                        pendingPassword = null;
                        showToast(LocaleStrings.getInstance()
                                .getString(R.string.settings_pass_check_unset));
                    } else {
                        // user wants to set password
                        String pass2 = confirmInput.getText().toString();
                        // check confirmation input
                        if (!TextUtils.equals(pass1, pass2)) {
                            // Equality is checked before emptiness, so two blank fields pass this
                            // check and get the enter-password warning below; "abc" and "abd" stop
                            // here.
                            showWarning(LocaleStrings.getInstance()
                                    .getString(R.string.settings_pass_not_equal));
                            return;
                        }
                        // check dialog input
                        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
                            showWarning(LocaleStrings.getInstance()
                                    .getString(R.string.settings_pass_enter));
                            return;
                        }
                        // set pending password
                        pendingPassword = pass1;
                        // The toast appears before dismiss() actually applies the new setting.
                        showToast(LocaleStrings.getInstance().getString(R.string.settings_pass_check_set));
                    }
                    // dismiss() applies whatever pendingPassword now holds.
                    dismiss();
                } else if (view == negativeButton) {
                    // Cancel leaves pendingPassword as show() loaded it, so dismiss() only
                    // switches the mode if the settings' enabled flag disagrees with whether a
                    // password was stored.
                    dismiss();
                } else if (view == rootView) {
                    // dismiss
                    dismiss();
                }
            }
        };
        // Tapping the panel background dismisses through the same path as cancel.
        rootView.setOnClickListener(clickListener);
        passwordInput = (EditText) rootView.findViewById(R.id.dialog_child_mode_pass1);
        confirmInput = (EditText) rootView.findViewById(R.id.dialog_child_mode_pass2);
        warningText = (TextView) rootView.findViewById(R.id.dialog_child_mode_warning);
        messageText = (TextView) rootView.findViewById(R.id.dialog_child_mode_msg);
        positiveButton = rootView.findViewById(R.id.dialog_child_mode_positive);
        positiveButton.setOnClickListener(clickListener);
        negativeButton = rootView.findViewById(R.id.dialog_child_mode_negative);
        negativeButton.setOnClickListener(clickListener);
    }

    public final boolean isShowing() {
        // indexOfChild returns -1 when rootView is not in container; this is the only open or
        // closed state the panel keeps.
        return container.indexOfChild(rootView) >= 0;
    }

    /*show settings dialog*/
    public final void show() {
        // The guard stops a second show() from re-adding a view that already has a parent, which
        // addView would reject with an exception.
        if (!isShowing()) {
            // pendingPassword starts as the stored password, or null when none is stored, and that
            // choice decides the whole layout below.
            pendingPassword = browser.getSettings().childPassword;
            boolean toUnset = (pendingPassword != null);
            // clear inputs
            passwordInput.setText("");
            confirmInput.setText("");
            if (toUnset) {
                // enter password hint
                passwordInput.setHint(LocaleStrings.getInstance().getString(R.string.settings_pass_enter));
                // With one field, Done ends input; in the set layout, Next moves the cursor on to
                // the confirmation field.
                passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // hide confirmation input
                confirmInput.setVisibility(View.GONE);
                // show unset message
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(LocaleStrings.getInstance()
                        .getString(R.string.settings_dialog_child_msg_unset));
            } else {
                // set password hint
                passwordInput.setHint(LocaleStrings.getInstance().getString(R.string.settings_pass_set));
                passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                // show confirmation input
                confirmInput.setVisibility(View.VISIBLE);
                confirmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // hide message
                messageText.setVisibility(View.GONE);
            }
            // hide warning message
            warningText.setVisibility(View.GONE);
            // show dialog
            container.addView(rootView);
            // Focus is requested after addView so the field is attached, and then the app's input
            // helper shows the keyboard for it.
            passwordInput.requestFocus();
            LibProvider app = (LibProvider) browser.getActivity();
            app.getInputHelper().showKeyboard(passwordInput);
        }
    }

    /*hide settings dialog*/
    public final void dismiss() {
        if (isShowing()) {
            // A non-null pendingPassword means child mode should be on when the panel closes.
            boolean toSet = (pendingPassword != null);
            // Only a change of state writes anything; cancelling, or keeping the same mode, leaves
            // settings, listener and stats untouched.
            if (browser.getSettings().isChildModeEnabled() != toSet) {
                // set or unset filter level as requested
                if (toSet) {
                    // selected child mode
                    prefs.setInt("FILTER_LEVEL", 1);
                    // Turning child mode on also runs the browsing-data cleaner, with only its
                    // second flag set.
                    BrowsingDataCleaner.clearBrowsingData(browser, false, true, false);
                } else {
                    // selected default mode
                    prefs.setInt("FILTER_LEVEL", 3);
                    // Turning it off restores the selected search engine from an index kept in a
                    // separate private preferences file, defaulting to 0.
                    int currentSearchIndex = KMApplication.getAppContext().getSharedPreferences("dsfityukh", Context.MODE_PRIVATE).getInt("pfkhgknrs", 0);
                    SearchEnginesHolder.getInstance().setSelected(currentSearchIndex);
                }
                // update browser settings
                browser.setChildMode(toSet, pendingPassword);
                // notify listener
                if (listener != null) listener.onChildModeChanged(toSet);
                // analytics
                StatsEvents.logSwitchChildMode(toSet);
            }
            // Cleared after setChildMode has received it, so the entered password does not stay in
            // this object between showings.
            pendingPassword = null;
            // hide dialog
            container.removeView(rootView);
            // hide keyboard
            Activity activity = browser.getActivity();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through whichever view has focus in the activity; if no view
            // has focus, nothing is hidden.
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // notify listener
            if (listener != null) listener.onDismissed();
        }
    }

    /*show warning message in dialog*/
    final void showWarning(String text) {
        // The warning stays visible until the next show() hides it, and a later warning replaces
        // its text.
        warningText.setVisibility(View.VISIBLE);
        warningText.setText(text);
    }

    final void showToast(String text) {
        ToastUtils.showToastText(browser.getActivity(), text);
    }
}
