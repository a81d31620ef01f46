/*
 * Builds the tablet settings screen: a menu list plus a content RecyclerView whose adapter is
 * swapped for the chosen section. setupMenu fills the menu and sets selectedSection from the
 * starting index, then showSection installs that section's content. Later menu taps repeat this,
 * first clearing the city fragment and the theme selector. A single content click listener
 * branches on selectedSection, so the section field and the adapter in contentView must change
 * together.
 */
package ru.velralin.browser.settings.tablet;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.ThemeList;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.robospice.LoggedSpiceRequest;
import ru.velralin.browser.settings.SearchEngine;
import ru.velralin.browser.settings.SearchEngines;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.settings.news.NewsCategoriesData;
import ru.velralin.browser.settings.news.OnCategoriesLoadedListener;
import ru.velralin.browser.ui.city.CitySelectFragment;
import ru.velralin.browser.ui.mainpage.MainPageRetrofitService;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.ui.themes.selector.ThemeSelectListener;
import ru.velralin.browser.ui.themes.selector.ThemeSelector;
import ru.velralin.recyclerviewextensions.ColorDividerDecoration;
import ru.velralin.recyclerviewextensions.ItemClickDetector;
import ru.velralin.recyclerviewextensions.SelectableAdapter;
import ru.velralin.sibnet_browser.R;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.util.Logger;
import com.quarevel.lib.util.PackageUtils;
import ru.velralin.browser.statistics.StatsEvents;

public final class SettingsTabletScreen {
	/**
	 * Inflated against the activity's fragment container but not attached to it.
	 */
	public View rootView;
	BrowserController controller;
	private RecyclerView menuView;
	RecyclerView contentView;
	private int initialSection;
	public FragmentManager fragmentManager;

	/**
	 * Menu rows in display order; a row's menu field, not its position, identifies the section.
	 */
	List<MenuItem2> menuItems;
	/**
	 * Built on the first GENERAL visit and kept, so toggles made on this screen survive switching
	 * sections.
	 */
	List<SettingItem> generalItems;
	/**
	 * Built on the first MORE_APPS visit and kept; positions match the rows of the apps list.
	 */
	List<AppItem> appItems;

	/**
	 * The section whose content is showing; the content click handler and the news callback both
	 * branch on it.
	 */
	SettingsMenu selectedSection;

	MenuAdapter menuAdapter;
	GeneralAdapter generalAdapter;

	ThemeSelector themeSelector;
	public ViewGroup fragmentContainer;
	public com.octo.android.robospice.SpiceManager spiceManager;

	private LinearLayoutManager menuLayoutManager;
	private LinearLayoutManager generalLayoutManager;
	ColorDividerDecoration dividerDecoration;
	private OnCategoriesLoadedListener newsListener;

