/*
 * Reads most flags, counters and the child password once, in the constructor, from the
 * SharedPreferences of the host's SettingsStore, and keeps them in public fields. Each setter
 * changes a field and writes the same key back, so the field and the store agree. A field assigned
 * directly is kept only in memory.
 */
package ru.velralin.browser.app;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quarevel.lib.device.SettingsStore;

/**
 * Browser settings read once from the preference store, and the state shared between the
 * password form script and the save-password dialog.
 */
public final class AppSettings {

    public final SettingsStore preferences;
    public BrowserHost host;

    public boolean incognito;
    public boolean popupWarning;
    public boolean ratingSite;
    public boolean savePassword;
    public boolean floatingMenuHelp;
    public boolean ads;
    public boolean childModeHidden;

    public String childPassword;
    public String versionName;

    public int lastRating;
    public int ratingFolderId;

    /** Set while the browser is paused: search suggestions are neither requested nor shown */
    public boolean paused;

    /** The form waiting for the save-password dialog. */
    public String actionUrl;
    public String originUrl;
    public String formKey;
    public String formJson;

    public AppSettings(BrowserHost host) {
        this.host = host;
        this.preferences = host.getSettings();
        SharedPreferences prefs = preferences.getPreferences();
        // When a key is absent, the flags default to true, lastRating to 0 and the folder to 1.
        popupWarning = prefs.getBoolean("POPUP_WARNING", true);
        ratingSite = prefs.getBoolean("RATING_SITE", true);
        savePassword = prefs.getBoolean("SAVE_PASSWORD", true);
        ads = prefs.getBoolean("ADS", true);
        floatingMenuHelp = prefs.getBoolean("FLOATING_MENU_HELP", true);
        lastRating = prefs.getInt("LAST_RATING", 0);
        ratingFolderId = prefs.getInt("RATING_FOLDER_ID", 1);
        childPassword = prefs.getString("CHILD_PASS", null);
        // A stored empty string counts as no password, so hasChildPassword and child mode depend
        // only on null.
        if (TextUtils.isEmpty(childPassword)) {
            childPassword = null;
        }
        try {
            versionName = preferences.context.getPackageManager()
                    .getPackageInfo(preferences.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }
    }

    public boolean hasChildPassword() {
        return childPassword != null;
    }

    public boolean isChildModeEnabled() {
        return hasChildPassword();
    }

    public void setChildPassword(String password) {
        childPassword = TextUtils.isEmpty(password) ? null : password;
        // Putting null removes the key, and commit writes synchronously, so the change is saved
        // when this returns.
        preferences.getEditor().putString("CHILD_PASS", childPassword).commit();
    }

    public void setPopupWarning(boolean enabled) {
        popupWarning = enabled;
        preferences.setBoolean("POPUP_WARNING", enabled);
    }

    public void setRatingSite(boolean enabled) {
        ratingSite = enabled;
        preferences.setBoolean("RATING_SITE", enabled);
    }

    public void setAds(boolean enabled) {
        ads = enabled;
        preferences.setBoolean("ADS", enabled);
    }

    /** The folder the add-bookmark dialog offers first. */
    public void setRatingFolderId(int folderId) {
        ratingFolderId = folderId;
        preferences.setInt("RATING_FOLDER_ID", folderId);
    }
}
