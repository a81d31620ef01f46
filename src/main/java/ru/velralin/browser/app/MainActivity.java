/*
 * onCreate connects the BrowserController and a phone or tablet BrowserUi to each other, builds
 * the MainScreenRouter, and starts ad-block and advertising-ID work on background threads. It then
 * shows the browser, loads the URL of any VIEW intent and may push an update or rate prompt.
 * Later, back presses, lifecycle calls, voice and barcode results and new intents are passed on to
 * the UI, the engine or the current tab. AppSettings is created lazily on first request.
 */
package ru.velralin.browser.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quarevel.lib.app.BaseFragmentActivity;
import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.cache.RateSettings;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;

import ru.velralin.advertising.AdvertisingIdTask;
import ru.velralin.advertising.TrackingConfig;
import ru.velralin.browser.adblock.AdBlockFilter;
import ru.velralin.browser.adblock.AdBlockLoader;
import ru.velralin.browser.downloader.DownloadCache;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.BrowserUi;
import ru.velralin.browser.ui.BrowserUiController2;
import ru.velralin.browser.ui.CheckUpdateCommand;
import ru.velralin.browser.ui.MainScreenRouter;
import ru.velralin.browser.ui.PhoneUi;
import ru.velralin.browser.ui.RateAppCommand;
import ru.velralin.browser.ui.TabletMainUi;
import ru.velralin.browser.voice.VoiceSupport;
import ru.velralin.sibnet_browser.R;

/**
 * The launcher activity: builds the engine, the phone or tablet UI and the screen router, and
 * opens the browser screen.
 */
public class MainActivity extends BaseFragmentActivity implements BrowserHost {

    public BrowserController engine;
    public BrowserUi ui;
    public MainScreenRouter router;
    private AppSettings appSettings;

    /** Re-reads the downloads list when the system finishes a download. */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadCache.getInstance().refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        engine = new BrowserController(this);
        // KMApplication.isTablet picks the UI each time the activity is created; both UIs take the
        // engine, and setUi then gives the engine its UI.
        ui = KMApplication.isTablet() ? new TabletMainUi(this, engine) : new PhoneUi(this, engine);
        engine.setUi(ui);
        router = new MainScreenRouter(this, getSupportFragmentManager());
        // The filter is a shared singleton, so its engine is set before the loader thread is
        // started.
        AdBlockFilter.INSTANCE.engine = engine;
        new Thread(new AdBlockLoader(AdBlockFilter.INSTANCE)).start();
        // The bookmarks, for the head's star and the bookmark dialogs.
        ru.velralin.browser.ui.bookmarks.StoreProvider.getInstance().reload(null);
        // The chained assignment stores the new TrackingConfig in StatsManager and also keeps it
        // in a local for the tracker and the ID task.
        TrackingConfig tracking = StatsManager.getInstance().stats = new TrackingConfig();
        tracking.tracker = new MobileAppTracker();
        new Thread(new AdvertisingIdTask(tracking, this)).start();
        // The browser screen is shown before the intent URL loads and before any prompt is pushed
        // over it.
        router.showBrowser();
        openIntentUrl(getIntent());
        showStartPrompt();
        IntentFilter downloads = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The download provider is another app: from Android 13 the receiver must say it takes its broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, downloads, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, downloads);
        }
    }

    /** The update prompt when the apps config lists a newer version of this app, else the rate prompt when it is due. */
    private void showStartPrompt() {
        AppInfo app = AppsInfoProvider.getInstance().getCurrentApp();
        int installed;
        try {
            installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // MAX_VALUE means no listed version counts as newer, so the update prompt is skipped
            // when this package cannot be found.
            installed = Integer.MAX_VALUE;
        }
        // A listed versionCode of 42 against an installed 40 pushes the update prompt; 40 against
        // 40 falls through to the rate check.
        if (app != null && app.versionCode > installed) {
            // Pushed as an overlay, so the browser screen below stays shown.
            router.backStack.push(new CheckUpdateCommand(router, "check_update_dialog"), true);
        } else if (RateSettings.getInstance(this).startSession()) {
            router.backStack.push(new RateAppCommand(router, "rate_app_dialog"), true);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call at the end of onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openIntentUrl(intent);
    }

    /** A VIEW intent's URL opens in the current tab. */
    private void openIntentUrl(Intent intent) {
        // Only ACTION_VIEW intents with data count; a plain launcher start leaves the current tab
        // as it is.
        Uri data = intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData() : null;
        if (data != null) {
            engine.loadUrl(engine.getCurrentTab(), data.toString(), TransitionType.EXTERNAL_APPLICATION, UrlSourceType.LINK);
        }
    }

    @Override
    public void onBackPressed() {
        // The UI gets the back press first; tab history is used only while the browser screen is
        // shown, and otherwise the activity's default handling runs.
        if (!ui.handleBackPress()) {
            Tab tab = engine.getCurrentTab();
            if (tab != null && router.isBrowserShown() && tab.canGoBack()) {
                tab.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ui.pauseTabs();
        Tab tab = engine.getCurrentTab();
        if (tab != null && tab.webView != null) {
            // WebView.onPause pauses the page's extra processing; onResume undoes these steps in
            // reverse order.
            tab.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the paused flag so search suggestions are requested again.
        getAppSettings().paused = false;
        Tab tab = engine.getCurrentTab();
        if (tab != null && tab.webView != null) {
            tab.webView.onResume();
        }
        ui.resumeTabs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VoiceSupport.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The recognizer lists results in falling order of confidence, so the first one is
                // the best match.
                engine.loadUrl(results.get(0), false);
            }
        }
        // Runs for every result; parseActivityResult gives null for request codes that are not the
        // scanner's, so only a scan with contents loads a URL.
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scan != null && scan.getContents() != null) {
            engine.loadUrl(scan.getContents(), false);
        }
    }

    @Override
    public BrowserController getEngine() {
        return engine;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public BrowserUiController2 getFragments() {
        return router;
    }

    @Override
    public AppSettings getAppSettings() {
        // Built on the first call; the same instance is then returned for the life of the
        // activity.
        if (appSettings == null) {
            appSettings = new AppSettings(this);
        }
        return appSettings;
    }

    @Override
    public void closeTab(Tab tab) {
        engine.closeTab(tab);
    }

    @Override
    public WebView getWebView() {
        Tab tab = engine.getCurrentTab();
        return tab != null ? tab.webView : null;
    }
}
