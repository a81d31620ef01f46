/*
 * Builds the phone start page as one RecyclerView grid fed by MainPageAdapter, and turns tile
 * gestures into TileManager changes and handler messages. A long press starts a platform drag that
 * carries the tile's holder as local state and posts message 1001. Each tile's drag listener swaps
 * tiles as the shadow enters them, and the dragged tile's listener ends the drag by posting 1002,
 * restoring the tile and saving the tiles. A drop on the delete zone posts 2000 with the tile's
 * adapter position. The page asks for fresh data on start, when shown again and on pull to
 * refresh.
 */
package ru.velralin.browser.ui.mainpage;

import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.themes.BookmarkStyle;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.sibnet_browser.R;

/**
 * Phone start page: the widgets row, the popular sites and the user's tiles in one grid. Tiles can
 * be dragged to reorder them or onto the delete zone to remove them; pulling down refreshes.
 */
public class MainPageFragment extends MainPageBaseFragment {

    /**
     * Tag under which the page is added and later found; findFragment depends on it.
     */
    private static final String MAIN_PAGE_FRAGMENT = "main_page_fragment";
    /**
     * Grid width in spans; the span lookup below gives view type 1 one span and every other row
     * all of them.
     */
    private static final int COLUMNS = 3;
    /**
     * Set while an added fragment's commit is pending (findFragmentByTag cannot see it yet), so a
     * second attach in the same pass adds no second page; cleared in onAttach.
     */
    private static boolean hasPendingInstance;

    public MainPageAdapter adapter;
    public View deleteZoneView;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    /**
     * Returns null when no page has been added or its add transaction has not run yet.
     */
    public static MainPageFragment findFragment(FragmentManager fm) {
        return (MainPageFragment) fm.findFragmentByTag(MAIN_PAGE_FRAGMENT);
    }