	/**
	 * The section argument is a SettingsMenu index (its ordinal), mapped through
	 * SettingsMenu.fromIndex.
	 */
	public SettingsTabletScreen(BrowserController controller, int section) {
		this.controller = controller;
 		// The activity's fragment container inside its content view; here it serves as the parent
 		// for inflating rootView.
 		fragmentContainer = (ViewGroup) ((FrameLayout) controller.getActivity().getWindow().getDecorView()
 				.findViewById(android.R.id.content)).findViewById(R.id.fragment_container);

		// With attachToRoot false, the view takes layout params from the container but is not
		// added to it here.
		rootView = LayoutInflater.from(controller.getActivity()).inflate(R.layout.ui_settings_tablet, fragmentContainer, false);
		View view = rootView;
		initialSection = section;
		final Context context = view.getContext();
		
		fragmentManager = ((FragmentActivity) this.controller.getActivity()).getSupportFragmentManager();
		
		int dividerColor = context.getResources().getColor(R.color.settings_default_divider);
		int dividerSize = context.getResources().getDimensionPixelSize(R.dimen.settings_default_divider_size);
		// Created before setupMenu, which adds it to the menu list.
		dividerDecoration = new ColorDividerDecoration(dividerColor, dividerSize);
		
		// Must run before the showSection call at the end of the constructor. It sets
		// selectedSection from initialSection and creates newsListener, which the NEWS_CATEGORIES
		// branch passes on.
		setupMenu(context, view);
	
		generalLayoutManager = new LinearLayoutManager(context);
		contentView = (RecyclerView) view.findViewById(R.id.ui_settings_tablet_menu_content);
		contentView.setLayoutManager(generalLayoutManager);
		// Index 0 puts the divider first among the content list's decorations.
		contentView.addItemDecoration(dividerDecoration, 0);
		
		contentView.addOnItemTouchListener(new ItemClickDetector(context, false) {
			
			@Override
			public void onItemClick(View view, int position) {
				// position is a row of whatever adapter the current section installed, so each
				// branch reads it against that section's own list.
				switch (selectedSection) {
				case GENERAL:
					// GeneralAdapter makes the rows of disabled items non-clickable, and this gate
					// keeps them from toggling.
					if (!view.isClickable()) {
						return;
					}
					
					SettingItem setting = generalItems.get(position);
					boolean isChecked = !setting.checked;
					
					// Positions follow the order in which showSection adds the four items.
					// Example: with popup warnings on, a tap on row 1 gives isChecked false,
					// setPopupWarning(false) runs, and the row is rebound unchecked.
					switch (position) {
					case 0: {
						// Запоминать пароли
						AppSettings appSettings = controller.getSettings();
						Logger.logInfo("setSavePassword:%b", isChecked);
						appSettings.savePassword = isChecked;
						appSettings.preferences.getEditor().putBoolean("SAVE_PASSWORD", isChecked).commit();
						break;
					}
					case 1:
						// Показывать предупрежедения об открытии сайтов
						controller.getSettings().setPopupWarning(isChecked);
						break;
					case 2: 
						// Отображать рейтинг сайтов
						controller.getSettings().setRatingSite(isChecked);
						break;
					case 3: 
						// Отображать рекламу
						controller.getSettings().setAds(isChecked);
						break;
					}
					
					// The cached item is updated too, so both this row and a later return to
					// GENERAL show the new state.
					setting.checked = isChecked;
					generalAdapter.notifyItemChanged(position);
					break;
				case MORE_APPS:
					AppItem targetAppItem = appItems.get(position);

					Activity activity = controller.getActivity();
					String packageName = targetAppItem.packageName;
					// Checked at tap time rather than read from targetAppItem.installed, which was
					// captured when the list was built.
					boolean isInstalled = PackageUtils.isPackageInstalled(activity, packageName);
					StatsEvents.logOpenApp(targetAppItem.packageName, "more");
					if (isInstalled) {
						activity.startActivity(PackageUtils.getLaunchIntent(activity, packageName));
					} else {
						activity.startActivity(PackageUtils.createViewIntent(targetAppItem.marketUrl));
					}
	 				break;
				case ABOUT:
					break;
				case CITY_SELECT:
					break;
				case HISTORY_AND_DATA:
					switch (position) {
					// Row 0 clears history and row 1 clears site data, matching the order of the
					// list built in showSection.
					case 0:
						ClearHistoryConfirmDialog.showIn(fragmentManager);
						break;
					case 1:
						ClearDataConfirmDialog.showIn(fragmentManager);
						break;
					}
					break;
				case NEWS_CATEGORIES:
					// Categories arrive asynchronously. Until newsListener installs a
					// NewsCategoryAdapter, the content list still holds the previous section's
					// adapter, so taps are ignored.
					if (!(contentView.getAdapter() instanceof NewsCategoryAdapter)) {
						break;
					}
					NewsCategoryAdapter categoryAdapter = (NewsCategoryAdapter) contentView.getAdapter();
					categoryAdapter.setSelectedPosition(position);
					String id = categoryAdapter.getItem(position).getId();
					String category = categoryAdapter.getItem(position).getCategory();
					controller.getNewsCategoriesManager().saveCategory(id, category);
					break;
				case SEARCH_ENGINE:
					// The engine list is built one row per engine in SearchEngines order, so
					// position is also the engine index passed to setSelected.
					SelectableAdapter adapter = (SelectableAdapter) contentView.getAdapter();
					adapter.setSelectedPosition(position);
					
					SearchEngines holder = SearchEnginesHolder.getInstance();
					holder.setSelected(position);
					break;
				case SELECT_BACKGROUND:
					break;
				}
				
			}
		});
		
		spiceManager = new LoggedSpiceRequest(MainPageRetrofitService.class);
		// This local shadows the field: it is the container inside rootView, the same id
		// CITY_SELECT replaces its fragment into.
		ViewGroup fragmentContainer = (ViewGroup) rootView.findViewById(R.id.ui_settings_tablet_fragment_container);
		themeSelector = new ThemeSelector(fragmentContainer, new ThemeSelectListener() {
			
			@Override
			public void onSkinSelected(Skin skin) {
				SkinManager.setCurrent(skin);
				controller.getUi().applyTheme();
				
			}
		});
		
		// Runs after the spice manager and the theme selector exist, since the first section may
		// need either of them.
		showSection(selectedSection);
	}
	
