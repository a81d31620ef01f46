/*
 * Base activity that records screen metrics into the shared settings store and registers one
 * connectivity receiver for the whole app. Screen data is written in onCreate and again on every
 * configuration change. A static start counter spans all instances, so the receiver is registered
 * when the first activity starts and unregistered when the last one stops. The helpers come from
 * the Application, which must implement LibProvider.
 */
package com.quarevel.lib.app;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.quarevel.lib.device.ClipboardHelper;
import com.quarevel.lib.device.ConnectivityMonitor;
import com.quarevel.lib.device.KeyboardHelper;
import com.quarevel.lib.device.SettingsStore;

public class BaseFragmentActivity extends FragmentActivity implements LibProvider {

    protected Point screenSize;
    protected boolean isTablet;

    /**
     * True between onPause and the next onResume, and false after onCreate.
     */
    private boolean paused;

    // Number of started activities of this class; the receiver stays registered while any is started.
    private static int startedCount;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        paused = false;

        screenSize = new Point();

        updateScreenInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counted before the listening check, so every start is paired with the decrement in
        // onStop even when the receiver is already registered.
        startedCount++;

        ConnectivityMonitor monitor = getNetworkMonitor();
        Context context = getApplicationContext();

        // The monitor belongs to the Application and is shared by every activity, so this flag
        // keeps the same receiver from being registered twice.
        if (monitor.listening) return;

        monitor.listening = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context so the registration does not belong to this
        // activity; onStop unregisters it through the same context.
        context.registerReceiver(monitor.receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the stop that brings the count to zero goes on. For example, A starts (1), B starts
        // (2), A stops (1) and returns, then B stops (0) and unregisters.
        if (--startedCount > 0) return;

        ConnectivityMonitor monitor = getNetworkMonitor();
        Context context = getApplicationContext();

        if (!monitor.listening) return;

        monitor.listening = false;
        context.unregisterReceiver(monitor.receiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        updateScreenInfo();
    }

    private void updateScreenInfo() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        SettingsStore settings = getSettings();

        // The masked size class is stored as is; large and xlarge both count as tablet.
        int screenLayoutSize = settings.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        settings.setInt("DEVICE_SIZE", screenLayoutSize);
        settings.setBoolean("IS_TABLET", screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        // For example, density 2.0 gives 50 and density 1.5 gives ceil(37.5) = 38.
        int statusBarHeight = (int)Math.ceil(25.0f * metrics.density);
        settings.setInt("STATUS_BAR_HEIGHT", statusBarHeight);
        screenSize.set(metrics.widthPixels, metrics.heightPixels);
        // Read back through the store's preferences instead of using the value just computed, with
        // false when the key is absent.
        isTablet = getSettings().getPreferences().getBoolean("IS_TABLET", false);
    }



    @Override
    public final SettingsStore getSettings() {
        // The cast throws ClassCastException unless the Application class implements LibProvider,
        // as LibApplication does.
        LibProvider provider = (LibProvider) getApplication();
        return provider.getSettings();
    }

    @Override
    public final KeyboardHelper getInputHelper() {
        LibProvider provider = (LibProvider) getApplication();
        return provider.getInputHelper();
    }

    @Override
    public final ClipboardHelper getClipboardHelper() {
        LibProvider provider = (LibProvider) getApplication();
        return provider.getClipboardHelper();
    }

    @Override
    public final ConnectivityMonitor getNetworkMonitor() {
        LibProvider provider = (LibProvider) getApplication();
        return provider.getNetworkMonitor();
    }
}
