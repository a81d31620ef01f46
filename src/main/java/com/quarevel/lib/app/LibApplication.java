/*
 * Application that prepares shared resources once per process and serves them through LibProvider.
 * At start it loads locale strings, builds the font table once from the ResourceLists arrays, and
 * creates the keyboard, settings, clipboard and connectivity helpers. A configuration change
 * reloads only the strings, for the new locale. Activities reach the helpers through the getters,
 * which BaseFragmentActivity calls.
 */
package com.quarevel.lib.app;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.device.ClipboardHelper;
import com.quarevel.lib.device.ConnectivityMonitor;
import com.quarevel.lib.device.KeyboardHelper;
import com.quarevel.lib.device.SettingsStore;
import com.quarevel.lib.font.FontManager;

import java.util.HashMap;
import java.util.Locale;

public class LibApplication extends Application implements LibProvider {

    protected KeyboardHelper inputHelper;
    public SettingsStore settings;
    protected ClipboardHelper clipboardHelper;
    protected ConnectivityMonitor networkMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();

        LocaleStrings localeStrings = LocaleStrings.getInstance();
        localeStrings.context = context;
        localeStrings.loadStrings(Locale.getDefault(), ResourceLists.resourceFields);

        // шрифты загружаются из ассетов только один раз
        FontManager fontManager = FontManager.getInstance();
        String[] fontNames = ResourceLists.fontNames;
        String[] fontAssetPaths = ResourceLists.fontAssetPaths;
        // Names pair with paths by index, so fontNames[0] maps to the typeface from
        // fontAssetPaths[0]. A null array or unequal lengths skip fonts entirely, and an existing
        // table is never rebuilt.
        if (context != null && fontNames != null && fontAssetPaths != null
                && fontNames.length == fontAssetPaths.length && fontManager.fonts == null) {
            int count = fontNames.length;
            fontManager.fonts = new HashMap<>();
            AssetManager assets = context.getAssets();
            for (int i = 0; i < count; i++) {
                fontManager.fonts.put(fontNames[i], Typeface.createFromAsset(assets, fontAssetPaths[i]));
            }
        }

        // The getters return these fields, which are null until this point of onCreate.
        inputHelper = new KeyboardHelper(context);
        settings = new SettingsStore(context);
        clipboardHelper = new ClipboardHelper(context);
        networkMonitor = new ConnectivityMonitor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Fonts and helpers stay as they are; only the string table follows the new locale.
        LocaleStrings.getInstance().loadStrings(newConfig.locale, ResourceLists.resourceFields);
    }

    @Override
    public final KeyboardHelper getInputHelper() {
        return inputHelper;
    }

    @Override
    public final SettingsStore getSettings() {
        return settings;
    }

    @Override
    public final ClipboardHelper getClipboardHelper() {
        return clipboardHelper;
    }

    @Override
    public final ConnectivityMonitor getNetworkMonitor() {
        return networkMonitor;
    }
}
