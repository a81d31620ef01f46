/*
 * Application entry point. In onCreate it registers resource and typeface settings, works out the
 * screen type and search mode from resources, restores the saved skin, and sets up the apps-info
 * loader, cookies, saved pages, Parse and statistics, then logs how long all of this took. The
 * singleton is stored at the start of onCreate and the static getters read it, so they work only
 * once onCreate has begun. onTrimMemory empties both bitmap caches.
 */
package ru.velralin.browser.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;
import com.quarevel.lib.app.LibApplication;
import com.quarevel.lib.app.ResourceLists;
import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsConfigParser;
import com.quarevel.lib.appsinfo.AppsInfoLoader;
import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.cache.AppEnvironment;
import com.quarevel.lib.util.Logger;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import ru.velralin.browser.StringResources;
import ru.velralin.browser.d.BitmapCache;
import ru.velralin.browser.d.BitmapCacheHolder;
import ru.velralin.browser.d.BitmapStoreHolder;
import ru.velralin.browser.engine.CookieController;
import ru.velralin.browser.savepages.SavedPagesStore;
import ru.velralin.browser.statistics.StatisticsManager;
import ru.velralin.browser.statistics.StatisticsInitThread;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.util.TypefaceUtils;
import ru.velralin.installation.InstallationHelper;
import ru.velralin.sibnet_browser.R;

