/*
 * Shows the browser's settings list and one inline overlay shared by search engine choice, news
 * category choice and clearing data or history; child mode uses its own ChildModeDialog.
 * onCreateView builds the SettingsItem rows into settingsAdapter and wires the adapters and click
 * listeners. onItemClick acts on the item type: it toggles a flag in app settings, sets up the
 * overlay for that type, or hands off to the UI controller. dialogOpen records whether an overlay
 * is up, and hideDialog and isBackHandled close it. requestManager runs between onStart and onStop
 * and carries the category load that starts when the category dialog opens.
 */
package ru.velralin.browser.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;
import com.octo.android.robospice.SpiceManager;

import ru.velralin.browser.app.ThemeList;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.robospice.LoggedSpiceRequest;
import ru.velralin.browser.settings.news.NewsCategoriesData;
import ru.velralin.browser.settings.news.NewsCategoriesManager;
import ru.velralin.browser.settings.news.OnCategoriesLoadedListener;
import ru.velralin.browser.statistics.LaunchType;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.BrowserUiController2;
import ru.velralin.browser.ui.ChildModeDialog;
import ru.velralin.browser.ui.ChildModeListener;
import ru.velralin.browser.ui.head.HeadMode;
import ru.velralin.browser.ui.mainpage.MainPageRetrofitService;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.ui.themes.selector.ThemeSelectListener;
import ru.velralin.browser.ui.themes.selector.ThemeSelector;
import ru.velralin.browser.util.BrowsingDataCleaner;
import ru.velralin.sibnet_browser.R;

import static ru.velralin.browser.settings.SettingsItemType.*;

public class SettingsFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener {

    /**
     * attach and find both look the fragment up by this tag, so only one instance is registered in
     * the fragment manager.
     */
    public static final String TAG = SettingsFragment.class.getName();

    /**
     * Reuses an already registered instance. Otherwise it replaces whatever fills
     * fragment_container; commit is scheduled and not run at once, so a fresh fragment is not
     * attached yet when it is returned.
     */
    public static SettingsFragment attach(FragmentManager fm) {
        SettingsFragment fragment = find(fm);
        if (fragment == null) {
            fragment = new SettingsFragment();
            fm.beginTransaction().replace(R.id.fragment_container, fragment, TAG).commit();
        }
        return fragment;
    }

    /**
     * Returns null when no fragment carries TAG.
     */
    public static SettingsFragment find(FragmentManager fm) {
        return (SettingsFragment) fm.findFragmentByTag(TAG);
    }

    private ListView settingsList;
    private ListView dialogList;

    SettingsAdapter settingsAdapter;
    SearchEngineAdapter searchEngineAdapter;
    CategoryAdapter categoryAdapter;

    SettingsItem searchEngineItem;
    SettingsItem childModeItem;
    private SettingsItem pageSettingItem;
    private SettingsItem ratingSitesItem;
    private SettingsItem backgroundItem;
    SettingsItem categoryItem;
    private SettingsItem adsItem;

    private View shadowView;
    private View clearHistoryView;
    private View checksView;
    private View buttonsView;
    private View dividerView;
    CheckBox cacheCheckBox;
    CheckBox cookieCheckBox;
    CheckBox passCheckBox;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView dialogTitle;

    private BrowserController browserHost;

    /**
     * True from the moment onItemClick opens any dialog type until hideDialog or a child mode
     * callback clears it; isBackHandled checks it first.
     */
    boolean dialogOpen;
    /**
     * Assigned just before loadCategories runs, because newsListener calls findCategoryIndex on it
     * when the data arrives.
     */
    NewsCategoriesManager newsManager;

    private ChildModeDialog childModeController;
    private View.OnClickListener dismissListener;
    private OnCategoriesLoadedListener newsListener;
    private SpiceManager requestManager;

    private ThemeSelector themeSelector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestManager = new LoggedSpiceRequest(MainPageRetrofitService.class);

