package ru.velralin.browser.ui;

import com.quarevel.lib.ui.BaseFragment;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.BrowserHost;

/**
 * Base fragment giving access to the browser host activity and its settings.
 */
public class BaseSearchFragment extends BaseFragment {
    /**
     * @return application host (activity)
     */
    public BrowserHost getAppHost() {
        // Throws ClassCastException if the activity is not a BrowserHost, and returns null while
        // the fragment is detached.
        return ((BrowserHost) getActivity());
    }

    /**
     * Returns the current application settings.
     *
     * @return current settings
     */
    public final AppSettings getAppSettings() {
        // Each call asks the host's getAppSettings, and its return value is used as the settings.
        return getAppHost().getAppSettings();
    }
}