public class KMApplication
  extends LibApplication
{
  /**
   * Null until onCreate runs; getAppContext, getScreenType and isTablet dereference it.
   */
  private static volatile KMApplication instance;
  /**
   * Keeps its default value when the screenType resource matches none of the three reference
   * values.
   */
  private int screenType;
  private static boolean searchMode;
  /** Time (ms) of the user's last tap on a browser control. */
  public static volatile long lastUserActionTime;
  
  /**
   * Returns null if onCreate has not run yet.
   */
  public static KMApplication getInstance()
  {
    return instance;
  }
  
  @Override
  public void onCreate()
  {
    // Set before anything else, because the skin lookup below reads its settings through instance.
    instance = this;
    long startTime = System.currentTimeMillis();
    Field[] arrayOfField = StringResources.class.getFields();
    String[] arrayOfString1 = new String[0];
    String[] arrayOfString2 = new String[0];
    // These are filled in before super.onCreate(), so they are already in place when the base
    // class starts. Both font lists are empty.
    ResourceLists.resourceFields = arrayOfField;
    ResourceLists.fontNames = arrayOfString1;
    ResourceLists.fontAssetPaths = arrayOfString2;
    TypefaceUtils.overrideTypeface(this, "MONOSPACE", "fonts/Roboto-Regular.ttf");
    TypefaceUtils.overrideTypeface(this, "SERIF", "fonts/Roboto-Bold.ttf");
    super.onCreate();
    // The screenType resource is compared with three reference integers in turn, and the first one
    // that is equal picks PHONE, SMALL_TABLET or BIG_TABLET.
    int screenTypeValue = getResources().getInteger(R.integer.screenType);
    if (screenTypeValue == getResources().getInteger(R.integer.screenTypePhone))
    {
      this.screenType = AppMode.PHONE;
    }
    else if (screenTypeValue == getResources().getInteger(R.integer.screenTypeSmallTablet))
    {
      this.screenType = AppMode.SMALL_TABLET;
    }
    else if (screenTypeValue == getResources().getInteger(R.integer.screenTypeBigTablet))
    {
      this.screenType = AppMode.BIG_TABLET;
    }
    searchMode = getResources().getBoolean(R.bool.searchMode);
    // Restores the saved skin: the first theme whose id equals the stored id becomes current. If
    // no id is stored or no theme matches, SkinManager.current is left unchanged.
    String skinId = instance.settings.getPreferences().getString("currentskinid", null);
    if (skinId != null)
    {
      for (Skin skin : ThemeList.themes)
      {
        if (skinId.equals(skin.getId()))
        {
          SkinManager.current = skin;
          break;
        }
      }
    }
    AppsInfoLoader appsInfoLoader = AppsInfoProvider.getInstance();
    appsInfoLoader.context = this;
    AppsConfigParser parser = appsInfoLoader.parser;
    parser.context = appsInfoLoader.context;
    Context context = parser.context;
    if (context == null) {
      throw new IllegalArgumentException();
    }
    // Store links are used only if an installed package is named com.google.market or
    // com.android.vending. GET_UNINSTALLED_PACKAGES also lists apps that were uninstalled with
    // their data kept, and the scan stops at the first match.
    boolean storeInstalled = false;
    Iterator packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES).iterator();
    while (packages.hasNext())
    {
      PackageInfo packageInfo = (PackageInfo)packages.next();
      if ((packageInfo.packageName.equals("com.google.market")) || (packageInfo.packageName.equals("com.android.vending")))
      {
        storeInstalled = true;
        break;
      }
    }
    parser.useStoreLinks = storeInstalled;
    // The cached config is parsed into the apps map, and the raw config is loaded only when no
    // config JSON is held yet. The map is stored before the loader is marked initialized and
    // loadConfig runs.
    HashMap<String, AppInfo> apps = appsInfoLoader.parser.parseApps(appsInfoLoader.readCachedConfig());
    if (appsInfoLoader.configJson == null) {
      appsInfoLoader.configJson = appsInfoLoader.parser.loadRawConfig();
    }
    appsInfoLoader.appsByPackage = apps;
    appsInfoLoader.initialized = true;
    appsInfoLoader.loadConfig();
    AppEnvironment environment = AppEnvironment.getInstance();
    AppEnvironment.appContext = this;
    environment.lastSyncTime = 3600000L;
    // CookieSyncManager needs an instance created before the cookie code uses it.
    CookieSyncManager.createInstance(this);
    CookieController.initialize(getApplicationContext());
    SavedPagesStore savedPagesStore = SavedPagesStore.getInstance();
    savedPagesStore.context = getApplicationContext();
    savedPagesStore.load();
    StatsManager statsManager = StatsManager.getInstance();
    // Statistics default to enabled when the SPUTNIK_STATS preference has never been stored.
    statsManager.enabled = this.settings.getPreferences().getBoolean("SPUTNIK_STATS", true);
    InstallationHelper.getInstance().enabled = true;
    Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
    ParseInstallation.getCurrentInstallation().saveInBackground();
    StatisticsManager statisticsManager = StatisticsManager.getInstance();
    Logger.warn("init");
    StatisticsManager.enabled = statsManager.enabled;
    // The statistics init thread starts whether or not statistics are enabled; only the enabled
    // branch starts Crashlytics and calls StatsManager.setEnabled.
    new StatisticsInitThread(statisticsManager, this).start();
    if (!statsManager.enabled)
    {
      Logger.warn("disabled");
    }
    else
    {
      Fabric.with(this, new Crashlytics());
      StatsManager.setEnabled(statsManager.enabled);
    }
    Logger.logInfo("onCreate time:%d ms", System.currentTimeMillis() - startTime);
  }
  
  public static Context getAppContext()
  {
    return instance.getApplicationContext();
  }
  
  @Override
  public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    // Both bitmap caches are emptied at every trim level, whatever level is. The map is cleared
    // under its lock.
    BitmapStoreHolder.getInstance().bitmaps.clear();
    BitmapCache bitmapCache = BitmapCacheHolder.getInstance();
    synchronized (bitmapCache.lock)
    {
      bitmapCache.bitmaps.clear();
      return;
    }
  }
  
  public static int getScreenType()
  {
    return instance.screenType;
  }
  
  /**
   * True when the control panel's center button is the search button (tabs move to its fan, as on
   * tablets), false when it is the tabs button (phones); set by the R.bool.searchMode resource.
   */
  public static boolean isSearchMode()
  {
    return searchMode;
  }

  /** Notes the time of a user action on the browser controls. */
  public static void onUserAction()
  {
    lastUserActionTime = System.currentTimeMillis();
  }

  /**
   * True for either tablet size; false for phones and for a screen type that matched nothing.
   */
  public static boolean isTablet()
  {
    return (instance.screenType == AppMode.SMALL_TABLET) || (instance.screenType == AppMode.BIG_TABLET);
  }
}