    /**
     * Returns the existing page, or schedules the add of a new one into the web tab container and
     * returns it. If the flag is still set and no page can be found yet, it returns null, so
     * callers must cope with a null page.
     */
    public static MainPageFragment getOrCreateFragment(FragmentManager fm) {
        MainPageFragment fragment = findFragment(fm);
        if (fragment == null && !hasPendingInstance) {
            fragment = new MainPageFragment();
            hasPendingInstance = true;
            fm.beginTransaction().add(R.id.ui_main_web_tab_container, fragment, MAIN_PAGE_FRAGMENT).commit();
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hasPendingInstance = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners are built here because the adapter takes them at construction. They read
        // recyclerView only when an event fires, and onCreateView has set it by then.
        final View.OnLongClickListener tileLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The holder becomes the drag's local state, which lets every drag listener,
                // including the delete zone's, find the dragged tile.
                final PhoneItemViewHolder holder = (PhoneItemViewHolder) recyclerView.getChildViewHolder(v);
                // The clip data is empty and unused. The holder is passed as local state, which
                // only reaches listeners in this same activity. Flags 0 means a plain drag.
                v.startDrag(ClipData.newPlainText("", ""), new BookmarkDragShadow(holder), holder, 0);
                handler.sendEmptyMessage(1001);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        };

        final View.OnDragListener tileDragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                final PhoneItemViewHolder dragged = (PhoneItemViewHolder) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The dragged tile takes the place of the tile it enters.
                        final int from = dragged.getAdapterPosition();
                        // The tile under the shadow. For example, dragging from position 6 onto
                        // position 7 gives from 6 and to 7.
                        final int to = recyclerView.getChildAdapterPosition(v);
                        // Both ends must be user tiles, so the drag never moves the widgets, the
                        // popular sites, the separator or the trailing placeholder. The model and
                        // the adapter are moved in the same step, so dragged.getAdapterPosition()
                        // already reports the new place on the next enter.
                        if (from != to && isTilePosition(from) && isTilePosition(to)) {
                            TileManager.getInstance().moveTile(adapter.toBookmarkIndex(from), adapter.toBookmarkIndex(to));
                            adapter.notifyItemMoved(from, to);
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // Every tile hears the end; only the dragged one finishes the drag.
                        if (v == dragged.itemView) {
                            // Because of the check above, 1002 is sent once per drag rather than
                            // once for every tile.
                            handler.sendEmptyMessage(1002);
                            dragged.resetAppearance();
                            // Rebinds the dragged tile at its final position.
                            adapter.notifyItemChanged(dragged.getAdapterPosition());
                            // Swaps change the tile order only in memory; it is saved once, at the
                            // end of the drag, not on each swap.
                            TileManager.getInstance().saveTilesAsync(null);
                        }
                        break;
                }
                // A view keeps receiving events of a drag only if it returned true to
                // ACTION_DRAG_STARTED, so every action answers true.
                return true;
            }
        };

        // Created once for each fragment instance, so the adapter outlives view recreation; the
        // other click listeners come from the base class.
        adapter = new MainPageAdapter(new TileListeners(weatherClickListener, financeClickListener, tileLongClick,
                newsClickListener, cityClickListener, tileDragListener));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.ui_main_page_fragment, container, false);

        deleteZoneView = view.findViewById(R.id.ui_main_page_delete_zone);
        deleteZoneView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Only a drop counts, and the method returns true so the zone receives the drop
                // after DRAG_STARTED.
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    final PhoneItemViewHolder dragged = (PhoneItemViewHolder) event.getLocalState();
                    final Message message = handler.obtainMessage(2000);
                    // arg1 is the adapter position, not a bookmark index.
                    message.arg1 = dragged.getAdapterPosition();
                    handler.sendMessage(message);
                }
                return true;
            }
        });

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.ui_main_page_swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StatsEvents.logPullToRefresh();
                scheduleUpdate();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.ui_main_page_recycler);
        layoutManager = new GridLayoutManager(getActivity(), COLUMNS);
        // The widgets row and the separators take the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 takes one span, so three such cells share a row; every other type fills
                // the row alone.
                return adapter.getItemViewType(position) == 1 ? 1 : COLUMNS;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager and its span lookup are set before the adapter, so the first layout
        // already uses three columns.
        recyclerView.setAdapter(adapter);
        // the tiles take the current skin's bookmark style, as the tablet page does on creation
        setTheme(SkinManager.getCurrent().selectBookmarkStyle(KMApplication.isSearchMode()));

        // Clicks are routed by position: user tiles open their bookmark, and positions above 1 and
        // below the favorites separator open a popular site. Positions 0 and 1 and the separator
        // open nothing.
        final View.OnClickListener tileClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = recyclerView.getChildAdapterPosition(v);
                if (isTilePosition(position))
                    openWidgetUrl(adapter.bookmarks.get(adapter.toBookmarkIndex(position)).url, UrlSourceType.BOOKMARKS_ON_START_PAGE);
                else if (position > 1 && position < adapter.getFavoritesSeparatorIndex())
                    openWidgetUrl(adapter.popularSites.get(adapter.toPopularIndex(position)).url, UrlSourceType.POPULAR_PHONE);
            }
        };
        // The click listener is added only to bookmark holders as they attach and removed from
        // every child as it detaches, so a recycled view of another type never keeps it.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (recyclerView.getChildViewHolder(view) instanceof BookmarkViewHolder)
                    view.setOnClickListener(tileClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes each time the page becomes visible with its activity.
        scheduleUpdate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onStart, so the refresh is triggered here as
        // well.
        if (!hidden)
            scheduleUpdate();
    }

    /**
     * A user tile: after the favorites separator and before the trailing placeholder.
     */
    private boolean isTilePosition(int position) {
        // Example: with 12 items and the separator at 5, positions 6 to 10 are tiles and 11 is the
        // placeholder.
        return position > adapter.getFavoritesSeparatorIndex() && position < adapter.getItemCount() - 1;
    }

    @Override
    public void applyTheme(BookmarkStyle theme) {
        adapter.itemBackground = theme.getBookmarkBackground();
        // Rebinds every row so the visible tiles pick up the new background.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Handler createHandler() {
        // The handler keeps this fragment, and it receives messages 1001, 1002 and 2000.
        return new MainPageHandler(this);
    }

    /**
     * The widgets row shows the first headline only.
     */
    @Override
    public int getNewsCount() {
        return 1;
    }
}