	/**
	 * Builds the menu rows, wires menu taps to section switching, creates the news callback, and
	 * picks the starting section and its highlighted row.
	 */
	private void setupMenu(Context context, View rootView) {
		AppSettings appSettings = controller.getSettings();
		
		menuItems = new ArrayList<MenuItem2>();
		for (SettingsMenu menu : SettingsMenu.VALUES) {
			// Не нужно возвращать тему, если она только одна
			if (menu == SettingsMenu.SELECT_BACKGROUND && ThemeList.themes.length <= 1) {
				continue;
			}
			MenuItem2 menuItem = new MenuItem2(menu);
			// Parsed as !hasChildPassword || (not SEARCH_ENGINE && not NEWS_CATEGORIES). With a
			// child password set, those two sections are disabled and every other one stays
			// enabled; without one, all are enabled.
			if (!appSettings.hasChildPassword() 
					|| menu != SettingsMenu.SEARCH_ENGINE 
					&& menu != SettingsMenu.NEWS_CATEGORIES) {
				menuItem.enabled = true;
			} else {
				menuItem.enabled = false;
			}
			menuItem.title = LocaleStrings.getInstance().getString(menu.titleRes);
			menuItems.add(menuItem);
		}
		
		menuAdapter = new MenuAdapter(menuItems);
		
		menuLayoutManager = new LinearLayoutManager(context);
		menuView = (RecyclerView) rootView.findViewById(R.id.ui_settings_tablet_menu);
		menuView.setHasFixedSize(true);
		menuView.setAdapter(menuAdapter);
		menuView.setLayoutManager(menuLayoutManager);
		menuView.addItemDecoration(dividerDecoration);
		
		// A 10 ms change animation makes the selection highlight move almost at once.
		menuView.getItemAnimator().setChangeDuration(10l);
		
		menuView.addOnItemTouchListener(new ItemClickDetector(context, false) {
			
			@Override
			public void onItemClick(View view, int position) {
				if (!view.isClickable()) {
					return;
				}
				MenuItem2 menuItem = menuItems.get(position);
				SettingsMenu menu = menuItem.menu;
				// Tapping the section that is already selected does nothing, so its content is not
				// rebuilt.
				if (selectedSection != menu) {
					// ABOUT shows with no divider. Other sections remove it before adding it, so
					// at most one copy of the decoration is attached.
					if (menu == SettingsMenu.ABOUT) {
						contentView.removeItemDecoration(dividerDecoration);
					} else {
						contentView.removeItemDecoration(dividerDecoration);
						contentView.addItemDecoration(dividerDecoration, 0);
					}
					
					menuAdapter.setSelectedPosition(position);
					// Set before showSection, so the content click handler and newsListener see
					// the new section.
					selectedSection = menu;
					
					// -Clear city select  
					Fragment fr = fragmentManager.findFragmentByTag(CitySelectFragment.TAG);
					if (fr != null) {
						fragmentManager.beginTransaction().remove(fr).commit();
					}
					// -Clear theme select
					themeSelector.hide();
					
					showSection(menu);
					
				}
			}
		});
		
		
		newsListener = new OnCategoriesLoadedListener() {
			
			@Override
			public void onLoaded(NewsCategoriesData result) {
				// A load that finishes after the user has left NEWS_CATEGORIES, or that delivers
				// null, leaves the content list alone.
				if (result != null && selectedSection == SettingsMenu.NEWS_CATEGORIES) {
					NewsCategoryAdapter adapter = new NewsCategoryAdapter();
					adapter.categories = result.getCategories();
					adapter.setSelectedPosition(controller.getNewsCategoriesManager().findCategoryIndex(result.getCategories()));
					contentView.setAdapter(adapter);
				}
			}
		};
		
		selectedSection = SettingsMenu.fromIndex(initialSection);
		// The highlighted row is the one of that section, since a skipped entry shifts the rows.
		for (int i = 0; i < menuItems.size(); i++) {
			// No break here. If the section has no row, such as a skipped SELECT_BACKGROUND,
			// nothing is highlighted.
			if (menuItems.get(i).menu == selectedSection) {
				menuAdapter.setSelectedPosition(i);
			}
		}
		
	}
	