        // One instance serves both the negative button and the shadow, so tapping either closes
        // the overlay.
        dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        };
        browserHost = getAppHost().getEngine();

        // Both callbacks clear dialogOpen, because child mode is shown in its own dialog while
        // onItemClick has already set the flag.
        childModeController = new ChildModeDialog(getAppHost().getEngine(), new ChildModeListener() {
            @Override
            public void onDismissed() {
                dialogOpen = false;
            }

            @Override
            public void onChildModeChanged(boolean enabled) {

                Logger.logInfo("onUpdateChildMode enabled:%b", enabled);
                dialogOpen = false;
                // When enabled, the search engine row shows engine 0 and the settings adapter is
                // locked. When disabled, the row title and the search engine adapter's list and
                // index are restored from the holder's stored selection.
                if (enabled) {
                    childModeItem.checked = true;
                    final String enginesName = SearchEnginesHolder.getInstance().getEngine(0).nameRus;
                    searchEngineItem.title = enginesName;
                    settingsAdapter.locked = true;
                    settingsAdapter.notifyDataSetChanged();
                } else {
                    childModeItem.checked = false;
                    int selected = SearchEnginesHolder.getInstance().selected;
                    final String enginesName = SearchEnginesHolder.getInstance().getEngine(selected).nameRus;
                    searchEngineItem.title = enginesName;
                    searchEngineAdapter.engines = SearchEnginesHolder.getInstance().engines;
                    searchEngineAdapter.selectedIndex = SearchEnginesHolder.getInstance().selected;
                    searchEngineAdapter.notifyDataSetChanged();
                    settingsAdapter.locked = false;
                    settingsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must run before any category load, since loadCategories is handed this manager.
        requestManager.start(getActivity());
    }

    @Override
    public void onStop() {
        // Stops only a manager that is running.
        if (requestManager.isStarted()) {
            requestManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored child mode flag on every resume, so the row reflects changes made
        // while the fragment was away; childModeItem already exists because onCreateView precedes
        // onResume.
        childModeItem.checked = getAppSettings().isChildModeEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideDialog checks for null, so it can still run after this.
        childModeController = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.ui_settings_fragment, container, false);
        settingsList = (ListView) v.findViewById(R.id.ui_settings_list);
        dialogList = (ListView) v.findViewById(R.id.ui_settings_dialog_list);
        shadowView = v.findViewById(R.id.settings_shadow);
        dialogTitle = (TextView) v.findViewById(R.id.settings_dialog_title);
        positiveButton = (TextView) v.findViewById(R.id.settings_dialog_possitive);
        negativeButton = (TextView) v.findViewById(R.id.settings_dialog_negative);
        dividerView = v.findViewById(R.id.settings_dialog_up_div);

        checksView = v.findViewById(R.id.settings_dialog_checks);
        cacheCheckBox = (CheckBox) v.findViewById(R.id.settings_dialog_ch_cache);
        passCheckBox = (CheckBox) v.findViewById(R.id.settings_dialog_ch_pass);
        cookieCheckBox = (CheckBox) v.findViewById(R.id.settings_dialog_ch_cookie);

        buttonsView = v.findViewById(R.id.settings_dialog_btns);
        clearHistoryView = v.findViewById(R.id.settings_dialog_clear_history);

        settingsAdapter = new SettingsAdapter(getActivity());
        // Locked when a non-empty CHILD_PASS is stored; a missing value is null, and
        // TextUtils.isEmpty treats null as empty, so it stays unlocked.
        settingsAdapter.locked = !TextUtils.isEmpty(getSettings().getPreferences().getString("CHILD_PASS", null));

        // Created even when the row is hidden, because onResume and the child mode callbacks write
        // to it unconditionally.
        childModeItem = new SettingsItem(SettingsItemType.CHILD_MODE);

        // Rows appear in the order they are added: child mode (unless hidden), page setting,
        // rating sites, background (if available), search engine, category, clear data, clear
        // history, import history, ads, more apps, about.
        if (!getAppSettings().childModeHidden) {
            settingsAdapter.add(childModeItem);
        }

        pageSettingItem = new SettingsItem(SettingsItemType.PAGE_SETTING);
        pageSettingItem.checked = getAppSettings().popupWarning;
        settingsAdapter.add(pageSettingItem);

        ratingSitesItem = new SettingsItem(SettingsItemType.RATING_SITES);
        ratingSitesItem.title = LocaleStrings.getInstance().getString(R.string.settings_general_rating_sites);
        ratingSitesItem.checked = getAppSettings().ratingSite;
        settingsAdapter.add(ratingSitesItem);

        backgroundItem = new SettingsItem(SettingsItemType.BACKGROUND);
        backgroundItem.title = getString(R.string.select_background);
        // The background row is added only when there is more than one theme to choose from.
        if (ThemeList.themes.length > 1) {
            settingsAdapter.add(backgroundItem);
        }

        // Reads the name at the holder's current selected index, the same index the search engine
        // dialog marks.
        final String enginesName = SearchEnginesHolder.getInstance().getEngine(SearchEnginesHolder.getInstance().selected).nameRus;
        searchEngineItem = new SettingsItem(SettingsItemType.SEARCH_ENGINE);
        searchEngineItem.title = enginesName;
        settingsAdapter.add(searchEngineItem);

        final NewsCategoriesManager manager = getAppHost().getEngine().getNewsCategoriesManager();

        categoryItem = new SettingsItem(SettingsItemType.CATEGORY);
        // Starts with the manager's stored category name; a later load may replace it with the
        // matching name from the loaded list.
        categoryItem.title = manager.categoryName;
        settingsAdapter.add(categoryItem);

        // Saves the tapped category's id and name through the manager, updates the category row's
        // title, closes the overlay, then marks the new row in the category adapter.
        newsCategoryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }

                // The instanceof test also rejects a null tag, so taps on views without a position
                // do nothing.
                if (v.getTag() instanceof Integer) {
                    final Integer selected = (Integer) v.getTag();
                    final NewsCategoriesData.Category category = categoryAdapter.getCategoryAt(selected);
                    manager.saveCategory(category.getId(), category.getCategory());
                    categoryItem.title = category.getCategory();
                    settingsAdapter.notifyDataSetChanged();
                    hideDialog();
                    categoryAdapter.selectedIndex = selected;
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };
        // Created empty; newsListener fills it each time categories load.
        categoryAdapter = new CategoryAdapter(getActivity());
        categoryAdapter.itemClickListener = newsCategoryClickListener;

        // Null data or a null category list leaves the dialog as it was. When the saved category is
        // not in the new list, nothing is marked and the row keeps its title.
        newsListener = new OnCategoriesLoadedListener() {
            @Override
            public void onLoaded(NewsCategoriesData data) {
                if (data != null && data.getCategories() != null) {

                    int index = newsManager.findCategoryIndex(data.getCategories());

                    categoryAdapter.selectedIndex = index;
                    categoryAdapter.categories = data.getCategories();
                    categoryAdapter.notifyDataSetChanged();

                    // The row title is taken from the loaded list, so it follows the server's
                    // current name for the saved category.
                    if (index != -1) {
                        NewsCategoriesData.Category category = categoryAdapter.getCategoryAt(index);
                        categoryItem.title = category.getCategory();
                        settingsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // Rows kept only in this local are never changed after they are added; they are handled by
        // type in onItemClick.
        SettingsItem i;
        i = new SettingsItem(SettingsItemType.CLEAR_DATA);
        i.title = getString(R.string.settings_clear_data);
        settingsAdapter.add(i);

        i = new SettingsItem(SettingsItemType.CLEAR_HISTORY);
        i.title = getString(R.string.settings_clear_history);
        settingsAdapter.add(i);

        i = new SettingsItem(SettingsItemType.IMPORT_HISTORY);
        i.title = getString(R.string.settings_import_history);
        settingsAdapter.add(i);

        // Kept in a field because the ADS branch of onItemClick updates its checked state.
        adsItem = new SettingsItem(SettingsItemType.ADS);
        adsItem.title = LocaleStrings.getInstance().getString(R.string.settings_general_ads);
        adsItem.checked = getAppSettings().ads;
        settingsAdapter.add(adsItem);

        i = new SettingsItem(SettingsItemType.MORE_APPS);
        i.title = LocaleStrings.getInstance().getString(R.string.kmlib_more_apps);
        settingsAdapter.add(i);

        i = new SettingsItem(SettingsItemType.ABOUT);
        i.title = getString(R.string.kmlib_about);
        settingsAdapter.add(i);

        // Row taps go to onItemClick, which reads the SettingsItem at the tapped position.
        settingsList.setOnItemClickListener(this);
        settingsList.setAdapter(settingsAdapter);


        // dialogList shows either this adapter or categoryAdapter; onItemClick sets the right one
        // each time a list dialog opens.
        searchEngineAdapter = new SearchEngineAdapter(getActivity());

        dialogList.setDividerHeight(0);
        // Stores the choice in the holder first, then reads the name back from the holder by the
        // same index, so the row title and the saved engine match.
        searchEngineClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }

                if (v.getTag() instanceof Integer) {
                    final Integer selected = (Integer) v.getTag();
                    SearchEnginesHolder.getInstance().setSelected(selected);
                    final String enginesName = SearchEnginesHolder.getInstance().getEngine(selected).nameRus;
                    searchEngineItem.title = enginesName;
                    settingsAdapter.notifyDataSetChanged();
                    hideDialog();
                    searchEngineAdapter.selectedIndex = selected;
                    searchEngineAdapter.notifyDataSetChanged();
                }
            }
        };
        searchEngineAdapter.clickListener = searchEngineClickListener;

        // The overlay starts hidden. The shadow gets the dismiss listener, so tapping outside the
        // dialog closes it.
        shadowView.setVisibility(View.GONE);
        negativeButton.setOnClickListener(dismissListener);
        checksView.setVisibility(View.GONE);
        shadowView.setOnClickListener(dismissListener);

        // Built on the root view. Choosing a skin makes it current and applies it to the browser
        // UI right away.
        themeSelector = new ThemeSelector((ViewGroup) v, new ThemeSelectListener() {
            @Override
            public void onSkinSelected(Skin theme) {
                SkinManager.setCurrent(theme);
                getAppHost().getEngine().getUi().applyTheme();
            }
        });
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        SettingsItem item = settingsAdapter.getItem(position);
        BrowserUiController2 browserUi = getAppHost().getFragments();

        switch (item.type) {
            case IMPORT_HISTORY: {
                browserUi.showImportHistory(false);
                // Records that import history was opened from settings.
                StatsManager.getInstance().launchType = LaunchType.SETTINGS;
                break;
            }
            case CHILD_MODE:
            case SEARCH_ENGINE:
            case CATEGORY:
            case CLEAR_DATA:
            case CLEAR_HISTORY: {

                int type = item.type;

                // Set for all five types, including CHILD_MODE, whose ChildModeListener callbacks
                // clear it again.
                dialogOpen = true;
                shadowView.setVisibility(View.VISIBLE);

                switch (type) {
                    case SEARCH_ENGINE: {

                        dialogList.setAdapter(searchEngineAdapter);
                        dividerView.setVisibility(View.VISIBLE);
                        dialogTitle.setText(R.string.settings_select_search_engine);
                        buttonsView.setVisibility(View.GONE);
                        clearHistoryView.setVisibility(View.GONE);
                        setDialogListVisible(true);
                        break;
                    }
                    case CATEGORY: {

                        // The manager is fetched again on each open, and a load is started each
                        // time. Until newsListener receives data, categoryAdapter shows the list
                        // from the previous load, or nothing on the first open.
                        newsManager = browserHost.getNewsCategoriesManager();
                        newsManager.loadCategories(requestManager, newsListener);
                        dialogList.setAdapter(categoryAdapter);
                        dividerView.setVisibility(View.VISIBLE);
                        dialogTitle.setText(R.string.settings_news_categories);
                        buttonsView.setVisibility(View.GONE);
                        clearHistoryView.setVisibility(View.GONE);
                        setDialogListVisible(true);
                        break;
                    }
                    case CLEAR_DATA: {

                        dividerView.setVisibility(View.VISIBLE);
                        buttonsView.setVisibility(View.VISIBLE);
                        positiveButton.setText(LocaleStrings.getInstance().getString(R.string.settings_clear));

                        dialogTitle.setText(R.string.settings_clear_data);

                        checksView.setVisibility(View.VISIBLE);
                        // All three boxes are unchecked on each open, so nothing is cleared unless
                        // the user ticks a box.
                        cacheCheckBox.setChecked(false);
                        passCheckBox.setChecked(false);
                        cookieCheckBox.setChecked(false);

                        clearHistoryView.setVisibility(View.GONE);

                        // positiveButton is shared by both clear dialogs, and each open replaces
                        // its listener, so it runs the action of the dialog opened last.
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The boxes are read when OK is tapped, not when the dialog opens.
                                boolean clearCache = cacheCheckBox.isChecked();
                                boolean clearCookies = cookieCheckBox.isChecked();
                                boolean clearPasswords = passCheckBox.isChecked();

                                BrowsingDataCleaner.clearBrowsingData(getAppHost().getEngine(), clearCache, clearCookies, clearPasswords);

                                hideDialog();
                            }
                        });
                        break;
                    }
                    case CLEAR_HISTORY: {
                        // The checks view stays hidden here because hideDialog, and the initial
                        // setup, set it to GONE.
                        dividerView.setVisibility(View.VISIBLE);
                        buttonsView.setVisibility(View.VISIBLE);
                        clearHistoryView.setVisibility(View.VISIBLE);
                        positiveButton.setText(LocaleStrings.getInstance().getString(R.string.settings_clear));
                        dialogTitle.setText(R.string.settings_clear_history);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                BrowsingDataCleaner.clearHistory(getAppHost().getEngine());

                                hideDialog();
                            }
                        });
                        break;
                    }
                    case CHILD_MODE: {
                        // the child mode dialog is shown instead of the inline settings dialog
                        clearHistoryView.setVisibility(View.GONE);
                        checksView.setVisibility(View.GONE);
                        shadowView.setVisibility(View.GONE);
                        // The inline overlay is not used for child mode; ChildModeDialog shows its
                        // own UI and reports back through the listener given in onCreate.
                        childModeController.show();
                        break;
                    }
                }
                break;
            }
            case PAGE_SETTING: {
                // Each toggle reads the stored value, inverts it, then updates both the row and
                // the stored setting; e.g. popupWarning true becomes false in both.
                boolean isChecked = !getAppSettings().popupWarning;
                pageSettingItem.checked = isChecked;
                getAppSettings().setPopupWarning(isChecked);
                settingsAdapter.notifyDataSetChanged();
                break;
            }
            case RATING_SITES: {
                boolean isChecked = !getAppSettings().ratingSite;
                ratingSitesItem.checked = isChecked;
                getAppSettings().setRatingSite(isChecked);
                settingsAdapter.notifyDataSetChanged();
                break;
            }
            case ADS: {
                boolean isChecked = !getAppSettings().ads;
                adsItem.checked = isChecked;
                getAppSettings().setAds(isChecked);
                settingsAdapter.notifyDataSetChanged();
                break;
            }
            case BACKGROUND: {
                // The toolbar title is restored by isBackHandled when themeSelector.hide() reports
                // it closed.
                themeSelector.show();
                // Replaces the toolbar title with the background selection title while the theme
                // selector is open.
                getAppHost().getEngine()
                        .getUi()
                        .showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance()
                                .getString(R.string.select_background));
                break;
            }
            case ABOUT: {
                browserUi.showAbout();
                break;
            }
            case MORE_APPS: {
                browserUi.showMoreApps();
                break;
            }
        }
    }

    /**
     * Assigned in onCreateView and handed to the search engine and category adapters.
     */
    private View.OnClickListener searchEngineClickListener;
    private View.OnClickListener newsCategoryClickListener;


    /**
     * Back closes the overlay first, then the theme selector. Returning false means neither was
     * open, so the caller handles back itself.
     */
    @Override
    public final boolean isBackHandled() {
        if (dialogOpen) {
            hideDialog();
        } else if (themeSelector.hide()) {
            // Puts back the settings title that the BACKGROUND branch of onItemClick replaced.
            getAppHost().getEngine().getUi().showHeadAlert(HeadMode.TITLE, LocaleStrings.getInstance().getString(R.string.settings_title));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Hides the list, checks and shadow and dismisses the child mode dialog if present. The
     * divider, buttons and clear history views stay as they were, and each dialog type sets them
     * again when it opens.
     */
    final void hideDialog() {
        setDialogListVisible(false);
        dialogOpen = false;
        checksView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        if (childModeController != null)
            childModeController.dismiss();
    }

    private void setDialogListVisible(boolean visible) {
        dialogList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
