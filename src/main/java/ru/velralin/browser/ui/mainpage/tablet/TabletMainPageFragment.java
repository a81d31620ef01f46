/*
 * Builds and runs the tablet start page: a header with a masked, animated logo, weather and
 * currency cards, a three-page news pager, bookmark tiles supplied by the current skin, and one
 * grid list that switches between popular sites, favorites and saved pages. onCreate builds the
 * click listeners and adapters and registers a history observer. onCreateView inflates the layout
 * and its view holders. onViewCreated wires the list tabs, applies the current skin and starts the
 * logo animation, so those views must exist before that work runs. The static update, show and
 * hide methods take the fragment as an argument and copy the shared MainPageState fields into its
 * holders. Every click listener that loads a URL loads it into the engine's current tab, tagged
 * with a source type.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.savepages.SavedPage;
import ru.velralin.browser.settings.news.NewsCategoriesManager;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.mainpage.MainPageBaseFragment;
import ru.velralin.browser.ui.mainpage.MainPageState;
import ru.velralin.browser.ui.mainpage.WeatherIcons;
import ru.velralin.browser.ui.themes.BookmarkStyle;
import ru.velralin.browser.ui.themes.SkinAssets;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.ui.themes.ToggleBookmarkStyle;
import ru.velralin.browser.widget.LayoutListenerHelper;
import ru.velralin.browser.widget.LayoutSizeListener;
import ru.velralin.browser.widget.MaskableFrameLayout;
import ru.velralin.sibnet_browser.R;

public class TabletMainPageFragment extends MainPageBaseFragment {

    /**
     * Tag that getOrAdd uses to add the fragment and that find uses to look it up.
     */
    private static final String TABLET_MAIN_PAGE_FRAGMENT = "tablet_main_page_fragment";
    /**
     * Static, so one flag is shared by all instances. getOrAdd sets it when it commits an add, and
     * onAttach clears it. Until the commit runs, findFragmentByTag still returns null, so the flag
     * is what stops a second call from adding a second fragment.
     */
    private static boolean hasPendingInstance = false;

    private ImageView backgroundImage;
    NewsCategoriesManager newsCategories;
    private ThemeItem[] themeItems;
    /**
     * Filled with three holders in onCreateView. The same list object is handed to the news pager
     * adapter, so the pager's pages are exactly these holders.
     */
    ArrayList<NewsViewHolder> newsItems;
    /**
     * Tile holders are created on demand by populateThemeViews. Each one sits at the same index as
     * its themeAdapter item and is reused on later rebinds.
     */
    private ArrayList<BookmarkViewHolder> themeViews;
    HeaderViewHolder headInfoHolder;
    WeatherViewHolder weatherHolder;
    CourseViewHolder courseHolder;
    private View newsLayout;
    private TextView newsTitle;
    private ViewPager newsPager;
    RadioGroup newsGroup;
    private RadioGroup favoritesGroup;
    private RecyclerView favoritesList;
    private View bookmarkLayout;
    private BookmarkAdapter themeAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private TopSitesAdapter popularAdapter;
    FavoritesAdapter favoritesAdapter;
    private FavoritePagesAdapter savedPagesAdapter;
    /**
     * Taken from the toggle style in applyTheme. startLogoAnimation does nothing while this is
     * false.
     */
    private boolean animateLogo;
    FavoriteGroupViewHolder favoritesTabsHolder;
    private TabletMainPageNewsPagerAdapter newsPagerAdapter;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private TabletContentObserver historyObserver;

    public View.OnClickListener widgetClickListener;
    public View.OnClickListener savedPageClickListener;
    public View.OnClickListener favoritesClickListener;
    public View.OnClickListener popularClickListener;

    View emptyView;
    TextView emptyTextUp;
    TextView emptyTextDown;

    private LayoutSizeListener headScrollListener;

    public static TabletMainPageFragment find(FragmentManager manager) {
        return (TabletMainPageFragment)manager.findFragmentByTag(TABLET_MAIN_PAGE_FRAGMENT);
    }

    /**
     * A call made after an add is committed but before onAttach returns null. For example, the
     * first call adds and returns a new fragment; a second call in that window finds no tagged
     * fragment, sees the flag set, and returns null. Callers must handle null.
     */
    public static TabletMainPageFragment getOrAdd(FragmentManager fm) {
        TabletMainPageFragment fragment = find(fm);
        if (fragment == null && !hasPendingInstance) {
            fragment = new TabletMainPageFragment();
            hasPendingInstance = true;
            fm.beginTransaction().add(R.id.ui_main_web_tab_container, fragment, TABLET_MAIN_PAGE_FRAGMENT)
                    .commit();
        }
        return fragment;
    }

    @Override
    public final int getNewsCount() {
        // Fixed at three, to match the three news pages inflated in onCreateView and the
        // three-step loops in hideNoDataViews and showNoDataViews.
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        newsItems = new ArrayList<>();
        themeViews = new ArrayList<>();

        // Captured once. The weather, news and currency listeners read their URLs from this assets
        // object when clicked, not from whichever skin is current at that moment.
        final SkinAssets assets = SkinManager.getCurrent().getSkinAssets();

        popularClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expects the view's tag to hold the URL as a String, and loads it tagged as
                // coming from the tablet popular list.
                final String url = (String) v.getTag();
                final Tab tab = getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(tab, url, TransitionType.START_SCREEN, UrlSourceType.POPULAR_TABLET);
            }
        };

        favoritesClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = (String) v.getTag();
                final Tab tab = getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(tab, url, TransitionType.START_SCREEN, UrlSourceType.BOOKMARKS_ON_START_PAGE);
            }
        };

        savedPageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the tag must be a SavedPage object rather than a URL string.
                final SavedPage tag = (SavedPage)v.getTag();
                getAppHost().getEngine().openSavedPage(tag);
            }
        };

        widgetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = (String) v.getTag();
                // The URL is opened first. Then, if it equals one of four fixed addresses exactly,
                // the matching statistics event is logged. Any other URL is opened with no extra
                // event.
                openWidgetUrl(url, UrlSourceType.WIDGET);


                if (url.equals("https://play.google.com/store/apps/details?id=ru.velralin.myhome")) {
                    StatsEvents.logTabletMyHouseSite();
                } else if (url.equals("https://play.google.com/store/apps/details?id=ru.velralin.health")) {
                    StatsEvents.logTabletMedicineSite();
                } else if (url.equals("http://www.velralin.ru/"))  {
                    StatsEvents.logTabletSputnikSite();
                } else if (url.equals("https://play.google.com/store/apps/details?id=ru.rostel")) {
                    StatsEvents.logTabletGosuslugiSite();
                }

            }
        };

       // These three listeners are assigned to inherited fields. Below, this one is attached to
       // the weather card container.
       weatherClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String url = assets.getWeatherUrl();
                final Tab tab = getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(
                        tab,
                        url,
                        TransitionType.START_SCREEN,
                        UrlSourceType.WIDGET_WEATHER);

                StatsEvents.logTabletWeatherWidget();
            }
        };
        newsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current category id is read at click time, so a category change takes effect
                // without rebuilding the listener. The URL is the news base, then the id, then a
                // fixed mode query, then the UTM parameters.
                final String url = assets.getNewsUrl() + newsCategories.getCategoryId()
                        + "?mode=4" + assets.getUtmParams();
                final Tab tab = getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(
                        tab,
                        url,
                        TransitionType.START_SCREEN,
                        UrlSourceType.WIDGET_NEWS);

                StatsEvents.logTabletNewsWidget();
            }
        };

        financeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String url = assets.getCurrencyUrl();
                final Tab tab = getAppHost().getEngine().getCurrentTab();
                getAppHost().getEngine().loadUrl(
                        tab,
                        url,
                        TransitionType.START_SCREEN,
                        UrlSourceType.WIDGET_FINANCE);

                StatsEvents.logTabletCurrencyWidget();
            }
        };

        // The adapter gets the still-empty newsItems list. onCreateView fills it before the
        // adapter is set on the pager.
        newsPagerAdapter = new TabletMainPageNewsPagerAdapter(newsItems);
        themeAdapter = new BookmarkAdapter(widgetClickListener);
        popularAdapter = new TopSitesAdapter(popularClickListener);
        favoritesAdapter = new FavoritesAdapter(favoritesClickListener);
        savedPagesAdapter = new FavoritePagesAdapter(savedPageClickListener);
        // The observer is registered on the history URI with descendant notifications enabled, and
        // it is unregistered in onDestroy.
        historyObserver = new TabletContentObserver(this, handler);

        getActivity().getContentResolver().registerContentObserver(DataHistoryProvider.historyUri, true, historyObserver);

        // Read by newsClickListener each time it is clicked.
        newsCategories = getAppHost().getEngine().getNewsCategoriesManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, root, savedInstanceState);

        final ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.ui_main_tablet_fragment, root, false);

        final View headInfo = view
                .findViewById(R.id.ui_main_tablet_head_info_layout);
        headInfoHolder = new HeaderViewHolder(headInfo);

        // set logo mask
        headInfoHolder.mask.setMask(R.drawable.img_main_logo_sputnik_mask);

        // toggle Head Info visibility as its size changes
        headScrollListener = new LayoutSizeListener() {
            @Override
            public void onWidthChanged(int newWidth) {
                // onHeightChanged compares the height against this width.
                headInfoHolder.lastWidth = newWidth;
            }
            @Override
            public void onHeightChanged(int newHeight) {
                // Hides the header while it is shorter than it is wide. For example, width 400 and
                // height 300 gives INVISIBLE, while height 500 gives VISIBLE. INVISIBLE still
                // keeps its layout space.
                headInfoHolder.root.setVisibility(
                    newHeight < headInfoHolder.lastWidth ? View.INVISIBLE : View.VISIBLE);
            }
        };
        LayoutListenerHelper.addLayoutListener(headInfo, headScrollListener);

        newsLayout = view.findViewById(R.id.ui_main_tablet_news_layout);
        newsTitle = (TextView) view.findViewById(R.id.ui_main_tablet_news_title);

        // The block only limits the scope of holder. All three pages use the same layout and the
        // same news listener.
        View newsView = inflater.inflate(R.layout.item_main_page_tablet_news, view, false);
        {
            NewsViewHolder holder = new NewsViewHolder(newsView);
            newsItems.add(holder);
            newsView.setOnClickListener(newsClickListener);
        }
        newsView = inflater.inflate(R.layout.item_main_page_tablet_news, view, false);
        newsView.setOnClickListener(newsClickListener);
        newsItems.add(new NewsViewHolder(newsView));
        newsView = inflater.inflate(R.layout.item_main_page_tablet_news, view, false);
        newsView.setOnClickListener(newsClickListener);
        newsItems.add(new NewsViewHolder(newsView));

        newsPager = (ViewPager) view.findViewById(R.id.ui_main_tablet_news_pager);
        newsPager.setAdapter(newsPagerAdapter);
        // With three pages and a limit of three, every page stays in range. The adapter's empty
        // destroyItem therefore never has to detach anything.
        newsPager.setOffscreenPageLimit(3);
        newsPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                StatsEvents.logTabletNewsWidgetScroll();

                final int id;
                // Keeps the radio indicator in step with the pager, with page 0 selecting group_1
                // and so on. Any other position yields -1, and RadioGroup.check(-1) clears the
                // selection.
                switch (position) {
                    case 0:
                        id = R.id.ui_main_tablet_news_group_1;
                        break;
                    case 1:
                        id = R.id.ui_main_tablet_news_group_2;
                        break;
                    case 2:
                        id = R.id.ui_main_tablet_news_group_3;
                        break;
                    default:
                        id = -1;
                        break;
                }
                newsGroup.check(id);
            }
        });
        // Assigned before any swipe can call the page listener above.
        newsGroup = (RadioGroup) view.findViewById(R.id.ui_main_tablet_news_group);

        View weatherView = inflater.inflate(R.layout.item_main_page_tablet_weather, view, false);
        weatherHolder = new WeatherViewHolder(weatherView);
        // The card's container, not the inflated view, takes the click, so a tap anywhere on the
        // card opens weather. The city text has its own listener, which handles taps on the city
        // first.
        ViewGroup parent =
                (ViewGroup) view.findViewById(R.id.ui_main_tablet_weather_layout);
        parent.addView(weatherView);
        parent.setOnClickListener(weatherClickListener);
        weatherHolder.city.setOnClickListener(cityClickListener);

        View courseView = inflater.inflate(R.layout.item_main_page_tablet_course, view, false);
        courseHolder = new CourseViewHolder(courseView);
        // Same pattern as weather: the currency view is added to its container, and the container
        // opens the finance URL.
        parent = (ViewGroup) view.findViewById(R.id.ui_main_tablet_course_layout);
        parent.addView(courseView);
        parent.setOnClickListener(financeClickListener);

        bookmarkLayout = view.findViewById(R.id.ui_main_tablet_bookmark_layout);
        favoritesGroup = (RadioGroup) view.findViewById(R.id.ui_main_tablet_favorite_layout);
        favoritesTabsHolder = new FavoriteGroupViewHolder(favoritesGroup);

        emptyView = view.findViewById(R.id.favorite_text_empty);
        emptyTextUp = (TextView)view.findViewById(R.id.empty_text_up);
        emptyTextDown = (TextView)view.findViewById(R.id.empty_text_down);


        backgroundImage = (ImageView)view.findViewById(R.id.ui_main_tablet_background_imageview);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A three-column vertical grid, shared by all three adapters that get swapped into
        // favoritesList.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        favoritesList = (RecyclerView) view.findViewById(R.id.ui_main_tablet_favorite_list);
        // The popular adapter is only the first one set. The favorites tab is checked next, and
        // syncFavoritesSelection then swaps in favoritesAdapter.
        favoritesList.setAdapter(popularAdapter);
        favoritesList.setLayoutManager(layoutManager);

        // Checked before the change listener is registered, so it fires nothing.
        // syncFavoritesSelection then loads the matching list explicitly.
        favoritesGroup.check(favoritesTabsHolder.favoriteButton.getId());

        syncFavoritesSelection();

        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A radio switch calls the listener for both the button losing the check and the
                // one gaining it. The isChecked test means only the newly selected tab loads.
                if (isChecked) {
                    if (compoundButton == favoritesTabsHolder.popularButton) {
                        showPopular();
                    } else if (compoundButton == favoritesTabsHolder.favoriteButton) {
                        showFavorites();
                    } else if (compoundButton == favoritesTabsHolder.savedButton) {
                        showSavedPages();
                    }
                }
            }
        };
        favoritesTabsHolder.popularButton.setOnCheckedChangeListener(checkedChangeListener);
        favoritesTabsHolder.favoriteButton.setOnCheckedChangeListener(checkedChangeListener);
        favoritesTabsHolder.savedButton.setOnCheckedChangeListener(checkedChangeListener);

        // to apply the skin's theme items and correct type of logo (the UI's applyTheme ran before
        // this page was added)
        applyThemeWidgets(SkinManager.getCurrent().getSkinAssets());
        // applyTheme only acts on a ToggleBookmarkStyle, so any other returned style leaves the
        // views as inflated.
        applyTheme(SkinManager.getCurrent().selectBookmarkStyle(true));

        // Called here and again on resume, on hide or show, and on configuration change, because
        // the header and tile containers now exist and their visibility depends on orientation.
        applyOrientation(getResources().getConfiguration().orientation);

        // Starts the animation only if applyTheme just enabled animateLogo.
        startLogoAnimation();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once attached, the fragment is found by its tag, so getOrAdd no longer needs the pending
        // flag.
        hasPendingInstance = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        scheduleUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate. It runs before super, while the activity's
        // content resolver is still reached through getActivity.
        getActivity().getContentResolver().unregisterContentObserver(historyObserver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs on every hide or show. It adds default favorites if needed, reapplies orientation
        // and reloads the selected list, so changes made while hidden are shown.
        FavoritesLoader.getInstance().addDefaultFavoritesIfNeeded();
        applyOrientation(getResources().getConfiguration().orientation);
        syncFavoritesSelection();
    }

    /**
     * This has no annotation, but it still overrides Fragment.onConfigurationChanged, so rotation
     * reapplies the layout rules.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }
    private void applyOrientation(int orientation) {
        // Applies only on small tablets. Landscape removes the header (GONE) and shows each tile's
        // placeholder container, and portrait does the reverse. Other screen types are left
        // untouched. Only tiles already in themeViews are affected.
        if (KMApplication.getScreenType() == AppMode.SMALL_TABLET) {
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            headInfoHolder.root.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            for (BookmarkViewHolder holder : themeViews) {
                ((ViewGroup) holder.itemView.getParent())
                    .setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            }
        }
    }

    // hides the progress bars of all widgets
    static void hideNoDataViews(TabletMainPageFragment fragment) {
        // Expects onCreateView to have run, so that the holders exist and newsItems has at least
        // three entries.
        fragment.weatherHolder.progressBar.setVisibility(View.GONE);
        fragment.courseHolder.progressBar.setVisibility(View.GONE);
        for (int i = 0; i < 3; i++) {
            fragment.newsItems.get(i).progressBar.setVisibility(View.GONE);
        }
    }

    static void updateWeather(TabletMainPageFragment fragment) {
        fragment.weatherHolder.progressBar.setVisibility(View.GONE);
        // The icon resource is chosen from the stored weather code.
        int iconRes = WeatherIcons.getWeatherIcon(MainPageState.weatherCode);
        fragment.weatherHolder.image.setImageResource(iconRes);
        // Adds a degree sign, so a stored temperature of -5 shows as "-5°".
        fragment.weatherHolder.temperature.setText(String.format("%s\u00b0", MainPageState.temperature));
        fragment.weatherHolder.description.setText(MainPageState.weatherSummary);
        fragment.weatherHolder.city.setText(MainPageState.cityName);
    }

    static void updateNews(TabletMainPageFragment fragment) {
        if (MainPageState.newsLoaded) {
            // Only the first min(3, size) items are written. For example, with two news items the
            // third page keeps its progress bar and old text. An empty title still hides its
            // progress bar but keeps the previous text.
            int count = Math.min(3, MainPageState.news.size());
            for (int i = 0; i < count; i++) {
                NewsViewHolder holder = fragment.newsItems.get(i);
                holder.progressBar.setVisibility(View.GONE);
                String title = MainPageState.news.get(i).getTitle();
                if (!TextUtils.isEmpty(title)) {
                    holder.description.setText(title);
                }
            }
        }
    }

    static void updateCourse(TabletMainPageFragment fragment) {
        fragment.courseHolder.progressBar.setVisibility(View.GONE);
        fragment.courseHolder.usdDescription.setText("USD");
        // For example, ("70,00", -1.234f) shows as "70,00 -1,23".
        fragment.courseHolder.usdValue.setText(formatRate(MainPageState.usdRate, MainPageState.usdChange));
        fragment.courseHolder.eurDescription.setText("EUR");
        fragment.courseHolder.eurValue.setText(formatRate(MainPageState.eurRate, MainPageState.eurChange));
    }

    // shows the progress bars of widgets whose data is not loaded
    static void showNoDataViews(TabletMainPageFragment fragment) {
        // Only widgets whose loaded flag is still false get their spinners back. Loaded widgets
        // keep showing their data.
        if (!MainPageState.weatherLoaded) {
            fragment.weatherHolder.progressBar.setVisibility(View.VISIBLE);
        }
        if (!MainPageState.currencyLoaded) {
            fragment.courseHolder.progressBar.setVisibility(View.VISIBLE);
        }
        if (!MainPageState.newsLoaded) {
            for (int i = 0; i < 3; i++) {
                fragment.newsItems.get(i).progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins the rate string and its change; e.g. ("64,10", 0.5f) gives "64,10 +0,50" with the
     * ru-RU decimal comma and an always-shown sign.
     */
    private static String formatRate(String rate, float change) {
        // The fixed ru-RU locale gives a decimal comma whatever the device locale is, and %+
        // prints the sign for positive values too.
        return String.format(new Locale("ru", "RU"), "%s %+.2f", rate, change);
    }

    @Override
    public final void applyTheme(BookmarkStyle theme) {
        // Any style other than ToggleBookmarkStyle leaves every view unchanged.
        if (theme instanceof ToggleBookmarkStyle) {
            final ToggleBookmarkStyle style = (ToggleBookmarkStyle)theme;

            backgroundImage.setImageResource(R.drawable.bg_main_page_bitmap);

            // update logo
            animateLogo = style.isEnabled();
            // The mask shows only when the style is enabled. The same flag later gates
            // startLogoAnimation.
            headInfoHolder.mask.setVisibility(animateLogo ? View.VISIBLE : View.GONE);

            headInfoHolder.logoImage.setImageResource(R.drawable.img_main_logo_sputnik_big);

            newsLayout.setBackgroundResource(R.drawable.item_main_page_news_bg);
            for (NewsViewHolder holder : newsItems) {
                holder.root.setBackgroundResource(R.drawable.main_page_bg_news_color_selector);
            }

            setParentBackground(weatherHolder.view, R.drawable.item_main_page_weather_bg);
            setParentBackground(courseHolder.root, R.drawable.item_main_page_course_bg);

            // Set before populateThemeViews rebinds, so every tile, new or reused, gets the
            // style's background.
            themeAdapter.backgroundRes = style.getBookmarkBackground();

            populateThemeViews();
        }
    }

    /**
     * The view must have a ViewGroup parent. Weather and course views were added to their card
     * containers in onCreateView, so this styles the card container.
     */
    private static void setParentBackground(View view, int resId) {
        ((ViewGroup) view.getParent()).setBackgroundResource(resId);
    }

    @Override
    public final void applyThemeWidgets(SkinAssets assets) {
        super.applyThemeWidgets(assets);

        updateLocationIfStale();

        ThemeItem[] newItems = assets.getTabletBookmarks();
        // A reference comparison. The tiles are rebuilt only when the assets return a different
        // array object, and the first call passes because themeItems starts null.
        if (newItems != themeItems) {
            themeItems = newItems;
            themeAdapter.items = Arrays.asList(newItems);
            populateThemeViews();
        }
    }

    /**
     * For each adapter item, it reuses the holder at the same index, or inflates one into the
     * placeholder that the item's containerId finds inside bookmarkLayout. Then it binds the
     * holder. Holders are never removed, so if the item count drops, the extra ones keep their
     * last binding.
     */
    private void populateThemeViews() {
        final int count = themeAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            BookmarkViewHolder holder = null;
            if (themeViews.size() > i) {
                holder = themeViews.get(i);
            }
            if (holder == null) {
                ThemeItem item = themeAdapter.items != null && i >= 0 && themeAdapter.items.size() > i
                        ? themeAdapter.items.get(i) : null;
                final ViewGroup placeHolder = (ViewGroup) bookmarkLayout.findViewById(item.containerId);
                holder = themeAdapter.inflateViewHolder(placeHolder);
                themeViews.add(holder);
                placeHolder.addView(holder.itemView);
            }
            themeAdapter.bindViewHolder(holder, i);
        }
    }

    public final void startLogoAnimation() {
        if (animateLogo && headInfoHolder != null) {
            final MaskableFrameLayout mask = headInfoHolder.mask;
            // Starts only when there is no animator or the last one has stopped, so repeated calls
            // do not restart a slide midway.
            if (mask.maskAnimator == null || !mask.maskAnimator.isRunning()) {
                // Drives the mask's positionX setter from minus the mask drawable's width to 0
                // over 1.5 s. A 300 px mask, for example, slides from -300 to 0.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mask, "positionX",
                    -mask.mask.getIntrinsicWidth(), 0).setDuration(1500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                mask.maskAnimator = animator;
                mask.maskAnimator.start();
            }
        }
    }

    @Override
    public final Handler createHandler() {
           return new TabletMessageHandler(this);
    }

     void syncFavoritesSelection() {
        // With nothing checked, the id is -1, findViewById returns null, and no branch runs.
        int checkedId = favoritesGroup.getCheckedRadioButtonId();
        RadioButton selection = (RadioButton)favoritesGroup.findViewById(checkedId);
        if (selection == favoritesTabsHolder.popularButton) {
            showPopular();
        } else if (selection == favoritesTabsHolder.favoriteButton) {
            showFavorites();
        } else if (selection == favoritesTabsHolder.savedButton) {
            showSavedPages();
        }
    }

     void showPopular() {
        // The popular list never shows the empty message, so a message left by another tab is
        // hidden first.
        emptyView.setVisibility(View.GONE);

        // reset RecyclerView and align with Adapter
        favoritesList.setAdapter(popularAdapter);
        // Reloads the top sites every time the tab is shown.
        popularAdapter.loadTopSites();
    }

     void showSavedPages() {
        emptyView.setVisibility(View.GONE);

                // reset RecyclerView and align with Adapter
        favoritesList.setAdapter(savedPagesAdapter);
        savedPagesAdapter.reload();

        // The item count is checked straight after reload, not in a callback as showFavorites
        // does.
        if (savedPagesAdapter.getItemCount() > 0) {
           emptyView.setVisibility(View.GONE);
        } else {
            emptyTextUp.setText(getResources().getString(R.string.empty_list_saved_pages_up));
            emptyTextUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_btn_head_saved_pages_selected, 0);
            emptyTextDown.setText(getResources().getString(R.string.empty_list_saved_pages_down));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

     void showFavorites() {

        // reset RecyclerView and align with Adapter
        favoritesList.setAdapter(favoritesAdapter);
        // The empty check waits for the load callback, so it uses the counts after loading.
        favoritesAdapter.loadItems(new LoadCallback() {
            @Override
            public void onLoaded() {
                if (favoritesAdapter.getItemCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyTextUp.setText(getResources().getString(R.string.empty_list_favorites_up));
                    emptyTextUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_btn_head_favorite_disabled, 0);
                    emptyTextDown.setText(getResources().getString(R.string.empty_list_favorites_down));
                    emptyView.setVisibility(View.VISIBLE);

                }
            }
        });
    }

}