	/**
	 * Installs the content for one section. GENERAL, ABOUT, SEARCH_ENGINE, MORE_APPS and
	 * HISTORY_AND_DATA set a new or cached adapter on contentView. SELECT_BACKGROUND and
	 * CITY_SELECT show the theme selector or the city fragment and leave the adapter as it was.
	 * NEWS_CATEGORIES only starts a load, and its callback sets the adapter later.
	 */
	final void showSection(SettingsMenu section) {
		switch (section) {
		case GENERAL:
			// Built only once; the cached list keeps states toggled on this screen instead of
			// re-reading AppSettings.
			if (generalItems == null) {
				generalItems = new ArrayList<SettingItem>();
				AppSettings appSettings = controller.getSettings();
				boolean savePassword = appSettings.savePassword;
				SettingItem item1 = new SettingItem();
				item1.title = LocaleStrings.getInstance().getString(R.string.settings_general_save_password);
				item1.checked = savePassword;
				generalItems.add(item1);
		
				boolean showPopupWarning = appSettings.popupWarning;
				// Only the popup warning row depends on the child password; the other three stay
				// enabled by default.
				boolean enabledSettings = !appSettings.hasChildPassword();
				SettingItem item2 = new SettingItem();
				item2.title = LocaleStrings.getInstance().getString(R.string.settings_general_show_warnings);
				item2.checked = showPopupWarning;
				item2.enabled = enabledSettings;
				generalItems.add(item2);
				
				boolean ratingSite = appSettings.ratingSite;
				SettingItem item3 = new SettingItem();
				item3.title = LocaleStrings.getInstance().getString(R.string.settings_general_rating_sites);
				item3.checked = ratingSite;
				generalItems.add(item3);
				
				boolean ads = appSettings.ads;
				SettingItem item4 = new SettingItem();
				item4.title = LocaleStrings.getInstance().getString(R.string.settings_general_ads);
				item4.checked = ads;
				generalItems.add(item4);
				
				generalAdapter = new GeneralAdapter(generalItems);
			}
			contentView.setAdapter(generalAdapter);
			break;
		case SELECT_BACKGROUND:
			themeSelector.show();
			break;
		case CITY_SELECT:
			// replace swaps out any fragment already in the container, and the TAG lets a later
			// menu tap find and remove it.
			CitySelectFragment fragment = new CitySelectFragment();
			fragmentManager.beginTransaction()
							.replace(R.id.ui_settings_tablet_fragment_container, fragment, CitySelectFragment.TAG)
							.commit();
			break;
		case SEARCH_ENGINE:
			showSearchEngines();
		 	break;
		case NEWS_CATEGORIES:
			// Returns at once. The adapter appears only when newsListener receives a non-null
			// result while this section is still selected.
			controller.getNewsCategoriesManager().loadCategories(spiceManager, newsListener);
			break;
			
		case ABOUT:
			AboutAdapter aboutAdapter = new AboutAdapter(controller, SkinManager.getCurrent().getSkinExtras());
			contentView.setAdapter(aboutAdapter);
			break;
		case MORE_APPS:
			showMoreApps();
			break;
		case HISTORY_AND_DATA:
			List<SettingItem> items = new ArrayList<SettingItem>();
			SettingItem clearHistoryItem = new SettingItem();
			clearHistoryItem.title = LocaleStrings.getInstance().getString(R.string.settings_clear_history);
			clearHistoryItem.description = LocaleStrings.getInstance().getString(R.string.settings_clear_history_description);
			
			SettingItem clearDataItem = new SettingItem();
			clearDataItem.title = LocaleStrings.getInstance().getString(R.string.settings_clear_site_data);
			clearDataItem.description = LocaleStrings.getInstance().getString(R.string.settings_clear_site_data_description);
			
			items.add(clearHistoryItem);
			items.add(clearDataItem);
			ClearDataAdapter adapter = new ClearDataAdapter(items);
			contentView.setAdapter(adapter);
			break;
		}
	}

