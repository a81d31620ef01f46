/*
 * A fragment in the main top container that shows the action bar menu as an animated list and runs
 * the chosen item's action. populateItems rebuilds the list from the MenuItem2 entries, dropping
 * those that do not fit the current browser, find-bar, incognito, child-password, tab and screen
 * state; it runs on create, resume, un-hide and configuration change. A click only records
 * selectedIndex and starts the hide animation; the action runs in that animation's end callback,
 * after which the fragment is hidden through the base class. The animating flag, set by both show
 * and hide animations, stops background taps from starting a hide while an animation plays.
 */
package ru.velralin.browser.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.ShareUtils;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.UrlUtils;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.sibnet_browser.R;

/**
 * A fragment that displays an animated list of menu items on actionbar menu button pressed.
 */
public class ActionBarMenuFragment extends BaseSearchFragment {

    /**
     * Tag under which the fragment is added to the main top container.
     */
    private static final String TAG = "action_bar_menu_fragment";

    /** The background container. */
    private View background;
    /** A list of menu items. */
    private ListView menuList;

    private View.OnClickListener backgroundClickListener;

    /**
     * Gives null when no fragment is registered under TAG.
     */
    public static ActionBarMenuFragment findMenuFragment(FragmentManager fm) {
        return (ActionBarMenuFragment) fm.findFragmentByTag(TAG);
    }

    /**
     * A new fragment is created and committed only when none is registered under TAG; the commit
     * is asynchronous, so a lookup right after it may still return null.
     */
    public static ActionBarMenuFragment findOrAdd(FragmentManager fm) {
        ActionBarMenuFragment menuFrag = findMenuFragment(fm);
        if (menuFrag == null) {
            menuFrag = new ActionBarMenuFragment();
            fm.beginTransaction()
                .replace(R.id.ui_main_top_container, menuFrag, TAG)
                .commit();
        }
        return menuFrag;
    }

    /*
     * Menu items currently shown, taken from {@link MenuItem2}.
     */
    private ArrayList<MenuItem2> menuItems;
    /**
     * Wraps menuItems; populateItems refills that same list and then notifies this adapter.
     */
    protected MenuAdapter menuAdapter;

    /**
     * Called when one of the menu items is clicked.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    private Animation showAnimation;
    private Animation hideAnimation;
    private LayoutAnimationController itemsAnimation;

    /** Position of menu item that was selected. */
    int selectedIndex = -1;
    /** Checks if the fragment is animating at this moment. */
    boolean animating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind menu items to the items in the dedicated enum
        // MenuItem2. See populateItems for details.
        menuItems = new ArrayList<MenuItem2>();

        // The adapter is built around the list before it is filled, so later refreshes must keep
        // mutating this list instance rather than replace it.
        menuAdapter = new MenuAdapter(this, getActivity(), menuItems);
        populateItems(menuItems);

