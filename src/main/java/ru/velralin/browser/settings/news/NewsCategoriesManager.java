/*
 * Tracks which news category the user picked, fetches the category list and saves a new pick. The
 * constructor reads the saved id and name from shared preferences, defaulting to the current
 * skin's name and a localized string. saveCategory writes both values back and then calls every
 * registered listener. loadCategories fetches the list through RoboSpice, and findCategoryIndex
 * finds the current id in the list it delivers.
 */
package ru.velralin.browser.settings.news;

import android.content.SharedPreferences;

import com.quarevel.lib.cache.LocaleStrings;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.ui.themes.SkinAssets;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.sibnet_browser.R;

public final class NewsCategoriesManager {

    /*
    ---------------------------------------------------------------------------------------------------------------
    Variables
    ---------------------------------------------------------------------------------------------------------------
    */

    private BrowserHost appContext;

    /**
     * Skin assets are captured once, at construction; only the constructor assigns this field, so
     * a later skin change does not reach it.
     */
    private SkinAssets defaults;

    private String categoryId;

    /**
     * Public and mutable: callers read it directly, and within this class only the constructor and
     * saveCategory set it.
     */
    public String categoryName;

    /**
     * Callers register and remove listeners by editing this list directly; saveCategory walks it
     * in insertion order.
     */
    public ArrayList<OnCategoryChangedListener> listeners;

    /*
    ---------------------------------------------------------------------------------------------------------------
    Init
    ---------------------------------------------------------------------------------------------------------------
    */

    public NewsCategoriesManager(BrowserHost appContext) {

        this.appContext = appContext;

        this.listeners = new ArrayList<>();

        SharedPreferences prefs = appContext.getSettings().getPreferences();

        this.defaults = SkinManager.getCurrent().getSkinAssets();
        this.categoryId = prefs.getString("NEWS_CATEGORY_ID", defaults.getName());
        this.categoryName = prefs.getString("NEWS_CATEGORY_NAME", LocaleStrings.getInstance().getString(R.string.settings_default_category_name));
    }

    /*
    ---------------------------------------------------------------------------------------------------------------
    Methods
    ---------------------------------------------------------------------------------------------------------------
    */

    public final String getCategoryId() {

        // While child mode is on the skin's name always wins over the saved id, so a
        // saved choice is ignored in that state.
        return appContext.getAppSettings().isChildModeEnabled() ? defaults.getName() : categoryId;
    }

    public final void loadCategories(final com.octo.android.robospice.SpiceManager spiceManager, final OnCategoriesLoadedListener listener) {

        // The open event is logged on every call, before any result arrives.
        StatsEvents.logNewsCategoriesOpen();

        // Results are cached under "news_categories_cache" with an expiry of one week.
        spiceManager.execute(new NewsCategoriesRequest(), "news_categories_cache", com.octo.android.robospice.persistence.DurationInMillis.ONE_WEEK, new com.octo.android.robospice.request.listener.RequestListener<NewsCategoriesData>() {

            @Override
            public final void onRequestFailure(final com.octo.android.robospice.persistence.exception.SpiceException spiceException) {

                // Network load failed: fall back to the cached categories, however old
                spiceManager.getFromCache(NewsCategoriesData.class, "news_categories_cache", com.octo.android.robospice.persistence.DurationInMillis.ALWAYS_RETURNED, new com.octo.android.robospice.request.listener.RequestListener<NewsCategoriesData>() {

                    // A cache failure is ignored; a cache miss hands null to the listener, which
                    // then keeps what it shows.
                    @Override
                    public final void onRequestFailure(final com.octo.android.robospice.persistence.exception.SpiceException spiceException) {
                    }

                    @Override
                    public final void onRequestSuccess(final NewsCategoriesData newsCategoriesData) {

                        listener.onLoaded(newsCategoriesData);
                    }
                });
            }

            @Override
            public final void onRequestSuccess(final NewsCategoriesData newsCategoriesData) {

                // On network success the fresh data goes straight to the listener; only a failure
                // leads to the cache path.
                listener.onLoaded(newsCategoriesData);
            }
        });
    }

    /**
     * Returns the position of the first category whose id equals getCategoryId(), or -1 when none
     * match or the list is empty. For ids a, b, c with current id b, it returns 1. Child mode is
     * checked on every pass, since getCategoryId() is called once per item.
     */
    public final int findCategoryIndex(final List<NewsCategoriesData.Category> categories) {

        int index = -1;

        for (int i = 0, length = categories.size(); i < length; i++) {

            if (categories.get(i).getId().equals(getCategoryId())) {

                index = i;

                break;
            }
        }

        return index;
    }

    public final void saveCategory(final String id, final String name) {

        // The id and the name are saved with two separate commits. Listeners run only after both
        // are written, so they read the new values.
        categoryId = id;
        appContext.getSettings().getEditor().putString("NEWS_CATEGORY_ID", categoryId).commit();

        categoryName = name;
        appContext.getSettings().getEditor().putString("NEWS_CATEGORY_NAME", categoryName).commit();

        for (OnCategoryChangedListener listener : listeners) {

            listener.onChanged();
        }

        // Stats record the id, not the name.
        StatsEvents.logNewsCategoryChanged(id);
    }
}
