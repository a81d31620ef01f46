/*
 * Feeds the phone main-page grid: one widget row with weather, news and currency, then optional
 * popular sites under a separator, then a favorites separator, the user's tiles and one blank
 * trailing cell. Positions map to list indices through the header count, so getItemViewType, the
 * index helpers and onBindViewHolder must agree on that layout. loadPopularSites fills the popular
 * list and then the tile list, notifying after each step. The widget row reads MainPageState, and
 * MainPageHandler rebinds it by notifying position 0, setting errorShown after a failed load.
 */
package ru.velralin.browser.ui.mainpage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;

import ru.velralin.browser.ui.mainpage.data.NewsData;
import ru.velralin.browser.ui.mainpage.tablet.TopSitesLoadListener;
import ru.velralin.browser.ui.mainpage.tablet.TopSitesLoader;
import ru.velralin.sibnet_browser.R;

public final class MainPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Background resource for the widget row and the filled tiles; it is not assigned in this
     * class.
     */
    int itemBackground;
    List<PageItem> popularSites;
    /**
     * After loading, this is the tile manager's own tiles list, so the handler's removal from that
     * list shows up here and is followed by notifyItemRemoved.
     */
    ArrayList<Tile> bookmarks;
    /**
     * Set by the handler after a failed load; read and reset by the next bind of the widget row.
     */
    boolean errorShown;

    private TileListeners clickListeners;
    private LayoutParams tileLayoutParams;
    /**
     * Count passed to the top-sites loader.
     */
    private int tileLimit = 3;

    public MainPageAdapter(TileListeners clickListeners) {
        this.clickListeners = clickListeners;

        setHasStableIds(false);

        popularSites = new ArrayList<>();
        bookmarks = new ArrayList<>();
        tileLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getItemCount() {
        // Example: 3 popular sites and 2 tiles give 4 + 3 + 2 = 9 positions: 0 widgets, 1
        // separator, 2 to 4 popular, 5 favorites separator, 6 and 7 tiles, 8 the blank cell.
        return getHeaderCount() + popularSites.size() + bookmarks.size();
    }

    // Типы итемов: 0 - виджеты, 1 - плитка, 2 - разделитель
    @Override
    public int getItemViewType(int position) {
        // Operator precedence groups the condition as (position 1 with popular sites) or the
        // favorites separator; with no popular sites the favorites separator is itself at 1, so
        // position 1 is a separator either way.
        if (position == 0)
            return 0;
        else if (position == 1 && !hasNoPopularSites() ||
                position == getFavoritesSeparatorIndex()) {
            return 2;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhoneItemViewHolder holder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type outside 0 to 2 leaves holder null.
        switch (viewType) {
            case 0:
                View widgetContainer = inflater.inflate(R.layout.item_main_page_widgets, parent, false);
                holder = new WidgetViewHolder(widgetContainer,
                        clickListeners.weatherClick, clickListeners.newsClick,
                        clickListeners.cityClick, clickListeners.currencyClick);

                break;
            case 1:
                View view = inflater.inflate(R.layout.item_main_page_bookmark, parent, false);
                holder = new BookmarkViewHolder(view);
                break;
            case 2:
                View headerView = inflater.inflate(R.layout.item_main_page_separator, parent, false);
                holder = new SeparatorViewHolder(headerView);
                break;
        }

        return holder;
    }

    /**
     * Works in two steps, each ending in notifyDataSetChanged: the popular list is replaced with
     * the loader's result, then the tile manager loads asynchronously and the adapter takes its
     * tiles list. Both setTileLimit and the handler's sync call this.
     */
    public final void loadPopularSites() {
        TopSitesLoader.getInstance().load(tileLimit, new TopSitesLoadListener() {
            @Override
            public void onLoaded(List<PageItem> pages) {
                final MainPageAdapter adapter = MainPageAdapter.this;
                adapter.popularSites = pages;
                adapter.notifyDataSetChanged();
                TileManager.getInstance().loadTilesAsync(new TileCallback() {
                    @Override
                    public void onComplete() {
                        Logger.logInfo("updateTiles %s", Thread.currentThread());
                        adapter.bookmarks = TileManager.getInstance().tiles;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Counts the non-tile cells: widget row, favorites separator and blank trailing cell, plus the
     * popular separator when there are popular sites.
     */
    private int getHeaderCount() {
        return hasNoPopularSites() ? 3 : 4;
    }

    public final boolean hasNoPopularSites() {
        return popularSites.size() == 0;
    }

    /**
     * The position just before the first tile: with 3 popular sites it is 4 + 3 - 2 = 5; with none
     * it is 3 + 0 - 2 = 1.
     */
    public final int getFavoritesSeparatorIndex() {
        return getHeaderCount() + popularSites.size() - 2;
    }

    /**
     * Tile index for an adapter position: with 3 popular sites, position 6 gives 6 - 1 - 5 = 0.
     */
    public final int toBookmarkIndex(int position) {
        return position - 1 - getFavoritesSeparatorIndex();
    }

    /**
     * With popular sites the header count is 4, so position 2 gives index 0; only meaningful
     * between the two separators.
     */
    public final int toPopularIndex(int position) {
        return position - getHeaderCount() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhoneItemViewHolder holder = (PhoneItemViewHolder) viewHolder;

        switch (getItemViewType(position)) {
            case 0:
                WidgetViewHolder widgetHolder = (WidgetViewHolder) holder;

                // Widget contents appear only once all three widgets have loaded; otherwise every
                // child but the progress bar is hidden.
                if (MainPageState.weatherLoaded && MainPageState.currencyLoaded && MainPageState.newsLoaded) {
                    setChildrenVisibility((ViewGroup) widgetHolder.itemView, View.VISIBLE, R.id.common_progress_bar);
                    widgetHolder.progressBar.setVisibility(View.GONE);

                    widgetHolder.weatherImage.setImageResource(WeatherIcons.getWeatherIcon(MainPageState.weatherCode));

                    widgetHolder.temperatureText.setText(String.format("%s\u00b0", MainPageState.temperature));
                    widgetHolder.descriptionText.setText(MainPageState.weatherSummary);
                    widgetHolder.cityText.setText(MainPageState.cityName);
                    widgetHolder.allNewsText.setText(LocaleStrings.getInstance().getString(R.string.all_news));

                    final List<NewsData.Cluster> news = MainPageState.news;

                    // Only the first news cluster's title is shown; an empty title leaves the
                    // view's previous text as it was.
                    if (news != null && !news.isEmpty()) {
                        final String title = news.get(0).getTitle();

                        if (!TextUtils.isEmpty(title))
                            widgetHolder.newsText.setText(title);
                    }

                    widgetHolder.firstCourseValue.setText("$ " + MainPageState.usdRate);
                    widgetHolder.secondCourseValue.setText("\u20ac " + MainPageState.eurRate);
                    setTrendArrow(MainPageState.usdChange, widgetHolder.firstCourseArrow);
                    setTrendArrow(MainPageState.eurChange, widgetHolder.secondCourseArrow);
                    widgetHolder.itemView.setBackgroundResource(itemBackground);
                } else {
                    setChildrenVisibility((ViewGroup) widgetHolder.itemView, View.INVISIBLE, R.id.common_progress_bar);
                    // errorShown is consumed on this bind: after a failed load the spinner is
                    // hidden instead of shown, and the flag is cleared so the next incomplete bind
                    // shows the spinner again.
                    if (errorShown) {
                        widgetHolder.progressBar.setVisibility(View.GONE);
                        errorShown = false;
                    } else {
                        widgetHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                // The blank trailing cell is checked first because it also lies past the favorites
                // separator; it gets no image, text, background or listeners.
                if (position == getItemCount() - 1) {
                    BookmarkViewHolder bookmarkHolder = (BookmarkViewHolder) holder;
                    bookmarkHolder.icon.setImageDrawable(null);
                    bookmarkHolder.title.setText("");
                    bookmarkHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

                    holder.itemView.setOnDragListener(null);
                    holder.itemView.setOnLongClickListener(null);
                } else if (position > getFavoritesSeparatorIndex()) {
                    final Tile tile = bookmarks.get(toBookmarkIndex(position));

                    BookmarkViewHolder bookmarkHolder = (BookmarkViewHolder) holder;

                    if (tile.type == TileType.BOOKMARK) {
                        bookmarkHolder.icon.setImageResource(SiteIcons.iconResFor(tile.url));
                        bookmarkHolder.title.setText(tile.title);
                    }

                    bookmarkHolder.itemView.setBackgroundResource(itemBackground);

                    // Only the user's tiles get the drag and long-click listeners.
                    holder.itemView.setOnDragListener(clickListeners.tileDragListener);
                    holder.itemView.setOnLongClickListener(clickListeners.tileLongClick);

                    holder.resetAppearance();
                    holder.itemView.setPressed(false);
                } else {
                    final PageItem tile = popularSites.get(toPopularIndex(position));

                    BookmarkViewHolder bookmarkHolder = (BookmarkViewHolder) holder;

                    bookmarkHolder.icon.setImageResource(SiteIcons.iconResFor(tile.url));
                    bookmarkHolder.title.setText(tile.title);
                    bookmarkHolder.itemView.setBackgroundResource(itemBackground);

                    holder.resetAppearance();

                    holder.itemView.setPressed(false);

                    // Cleared because a recycled view may still hold the listeners set while it
                    // showed a user tile.
                    holder.itemView.setOnDragListener(null);
                    holder.itemView.setOnLongClickListener(null);
                }

                // All tiles share one LayoutParams object: the first bind whose view already has a
                // width makes it a square of that width for every tile after. Until some view has
                // been laid out, the width read here is 0 and tiles stay MATCH_PARENT.
                final int measuredWidth = holder.itemView.getWidth();

                if (measuredWidth > 0 && tileLayoutParams.width == LayoutParams.MATCH_PARENT) {
                    tileLayoutParams.width = measuredWidth;
                    tileLayoutParams.height = measuredWidth;
                }

                holder.itemView.setLayoutParams(tileLayoutParams);
                break;
            case 2:
                SeparatorViewHolder separatorHolder = (SeparatorViewHolder) holder;

                String title = LocaleStrings.getInstance().getString(R.string.main_page_popular_separator_title);

                // Both separators bind here; the favorites title replaces the popular one only at
                // the favorites position.
                if (position == getFavoritesSeparatorIndex()) {
                    title = LocaleStrings.getInstance().getString(R.string.main_page_favorite_separator_title);
                }

                separatorHolder.title.setText(title);
                break;
        }
    }

    // Рекурсивный обход дочерних Views для установки требуемого visibility у всех View кроме той, у которой <code>idToExclude</code>
    private void setChildrenVisibility(ViewGroup groupRoot, int visibility, int idToExclude) {
        // Children are handled before a group's own visibility is set, and a child with the
        // excluded id is skipped with its whole subtree.
        int childViewCount = groupRoot.getChildCount();

        for (int i = 0; i < childViewCount; i++) {
            View childView = groupRoot.getChildAt(i);

            if (childView.getId() != idToExclude) {
                if (childView instanceof ViewGroup)
                    setChildrenVisibility((ViewGroup) childView, visibility, idToExclude);

                childView.setVisibility(visibility);
            }
        }
    }

    /**
     * Zero hides the arrow; a positive value shows the up image and a negative one the down image.
     */
    private static void setTrendArrow(float trendValue, ImageView trendView) {
        if (trendValue == 0) {
            trendView.setVisibility(View.INVISIBLE);
        } else {
            trendView.setVisibility(View.VISIBLE);

            if (trendValue > 0) {
                trendView.setImageResource(R.drawable.img_currency_arrow_up);
            } else if (trendValue < 0) {
                trendView.setImageResource(R.drawable.img_currency_arrow_down);
            }
        }
    }

    /**
     * A new limit triggers a full reload.
     */
    public final void setTileLimit(int tileLimit) {
        this.tileLimit = tileLimit;
        loadPopularSites();
    }
}