        // Mark that the menu item was selected and perform hiding.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view,
                                          int position, long id)
            {
                // The action is deferred: only the position is stored here, and the hide
                // animation's end callback runs it.
                selectedIndex = position;
                playHideAnimation();
            }
        };

        // Load show animation
        showAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_actionbar_menu_show);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });

        // Animation for items of menu
        itemsAnimation = new LayoutAnimationController(AnimationUtils
                .loadAnimation(getActivity(),
                        R.anim.anim_actionbar_menu_item_translate), 0.2f);

        // Load hide animation
        hideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_actionbar_menu_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public final void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            // selectedIndex is -1 when the hide came from hideThis (a background tap), so no
            // action runs and the fragment is only hidden.
            @Override
            public final void onAnimationEnd(Animation animation) {

                // Execute the action that was selected, then collapse the menu
                if (selectedIndex != -1) {
                    // selectedIndex is a position in the adapter's filtered list, not a MenuItem2
                    // index.
                    MenuItem2 menuItem = menuAdapter.getItem(selectedIndex);
                    BrowserUiController2 fragTransactionManager = getAppHost()
                            .getFragments();
                    BrowserController engine = getAppHost().getEngine();
                    // The current tab may be null; BACK and FORWARD check it before calling into
                    // it.
                    Tab curTab = engine.getCurrentTab();
                    switch (menuItem) {
                        case NEW_TAB:
                            engine.openNewTab();
                            break;
                        case BACK:
                            if (curTab != null) {
                                curTab.goBack();
                            }
                            break;
                        case FORWARD:
                            if (curTab != null) {
                                curTab.goForward();
                            }
                            break;
                        case FIND_ON_PAGE:
                            engine.getUi().showFindOnPage();
                            break;
                        case QR_CODE:
                            StatsEvents.logTabletQrMenu();
                            Activity activity = getActivity();
                            // The scanner is asked for a square scan area of the scan_size
                            // dimension and a zero result display time, plus the localized prompt
                            // when one exists.
                            int scanSize = activity.getResources().getDimensionPixelSize(R.dimen.scan_size);
                            IntentIntegrator qr_integrator = new IntentIntegrator(activity);
                            qr_integrator.setTargetApplications(IntentIntegrator.TARGET_ALL_KNOWN);
                            qr_integrator.addExtra("SCAN_WIDTH",
                                    scanSize);
                            qr_integrator.addExtra("SCAN_HEIGHT",
                                    scanSize);
                            qr_integrator.addExtra("RESULT_DISPLAY_DURATION_MS",
                                    0L);
                            String prompt = LocaleStrings.getInstance().getString(R.string.qr_code_prompt);
                            if (prompt != null) {
                                qr_integrator.addExtra("PROMPT_MESSAGE",
                                        prompt);
                            }
                            qr_integrator.initiateScan();
                            break;
                        case SHARE:
                            String url = getAppHost().getEngine().getCurrentTab().getUrl();
                            ShareUtils.share(getActivity(),
                                    url, "");
                            break;
                        case RATE:
                            StatsEvents.logTabletRate604();
                            fragTransactionManager.showRateSite();
                            break;
                        case SETTINGS:
                            fragTransactionManager.showDefaultSettings();
                            break;
                        case EXIT:
                            engine.exit();
                            break;
                        case BOOKMARKS:
                            fragTransactionManager.showBookmarks();
                            break;
                        case HISTORY:
                            fragTransactionManager.showHistory();
                            break;
                        case DOWNLOADS:
                            fragTransactionManager.showDownloads();
                            break;
                        case SAVE_PAGE:
                            engine.savePage();
                            break;
                        case SAVED_PAGES:
                            fragTransactionManager.showSavedPages();
                            break;
                        case ADD_BOOKMARK:
                            fragTransactionManager.showAddFavorite();
                            break;
                        case INCOGNITO_ON:
                            // On Lollipop and later incognito flips at once; on older versions the
                            // flip is posted 150 ms later on a new Handler bound to this thread's
                            // looper.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                toggleIncognito();
                            } else {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toggleIncognito();
                                    }
                                }, 150);
                            }
                            break;
                        case INCOGNITO_OFF:
                            toggleIncognito();
                            break;
                        case FEEDBACK:
                            fragTransactionManager.hideAll();
                            Boolean newTab = false;
                            // When no new tab can be opened, the current tab is closed first and
                            // the URL is opened with newTab set to true.
                            if (!engine.canOpenNewTab()) {
                                newTab = true;
                                engine.closeTab(curTab);
                            }
                            engine.loadUrl("http://info.example/static_templates/mobbfeedback/",
                                    false, newTab, TransitionType.ABOUT, null);
                            break;
                        default:
                            break;
                    }

                    // This is meant to collapse the actionbar menu when one of
                    // the menu items is clicked.
                    superHideThis();
                } else {
                    superHideThis();
                }

                // Cleared only after the action and the hide, so background taps stay ignored
                // until both have run.
                animating = false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragView = inflater.inflate(R.layout.actionbar_menu_fragment,
                container, false);

        // Set the background click listener
        background = fragView.findViewById(R.id.main_actionbar_menu_bg);

        backgroundClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Used to prevent collapsing of the actionbar menu when the
                // menu is animating
                if (!animating) {
                    hideThis();
                }
            }
        };
        background.setOnClickListener(backgroundClickListener);

        // Bind the menu items to the list view
        menuList = (ListView) fragView
                .findViewById(R.id.main_actionbar_menu_listview);
        // Each new list view is bound to the adapter made in onCreate, so the item list survives
        // view recreation.
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(itemClickListener);
        menuList.setVerticalFadingEdgeEnabled(true);

        return fragView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view plays the entrance animation; showThis replays it when the fragment is
        // shown again.
        playShowAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshMenu uses menuList, which exists once onCreateView has run, and it runs before
        // onResume.
        refreshMenu();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMenu();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshMenu();
    }

    @Override
    public final boolean showThis() {
        // offset is how far the first visible row sits from the list's top padding, and an empty
        // list gives 0. Any nonzero value starts a zero-duration scroll to position 0. For
        // example, a top of 40 with padding 40 gives 0 and no scroll, while a top of -25 with
        // padding 0 gives -25 and a scroll.
        boolean scrollToTop = false;
        if (menuList != null) {
            View v = menuList.getChildAt(0);
            int offset = (v == null) ? 0 : v.getTop()
                    - menuList.getPaddingTop();

            if (offset != 0) {
                scrollToTop = true;
            }
        }
        if (scrollToTop) {
            menuList.smoothScrollToPositionFromTop(0, 0, 0);
        }

        playShowAnimation();
        return super.showThis();
    }

    private void playShowAnimation() {
        if (menuList != null) {
            menuList.startAnimation(showAnimation);
            menuList.setLayoutAnimation(itemsAnimation);
        }
    }

    final void playHideAnimation() {
        if (menuList != null) {
            menuList.startAnimation(hideAnimation);
        }
    }

    /**
     * Replaces the base hide: it clears selectedIndex so the end callback runs no action, starts
     * the hide animation and returns true at once; the real hide happens in the animation's end
     * callback.
     */
    @Override
    public final boolean hideThis() {
        selectedIndex = -1;
        playHideAnimation();

        return true;
    }

    /**
     * The end callback hides through the base class, because this class's hideThis would start the
     * hide animation again and so come back to the same callback.
     */
    private boolean superHideThis() {
        return super.hideThis();
    }

    /**
     * Rebuilds the items for the current state, moves focus to the list and hides the soft
     * keyboard.
     */
    private void refreshMenu() {
        populateItems(menuItems);
        menuList.requestFocus();
        getInputHelper().hideKeyboard(getActivity());
    }

    /**
     * Fill the menu with items from a dedicated enum entity
     *
     * @param menuItems list to fill
     */
    private void populateItems(ArrayList<MenuItem2> menuItems) {
        BrowserUiController2 fragTransactionManager = getAppHost()
                .getFragments();
        final boolean browserMode = fragTransactionManager.isBrowserShown();
        final boolean findInPageMode = getAppHost().getEngine().getUi().getHeadView().isFindBarShown();
        menuItems.clear();

        Tab browserTab = getAppHost()
                .getEngine().getCurrentTab();

        boolean canGoBack = browserTab != null && browserTab.canGoBack();
        boolean canGoForward = browserTab != null && browserTab.canGoForward();

        // pageMode means a page is shown without the find bar; page-level items such as
        // bookmarking, saving, sharing and rating need it.
        final boolean pageMode = browserMode && !findInPageMode;
        final boolean incognitoAvailable = !getAppSettings()
                .hasChildPassword() && browserMode;
        final boolean incognitoEnabled = getAppSettings().incognito;
        final boolean portraitOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        final int screenType = KMApplication.getScreenType();
        // Saved pages are listed on phones and on small tablets in portrait; on other screen types
        // they are never listed.
        final boolean savedPagesAvailable = screenType == AppMode.PHONE || (screenType == AppMode.SMALL_TABLET && portraitOrientation);
        // Saving is offered only when the error view is hidden and the url is not an internal one
        boolean hasPageToSave = browserTab != null && !(browserTab.errorLayout.isShown()
                || UrlUtils.isInternalUrl(browserTab.getUrl()));

        // Items keep MenuItem2 index order; each entry is skipped when any condition below matches
        // and added otherwise.
        for (int i = 0; i < MenuItem2.COUNT; i++) {
            MenuItem2 item = MenuItem2.fromIndex(i);

            // Incognito items need browser mode with no child password, and then only one appears:
            // INCOGNITO_ON while incognito is off, INCOGNITO_OFF while it is on. The DIVIDER goes
            // only when both pageMode and incognitoAvailable are false. For example, in browser
            // mode with the find bar open, pageMode is false, so FIND_ON_PAGE, ADD_BOOKMARK,
            // SAVE_PAGE, SHARE and RATE drop out, while BACK stays if the tab can go back.
            if ((item == MenuItem2.NEW_TAB && (!browserMode || !getAppHost().getEngine().canOpenNewTab()))
                    || (item == MenuItem2.FIND_ON_PAGE && (!browserMode || findInPageMode))
                    || (item == MenuItem2.QR_CODE && !browserMode)
                    || (item == MenuItem2.BACK && (!canGoBack || !browserMode))
                    || (item == MenuItem2.FORWARD && (!canGoForward || !browserMode))
                    || ((item == MenuItem2.INCOGNITO_ON || item == MenuItem2.INCOGNITO_OFF) && !incognitoAvailable)
                    || (item == MenuItem2.INCOGNITO_ON && incognitoEnabled)
                    || (item == MenuItem2.INCOGNITO_OFF && !incognitoEnabled)
                    || (incognitoEnabled && item == MenuItem2.ADD_BOOKMARK)
                    || (!pageMode && (item == MenuItem2.ADD_BOOKMARK
                    || item == MenuItem2.SAVE_PAGE
                    || item == MenuItem2.SHARE || item == MenuItem2.RATE))
                    || (!pageMode && !incognitoAvailable && item == MenuItem2.DIVIDER)
                    || (item == MenuItem2.SAVE_PAGE && !hasPageToSave)
                    || (item == MenuItem2.SAVE_PAGE && !pageMode)
                    || (item == MenuItem2.SAVED_PAGES && !savedPagesAvailable)) {
                continue;
            }
            menuItems.add(item);
        }

        // The list was changed in place, so the adapter must be told to redraw its rows.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Toggle incognito mode (on/off).
     */
    final void toggleIncognito() {
        // Asks the engine to set the opposite of the stored flag, so the next populateItems shows
        // the other incognito item.
        getAppHost().getEngine().setIncognito(!getAppSettings().incognito);
    }
}
