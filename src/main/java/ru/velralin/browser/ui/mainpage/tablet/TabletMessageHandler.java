/*
 * Routes messages for the tablet main page, by their what code, to static helpers and instance
 * methods of TabletMainPageFragment. Codes 2010 to 2012 each refresh one block, and 2013 to 2015
 * end loading. Code 2002 starts a refresh of stale data and of the current tab, and any other code
 * is ignored.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.os.Handler;
import android.os.Message;

import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.mainpage.MainPageState;
import ru.velralin.browser.util.ToastUtils;
import com.quarevel.lib.cache.LocaleStrings;
import ru.velralin.sibnet_browser.R;

final class TabletMessageHandler extends Handler {
    private TabletMainPageFragment fragment;

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * creates the handler.
     */
    TabletMessageHandler(TabletMainPageFragment tabletMainPageFragment) {
        this.fragment = tabletMainPageFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The only code that breaks out of the switch and reaches the refresh below; every
            // other case returns.
            case 2002:
                break;
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:
            default:
                return;
            case 2010:
                TabletMainPageFragment.updateWeather(this.fragment);
                return;
            case 2011:
                TabletMainPageFragment.updateNews(this.fragment);
                return;
            case 2012:
                TabletMainPageFragment.updateCourse(this.fragment);
                return;
            case 2013:
            case 2014:
            case 2015:
                // A toast appears if any of weather, currency or news has not loaded. The progress
                // bars are hidden either way.
                if (!MainPageState.weatherLoaded || !MainPageState.currencyLoaded || !MainPageState.newsLoaded) {
                    ToastUtils.showToastText(this.fragment.getActivity(), LocaleStrings.getInstance().getString(R.string.error_no_internet));
                }
                TabletMainPageFragment.hideNoDataViews(this.fragment);
                return;
        }
        // A detached fragment has no activity, so the whole refresh is skipped rather than
        // touching its views.
        if (this.fragment.getActivity() != null) {
            TabletMainPageFragment.showNoDataViews(this.fragment);
            this.fragment.updateLocationIfStale();
            this.fragment.updateNewsIfStale();
            this.fragment.updateCurrencyIfStale();
            // The current tab is reloaded only when both a host and a current tab exist.
            BrowserHost browserHost = this.fragment.getAppHost();
            if (browserHost != null) {
                Tab currentTab = browserHost.getEngine().getCurrentTab();
                if (currentTab != null) {
                    currentTab.refresh();
                }
            }
        }
    }
}