	/**
	 * Rebuilds one EngineItem per engine on every visit, showing nameRus, and highlights the
	 * holder's selected index. The build time is logged at warn level.
	 */
	private void showSearchEngines() {
		long startTime = System.currentTimeMillis();
		List<EngineItem> engineItems = new ArrayList<EngineItem>();
		SearchEngines engines = SearchEnginesHolder.getInstance();
		List<SearchEngine> list = engines.engines;
		int selectedPosition = engines.selected;
		for (SearchEngine engine : list) {
			EngineItem engineItem = new EngineItem();
			engineItem.name = engine.nameRus;
			engineItems.add(engineItem);
		}

		Logger.logWarn("createSearchEngine time:%s", (System.currentTimeMillis() - startTime));
		
		EngineAdapter engineAdapter = new EngineAdapter(engineItems);
		engineAdapter.setSelectedPosition(selectedPosition);
		contentView.setAdapter(engineAdapter);
	}

	/**
	 * Builds the app rows once from the apps the provider lists, excluding this package. It then
	 * sets a new adapter over the cached list on every visit.
	 */
	private void showMoreApps() {
		
		if (appItems == null) {
			long time = System.currentTimeMillis();
			Activity context = this.controller.getActivity();
			appItems = new ArrayList<AppItem>();
			String sourcePackage = this.controller.getActivity().getPackageName();
			List<AppInfo> otherApps = AppsInfoProvider.getInstance().getAppsExcluding(sourcePackage);
			for (AppInfo otherApp : otherApps) {
				String packageName = otherApp.appId;
				AppItem app = new AppItem(packageName);
				app.title = otherApp.getNameRu();
				app.description = otherApp.getDescriptionRu();
				
				// Get logo from resource
				AppLink appLink = AppLink.findByPackage(packageName);
				app.appLink = appLink;
				app.marketUrl = otherApp.url;
				// Captured once here, so the status text shown in the list does not refresh on
				// later visits; the tap handler re-checks instead.
				app.installed = PackageUtils.isPackageInstalled(context, packageName);
				
				appItems.add(app);
			}
			
			Logger.logWarn("createApps time:%s", (System.currentTimeMillis() - time));
		}
		
		AppsAdapter appAdapter = new AppsAdapter(appItems);
		contentView.setAdapter(appAdapter);
	}

}
