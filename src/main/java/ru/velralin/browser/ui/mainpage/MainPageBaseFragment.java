/*
 * Base for main-page fragments that fetch weather, news and currency data through a RoboSpice
 * manager and store the results in static MainPageState fields. After each fetch it posts a
 * delayed message code to the subclass's Handler. Codes 2010 to 2012 follow stored data, 2013 to
 * 2015 follow a network failure, and 2002 comes from scheduleUpdate. The spice manager starts in
 * onStart and stops in onStop, so loads belong between those calls. Weather follows either the
 * device location or the selected city, and city or news-category changes trigger reloads through
 * the listener callbacks this class implements.
 */
package ru.velralin.browser.ui.mainpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.PackageUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.UrlUtils;
import ru.velralin.browser.robospice.LoggedSpiceRequest;
import ru.velralin.browser.settings.news.NewsCategoriesManager;
import ru.velralin.browser.settings.news.OnCategoryChangedListener;
import ru.velralin.browser.settings.tablet.SettingsMenu;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.city.CitySettings;
import ru.velralin.browser.ui.city.CityChangeListener;
import ru.velralin.browser.ui.city.data.CityData;
import ru.velralin.browser.ui.mainpage.data.CurrencyData;
import ru.velralin.browser.ui.mainpage.data.NewsData;
import ru.velralin.browser.ui.mainpage.data.WeatherData;
import ru.velralin.browser.ui.mainpage.request.CurrencyRequest;
import ru.velralin.browser.ui.mainpage.request.NewsRequest;
import ru.velralin.browser.ui.mainpage.request.WeatherRequest;
import ru.velralin.browser.ui.themes.BookmarkStyle;
import ru.velralin.browser.ui.themes.SkinAssets;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.util.ChildModeChecker;
import com.quarevel.lib.location.LocationCallback;
import ru.velralin.browser.util.LocationHelper;
import ru.velralin.sibnet_browser.R;

/**
 * onCreate registers one instance as the listener for city changes and news category changes, and
 * loadWeather makes it the location helper's listener.
 */
public abstract class MainPageBaseFragment extends BaseSearchFragment implements  LocationCallback, OnCategoryChangedListener, CityChangeListener  {

    /**
     * Created by createHandler in onCreate and null before that. It receives every code posted by
     * scheduleMessage and scheduleUpdate.
     */
    public Handler handler;
    /**
     * Runs the weather, news and currency requests. It is started in onStart and stopped in
     * onStop.
     */
    SpiceManager spiceManager;
    /**
     * Supplies the current news category id for both the news request and the news click URL.
     */
    NewsCategoriesManager newsCategories;
    /**
     * All four are null until onCreate builds them. Three load a skin URL in the current tab; the
     * city one opens city selection.
     */
    public View.OnClickListener cityClickListener, weatherClickListener, newsClickListener, financeClickListener;

    /**
     * Holds the last theme given to setTheme, compared by reference so an unchanged theme is not
     * reapplied.
     */
    private BookmarkStyle theme;


    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler must exist before any load callback calls scheduleMessage, which does not
        // check for null.
        handler = createHandler();
        spiceManager = new LoggedSpiceRequest(MainPageRetrofitService.class);
        // Clearing first leaves this fragment as the only city listener, so an earlier instance no
        // longer receives onCityChanged.
        CitySettings.getInstance().listeners.clear();
        CitySettings.getInstance().addListener(this);

        cityClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Phones open the dedicated city picker; every other screen type opens settings at
                // the city-selection entry.
                if (KMApplication.getScreenType() == AppMode.PHONE)
                    MainPageBaseFragment.this.getAppHost().getFragments().showCitySelect();
                else
                    MainPageBaseFragment.this.getAppHost().getFragments().showSettings(SettingsMenu.CITY_SELECT.ordinal());
            }

        };

        newsCategories = getAppHost().getEngine().getNewsCategoriesManager();
        // Clearing leaves this fragment as the only category listener, so onChanged runs here
        // alone.
        newsCategories.listeners.clear();
        if (!newsCategories.listeners.contains(this))
            newsCategories.listeners.add(this);

        // Captured once here, so the click listeners below build URLs from this skin even if the
        // current skin changes later.
        final SkinAssets skin = SkinManager.getCurrent().getSkinAssets();

        weatherClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                KMApplication.getInstance();
                // Loads the skin's weather page in the current tab, tagged as a start-screen
                // weather-widget transition.
                final String url = skin.getWeatherUrl();

                final Tab tab = MainPageBaseFragment.this.getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(tab, url, TransitionType.START_SCREEN, UrlSourceType.WIDGET_WEATHER);
            }

        };

        newsClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                final String category = newsCategories.getCategoryId();
                // The URL is the skin's news base, then the category id read at click time, then
                // ?mode=1, then the skin's UTM parameters.
                final String url = skin.getNewsUrl() +category + "?mode=1" + skin.getUtmParams();

                final Tab tab = MainPageBaseFragment.this.getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(tab, url, TransitionType.START_SCREEN, UrlSourceType.WIDGET_NEWS);
            }
        };

        financeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                KMApplication.getInstance();
                // Same pattern as the weather widget, tagged with the finance source type.
                final String url = skin.getCurrencyUrl();
                final Tab tab = MainPageBaseFragment.this.getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(tab, url, TransitionType.START_SCREEN, UrlSourceType.WIDGET_FINANCE);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding to the activity here pairs with shouldStop in onStop, so requests run only while
        // the fragment is started.
        spiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        // Guarded so that a manager that never started is not asked to stop.
        if (spiceManager.isStarted())
            spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle args) {
        super.onViewCreated(view, args);
    }
    /** These three ask for their widget's data when it is a minute old or older, and say so. */
    public final boolean updateLocationIfStale() {
        // Example: if the last update was at 100000 ms, a check at 159999 ms gives 59999 and
        // returns false, while one at 160000 ms reloads.
        if (System.currentTimeMillis() - MainPageState.weatherUpdatedAt >= TimeUnit.MINUTES.toMillis(1)) {
            this.loadWeather(false);
            return true;
        }
        return false;
    }

    public final void loadWeather(final boolean force) {
        final CitySettings citySettings = CitySettings.getInstance();
        final LocaleStrings localeStrings = LocaleStrings.getInstance();
        final String autoDetermine = localeStrings.getString(R.string.auto_determine);

        // Auto mode is detected by comparing the stored city name with the localized auto-detect
        // label, so that label and the stored name must match exactly.
        if (citySettings.getCityName().equals(autoDetermine)) {
            final LocationHelper locationHelper = LocationHelper.getInstance(getActivity());
            locationHelper.listener = this;

            // Cached fixes are tried from the network, passive and GPS providers in that order,
            // and the first non-null one wins.
            Location location = locationHelper.getRecentLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null)
                location = locationHelper.getRecentLocation(LocationManager.PASSIVE_PROVIDER);
            if (location == null)
                location = locationHelper.getRecentLocation(LocationManager.GPS_PROVIDER);

            // Called even with null. onLocationFound then requests weather without coordinates and
            // always forces the network, so this branch ignores the force argument.
            this.onLocationFound(location);
            // With no cached fix, it registers for updates with zero minimum time and distance.
            // Network is preferred, GPS is used only when network is off, and nothing is
            // registered when both are off.
            if (location == null) {
                if (locationHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    locationHelper.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationHelper);
                else if (locationHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    locationHelper.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationHelper);
            }
        } else {
            // A chosen city supplies fixed coordinates, and only this branch passes the caller's
            // force flag on.
            final CityData.Item city = CitySettings.getInstance().getSelectedCity();
            final Location location = new Location("");
            location.setLatitude(Double.valueOf(city.getLatitude()));
            location.setLongitude(Double.valueOf(city.getLongitude()));
            this.requestWeather(location, force);
        }
    }

    public final void applyWeather(final WeatherData response) {
        // Replies without a condition, and replies that arrive after the fragment is detached,
        // leave all earlier state untouched.
        if (response == null ||response.getCondition() == null || !isAdded())
            return;

        MainPageState.weatherLoaded = true;
        MainPageState.weatherCode = (int) response.getCondition().getId();

        // An empty new value keeps an earlier non-empty temperature and turns an earlier empty
        // string into null.
        final String temperature = String.valueOf(response.getTemperature().getValue());
        if (!TextUtils.isEmpty(temperature))
            MainPageState.temperature = temperature;
        else if (TextUtils.isEmpty(MainPageState.temperature))
            MainPageState.temperature = null;

        MainPageState.weatherSummary = response.getCondition().getName();
        MainPageState.cityName = response.getCity().getName();
        MainPageState.latitude = String.valueOf(response.getCity().getLatitude());
        MainPageState.longitude = String.valueOf(response.getCity().getLongitude());
        // This stamp drives updateLocationIfStale. A reply rejected above leaves it unchanged, so
        // later staleness checks keep retrying.
        MainPageState.weatherUpdatedAt = System.currentTimeMillis();

        // Posted 500 ms later, so several applies within that window collapse into one message.
        this.scheduleMessage(2010);
    }

    private void requestWeather(final Location location, final boolean force) {
        WeatherRequest request;
        // A null location yields a request without coordinates, which uses the endpoint variant
        // that takes no query parameters.
        if (location != null)
            request = new WeatherRequest(location.getLatitude(), location.getLongitude());
        else
            request = new WeatherRequest();

        // ALWAYS_EXPIRED makes the spice cache treat any stored copy as expired, forcing a network call; ONE_MINUTE
        // accepts a cached reply up to one minute old.
        final long duration = force ? DurationInMillis.ALWAYS_EXPIRED : DurationInMillis.ONE_MINUTE;
        // Every weather request shares the cache key "weather", so replies based on location and
        // on city overwrite the same entry.
        spiceManager.execute(request, "weather", duration, new RequestListener<WeatherData>() {
            @Override
            public final void onRequestSuccess(final WeatherData response) {
                MainPageBaseFragment.this.applyWeather(response);
            }

            @Override
            public final void onRequestFailure(SpiceException e) {
                // On failure, a cached reply of any age is applied through the same checks, and a
                // cache miss is ignored.
                spiceManager.getFromCache(WeatherData.class, "weather", DurationInMillis.ALWAYS_RETURNED, new RequestListener<WeatherData>() {
                    @Override
                    public final void onRequestSuccess(final WeatherData response) {
                        MainPageBaseFragment.this.applyWeather(response);
                    }

                    @Override
                    public final void onRequestFailure(SpiceException e) {
                    }
                });
                // Posted without waiting for the cache lookup to finish.
                MainPageBaseFragment.this.scheduleMessage(2013);
            }
        });
    }

    public final boolean updateNewsIfStale() {
        if (System.currentTimeMillis() - MainPageState.newsUpdatedAt >= TimeUnit.MINUTES.toMillis(1)) {
            this.loadNews();
            return true;
        }
        return false;
    }

    /**
     * Always bypasses the cache (ALWAYS_EXPIRED) so the current category and count are fetched.
     */
    public final void loadNews() {
        // getNewsCount sets the limit and the category id is read at this moment, so a category
        // changed afterwards needs another load.
        final NewsRequest request = new NewsRequest(getNewsCount(),newsCategories.getCategoryId());
        spiceManager.execute(request, "news", DurationInMillis.ALWAYS_EXPIRED, new RequestListener<NewsData>() {
            @Override
            public final void onRequestSuccess(final NewsData response) {
                if (response == null || !isAdded())
                    return;

                // Set before the emptiness check, so an empty reply marks news as loaded but does
                // not replace MainPageState.news, stamp the time or post 2011.
                MainPageState.newsLoaded = true;

                final List<NewsData.Cluster> data = response.getCategory();
                if (data == null || data.isEmpty())
                    return;

                MainPageState.news = data;
                MainPageState.newsUpdatedAt = System.currentTimeMillis();

                MainPageBaseFragment.this.scheduleMessage(2011);
            }

            @Override
            public final void onRequestFailure(SpiceException e) {
                // Falls back to whatever news is cached, of any age, and runs the same checks as a
                // live reply.
                spiceManager.getFromCache(NewsData.class, "news", DurationInMillis.ALWAYS_RETURNED, new RequestListener<NewsData>() {
                    @Override
                    public final void onRequestSuccess(final NewsData response) {
                        if (response == null || !isAdded())
                            return;

                        MainPageState.newsLoaded = true;

                        final List<NewsData.Cluster> data = response.getCategory();
                        if (data == null || data.isEmpty())
                            return;

                        MainPageState.news = data;
                        MainPageState.newsUpdatedAt = System.currentTimeMillis();

                        MainPageBaseFragment.this.scheduleMessage(2011);
                    }

                    @Override
                    public final void onRequestFailure(SpiceException e) {
                    }
                });
                // The failure code is posted whether or not the cache read later succeeds.
                MainPageBaseFragment.this.scheduleMessage(2014);
            }
        });
    }

    public final boolean updateCurrencyIfStale() {
        if (System.currentTimeMillis() - MainPageState.currencyUpdatedAt >= TimeUnit.MINUTES.toMillis(1)) {
            this.loadCurrency();
            return true;
        }
        return false;
    }

    public final void loadCurrency() {
        final CurrencyRequest request = new CurrencyRequest();
        // Unlike news, currency accepts a cached reply up to one minute old before going to the
        // network.
        spiceManager.execute(request, "currency", DurationInMillis.ONE_MINUTE, new RequestListener<CurrencyData>() {
            @Override
            public final void onRequestSuccess(final CurrencyData response) {
                if (response == null || !isAdded())
                    return;

                MainPageState.currencyLoaded = true;

                CurrencyData.Currency usd = response.getUsd();
                CurrencyData.Currency eur = response.getEur();

                // Each currency updates only when present and valid; a missing or invalid one
                // keeps its previous rate and change.
                if (usd != null && usd.isValid()) {
                    // When the formatted rate is empty, an earlier non-empty rate is kept and an
                    // earlier empty string becomes null.
                    final String rate = ChildModeChecker.formatPrice(usd.getPrice());
                    if (!TextUtils.isEmpty(rate))
                        MainPageState.usdRate = rate;
                    else if (TextUtils.isEmpty(MainPageState.usdRate))
                        MainPageState.usdRate = null;

                    MainPageState.usdChange = usd.getChange();
                }

                if (eur != null && eur.isValid()) {
                    final String rate = ChildModeChecker.formatPrice(eur.getPrice());
                    if (!TextUtils.isEmpty(rate))
                        MainPageState.eurRate = rate;
                    else if (TextUtils.isEmpty(MainPageState.eurRate))
                        MainPageState.eurRate = null;

                    MainPageState.eurChange = eur.getChange();
                }

                // Stamped even when neither currency was valid, so updateCurrencyIfStale waits a
                // full minute before trying again.
                MainPageState.currencyUpdatedAt = System.currentTimeMillis();

                MainPageBaseFragment.this.scheduleMessage(2012);
            }

            @Override
            public final void onRequestFailure(SpiceException e) {
                // The cache fallback repeats the success handling on a stored reply of any age.
                spiceManager.getFromCache(CurrencyData.class, "currency", DurationInMillis.ALWAYS_RETURNED, new RequestListener<CurrencyData>() {
                    @Override
                    public final void onRequestSuccess(final CurrencyData response) {
                        if (response == null || !isAdded())
                            return;

                        MainPageState.currencyLoaded = true;

                        CurrencyData.Currency usd = response.getUsd();
                        CurrencyData.Currency eur = response.getEur();

                        if (usd != null && usd.isValid()) {
                            final String rate = ChildModeChecker.formatPrice(usd.getPrice());
                            if (!TextUtils.isEmpty(rate))
                                MainPageState.usdRate = rate;
                            else if (TextUtils.isEmpty(MainPageState.usdRate))
                                MainPageState.usdRate = null;

                            MainPageState.usdChange = usd.getChange();
                        }

                        if (eur != null && eur.isValid()) {
                            final String rate = ChildModeChecker.formatPrice(eur.getPrice());
                            if (!TextUtils.isEmpty(rate))
                                MainPageState.eurRate = rate;
                            else if (TextUtils.isEmpty(MainPageState.eurRate))
                                MainPageState.eurRate = null;

                            MainPageState.eurChange = eur.getChange();
                        }

                        MainPageState.currencyUpdatedAt = System.currentTimeMillis();

                        MainPageBaseFragment.this.scheduleMessage(2012);
                    }

                    @Override
                    public final void onRequestFailure(SpiceException e) {
                    }
                });
                MainPageBaseFragment.this.scheduleMessage(2015);
            }
        });

    }

    /**
     * Unlike scheduleMessage, this method checks for a null handler, so calling it before onCreate
     * does nothing.
     */
    public final void scheduleUpdate() {
        if (handler != null) {
            if (handler.hasMessages(2002))
                handler.removeMessages(2002);
            // Removing any pending copy first restarts the delay, so a burst of calls produces a
            // single 2002 message 500 ms after the last call.
            handler.sendEmptyMessageDelayed(2002, 500);
        }
    }

    @Override
    public final boolean isBackHandled() {
        // When the parent did not consume Back, an update is scheduled and false is still
        // returned, so the host handles Back as usual.
        final boolean handled = super.isBackHandled();
        if (!handled)
            this.scheduleUpdate();
        return handled;
    }

    @Override
    public final void onLocationFound(final Location location) {
        // Forces a network fetch for every callback, including one with a null location.
        requestWeather(location, true);
        // Updates stop only after a real fix; a null location leaves any registered updates
        // running.
        if (location != null)
            LocationHelper.getInstance(KMApplication.getAppContext()).stopUpdates();
    }

    @Override
    public final void onCityChanged() {
        // Ignored while the fragment has no activity.
        if (getActivity() == null)
            return;
        // Zeroing the stamp makes the next staleness check reload as well, even if this forced
        // load fails.
        MainPageState.weatherUpdatedAt = 0;
        this.loadWeather(true);
    }

    @Override
    public final void onChanged() {
        if (getActivity() == null)
            return;
        // Zeroing newsUpdatedAt marks the news as stale before reloading.
        MainPageState.newsUpdatedAt = 0;
        this.loadNews();
    }

    /*
    * если есть установленное приложеие открываем его , иначе открываем ссылкку в браузере*/
    public final void openWidgetUrl(final String url, final UrlSourceType sourceType) {
        // Falls back to loading the URL in the current tab, with the given source type, when no
        // package name is found or that package is not installed.
        final String packageName = UrlUtils.extractPackageName(url);
        if (!TextUtils.isEmpty(packageName) && PackageUtils.isPackageInstalled(getActivity(), packageName)) {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            getActivity().startActivity(intent);
        }
        else {
            final Tab tab =getAppHost().getEngine().getCurrentTab();
            getAppHost().getEngine().loadUrl(tab, url, TransitionType.START_SCREEN, sourceType);
        }
    }
    public final void scheduleMessage(final int messageType) {
        // Example: calls at 0, 200 and 400 ms give one message at 900 ms. The handler must be
        // non-null here, which onCreate ensures.
        if (handler.hasMessages(messageType))
            handler.removeMessages(messageType);
        handler.sendEmptyMessageDelayed(messageType, 500);
    }

    public final void setTheme(final BookmarkStyle theme) {
        // The comparison is by reference, so passing the same instance again does nothing and
        // applyTheme is skipped.
        if (theme != this.theme) {
            this.theme = theme;
            this.applyTheme(this.theme);
        }
    }

    /**
     * Empty by default, so overriding it is optional, unlike applyTheme.
     */
    public void applyThemeWidgets(final SkinAssets assets) {
    }

    /**
     * Called by setTheme only when the theme instance changes.
     */
    public abstract void applyTheme(BookmarkStyle theme);

    /**
     * Called first in onCreate; the returned handler receives every message code this class posts.
     */
    public abstract Handler createHandler();

    /**
     * Used as the limit query of each news request.
     */
    public abstract int getNewsCount();//count news for current configuration device


}
