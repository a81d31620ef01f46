/*
 * Phone variant of the browser UI. It adds a search head view at construction and shows or hides
 * the main page and tab list fragments through a FragmentManager. Most hooks look a fragment up by
 * its own finder and act only when it exists, creating the main page or tab list when needed.
 * applyTheme extends the base theme pass to the main page widgets and its bookmark style.
 */
package ru.velralin.browser.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarevel.lib.ui.FragmentUtils;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.BrowserWebView;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.tabs.TabsFragment;
import ru.velralin.browser.ui.head.SearchHeadView;
import ru.velralin.browser.ui.mainpage.MainPageFragment;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.sibnet_browser.R;

public final class PhoneUi extends BrowserUiController {

    /**
     * The constructor.
     */
    public PhoneUi(FragmentActivity activity, BrowserController controller) {
        super(activity, controller);

        // Main page
        // inflate the view
        FrameLayout decor = (FrameLayout) this.activity.getWindow()
                .getDecorView().findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) decor.findViewById(
                R.id.ui_main_head_container);
        View headView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.main_head_phone, container, false);
        // Added as the first child of the head container, ahead of any existing children.
        container.addView(headView, 0);
        // Stored in the inherited headView field, which the floating menu calls openSearch() on.
        this.headView = new SearchHeadView(controller, headView);

    }

    @Override
    public final void detachHead() {
        // On phones, detaching the head only hides the keyboard.
        KMApplication.getInstance().getInputHelper().hideKeyboard(activity);
    }

    @Override
    public final void selectTab(Tab tab, boolean preserveMenu) {
        super.selectTab(tab, preserveMenu);
        // The base selection still runs for a tab without a web view; that case is only logged.
        if ((BrowserWebView) tab.webView == null) {
            Log.e("PhoneUI", "active tab with no webview detected");
        }
    }

    @Override
    public final void showMainPageView() {

    }

    @Override
    public final void attachMainPage(FragmentManager fm) {
        MainPageFragment mainPageFragment = MainPageFragment.findFragment(fm);
        if (mainPageFragment != null) {
            mainPageFragment.showThis();
            // reset if need
            mainPageFragment.isBackHandled();
            // Offset of the first visible child from the list's top padding. With top 40 and
            // padding 40 it is 0 and nothing moves; after scrolling to top -120 it is -160, and
            // the list jumps back to position 0.
            View v = mainPageFragment.recyclerView.getChildAt(0);
            int off = 0;
            if (v != null) {
                off = v.getTop() - mainPageFragment.recyclerView.getPaddingTop();
            }
            if (off != 0) {
                mainPageFragment.layoutManager.scrollToPositionWithOffset(0, 0);
            }
        } else {
            // No main page fragment exists yet, so one is created and no scroll reset is needed.
            MainPageFragment.getOrCreateFragment(fm);
        }
    }

    @Override
    public final void hideMainPage(FragmentManager fm) {
        FragmentUtils.hideFragment(MainPageFragment.findFragment(fm));
    }

    @Override
    public final boolean isMainPageShown(FragmentManager fm) {
        MainPageFragment mainPageFragment = MainPageFragment.findFragment(fm);
        // False both when the fragment was never created and when it is hidden.
        return mainPageFragment != null && mainPageFragment.isVisible();
    }

    @Override
    public final void openTabList(FragmentManager fm) {
        // update tab list ui
        TabsFragment tabsFragment = TabsFragment.getOrCreate(fm);
        // Refreshed before the open animation, so the list already shows the current tabs as it
        // appears.
        tabsFragment.refresh();
        // animate
        tabsFragment.animateOpen();
    }

    @Override
    public final void closeTabList(FragmentManager fm) {
        FragmentUtils.hideFragment(TabsFragment.findTabsFragment(fm));
    }

    /**
     * Applies the current UI theme to the UI elements.
     */
    @Override
    public final void applyTheme() {
        // Base theme first. The main page part is skipped when its fragment does not exist, and
        // the bookmark style is chosen by the current search mode.
        super.applyTheme();
        MainPageFragment f = MainPageFragment.findFragment(activity.getSupportFragmentManager());
        if (f != null) {
            Skin skin = SkinManager.getCurrent();
            f.applyThemeWidgets(skin.getSkinAssets());
            f.setTheme(skin.selectBookmarkStyle(KMApplication.isSearchMode()));
        }
    }
}
