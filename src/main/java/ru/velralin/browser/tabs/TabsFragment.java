/*
 * Shows the open tabs as a horizontal carousel, with a current-page counter, a page count and a
 * new-tab button. Carousel positions run one ahead of tab indexes: getCurrentTabPosition adds 1,
 * and swipe dismissal and the page counter subtract it. Position 0 and the last position cannot be
 * swiped away. onCreate builds the listeners and the adapter; onCreateView wires up the layout
 * manager, the item animator, swipe-to-dismiss and the snapping scroll handling. refresh re-syncs
 * items, size, counter and scroll position on resume and whenever the switcher is shown again.
 */
package ru.velralin.browser.tabs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quarevel.lib.util.LayoutListeners;

import java.util.List;

import ru.velralin.browser.carousel.CarouselAdapter;
import ru.velralin.browser.carousel.CarouselAnimationCallback;
import ru.velralin.browser.carousel.CarouselItemAnimator;
import ru.velralin.browser.carousel.CarouselItemListener;
import ru.velralin.browser.carousel.CarouselLayoutManager;
import ru.velralin.browser.carousel.CarouselRecyclerView;
import ru.velralin.browser.carousel.DismissCallback;
import ru.velralin.browser.carousel.PageSelectedListener;
import ru.velralin.browser.carousel.ScrollStateListener;
import ru.velralin.browser.carousel.ScrollStateLoggers;
import ru.velralin.browser.carousel.SwipeDismissTouchListener;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.head.SearchInputView;
import ru.velralin.sibnet_browser.R;

public class TabsFragment extends BaseSearchFragment {

    private View rootView;
    CarouselRecyclerView carouselView;
    /**
     * Forwards scroll events to the swipe-dismiss logic; it is set once the touch listener exists,
     * and each call checks it for null first.
     */
    RecyclerView.OnScrollListener scrollListener;
    CarouselItemAnimator itemAnimator;
    CarouselLayoutManager layoutManager;
    CarouselAdapter carouselAdapter;
    private TextView currentPageText;
    private TextView pagesCountText;
    View newTabButton;
    private View pagesNumberLayout;

    private View.OnClickListener newTabClickListener;
    /**
     * Recomputes page size on layout passes; it is attached for a limited number of passes after
     * the first layout and each time the switcher is shown.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Looks up the switcher by its tag; returns null if it was never added.
     */
    public static TabsFragment findTabsFragment(FragmentManager fragmentManager) {
        return (TabsFragment) fragmentManager.findFragmentByTag("tabs_fragment");
    }

    /**
     * Adds the switcher to the top container under the same tag when none is found. commit is
     * asynchronous, so the new instance cannot be found by tag until the transaction has run.
     */
    public static TabsFragment getOrCreate(FragmentManager fragmentManager) {
        TabsFragment fragment = findTabsFragment(fragmentManager);
        if (fragment == null) {
            fragment = new TabsFragment();
            fragmentManager.beginTransaction().replace(R.id.ui_main_top_container, fragment, "tabs_fragment").commit();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newTabClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (view == newTabButton) {
                    getAppHost().getFragments().hideTabs();
                    getTabManager().openNewTab();
                }

            }
        };

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                updateCarouselSize();
            }
        };

        carouselAdapter = new CarouselAdapter();
        carouselAdapter.itemListener = new CarouselItemListener() {
            @Override
            public final void onItemClick(int pos) {
                // The switcher is hidden first, then the tapped tab is selected; the position is
                // passed to the tab manager unchanged.
                getAppHost().getFragments().hideTabs();
                getTabManager().selectTab(pos);
            }

            @Override
            public final void onDeleteClick(int pos) {
                getTabManager().closeTab(pos);
                // Reports the closed tab's row as removed, so the carousel closes the gap left by the
                // removed tab.
                carouselAdapter.notifyTabRemoved(pos);
            }
        };

        // Items are set here once, from the engine's tab list; refresh sets them again each time
        // the switcher is resumed or shown.
        carouselAdapter.setItems(getTabManager().getTabs());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.ui_tabs_fragment, container, false);

        currentPageText = (TextView) rootView.findViewById(R.id.ui_tabs_txt_current_page);
        pagesCountText = (TextView) rootView.findViewById(R.id.ui_tabs_txt_pages_count);
        newTabButton = rootView.findViewById(R.id.ui_tabs_btn_new_tab);
        newTabButton.setOnClickListener(newTabClickListener);
        pagesNumberLayout = rootView.findViewById(R.id.ui_tabs_pages_number_layout);
        if (rootView != null) {
            carouselView = (CarouselRecyclerView) rootView.findViewById(R.id.ui_tabs_pages);
            carouselView.setHasFixedSize(false);
            layoutManager = new CarouselLayoutManager(getActivity());
            layoutManager.carouselView = carouselView;
            layoutManager.pageListener = new PageSelectedListener() {
                @Override
                public final void onPageSelected(int position)
                {
                    // Turns the centred carousel position into a tab index; updatePageCounter adds
                    // 1 for display, so position 3 shows page 3.
                    updatePageCounter(position - 1);
                }

            };

            // The adapter is attached only after the first layout pass, once updateCarouselSize
            // has measured the pages.
            LayoutListeners.addOneShotLayoutListener(carouselView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout()
                {
                    updateCarouselSize();
                    carouselView.setAdapter(carouselAdapter);
                    // No page is laid out yet, so the snap aims at the current tab too; the second
                    // call jumps straight to it, using the +1 offset from getCurrentTabPosition.
                    layoutManager.smoothScrollTo(getCurrentTabPosition());
                    layoutManager.scrollToPosition(getCurrentTabPosition());
                    // Later layout passes keep updating the size through layoutListener, up to the
                    // limit given to addLimitedLayoutListener.
                    LayoutListeners.addLimitedLayoutListener(carouselView, layoutListener, 6);
                }

            });
            carouselView.setLayoutManager(layoutManager);


            itemAnimator = new CarouselItemAnimator();
            // When item animations finish, the counter is updated from the current position and
            // the carousel snaps back onto that position, for example after a page is dismissed.
            itemAnimator.translationOffset = -1400.0F;itemAnimator.callback = new CarouselAnimationCallback() {
                @Override
                public final void onAnimationsFinished()
                {
                    int position = layoutManager.getCurrentPosition();
                    updatePageCounter(position - 1);
                    layoutManager.smoothScrollTo(layoutManager.getCurrentPosition());
                }

            };
            carouselView.setItemAnimator(itemAnimator);

            final SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener(carouselView, new DismissCallback() {
                // Only the centred page may be swiped away, never the first or the last item
                @Override
                public final boolean canDismiss(int position) {
                    // A dismissal already in progress blocks a new one; the flag is shared through
                    // ScrollStateLoggers and cleared in onItemsDismissed.
                    if (ScrollStateLoggers.getInstance().dismissing) {
                        return false;
                    }

                    if (carouselAdapter != null) {
                        int center = layoutManager.findCenterPosition();
                        // Besides being centred, the page must not be mid-animation; e.g. with 5
                        // items, only positions 1 to 3 can be swiped.
                        if (position != center
                                || itemAnimator.isRunning()
                                || position <= 0
                                || position >= carouselAdapter.getItemCount() - 1)
                        {
                            return false;
                        }
                    }

                    ScrollStateLoggers.getInstance().dismissing = true;
                    return true;
                }

                @Override
                public final void onItemsDismissed(int[] positions) {
                    // Each dismissed carousel position maps to tab index position - 1, and the
                    // fade is switched off before the removal is reported to the adapter.
                    int count = positions.length;

                    for (int index = 0; index < count; ++index) {
                        int position = positions[index];
                        // Position 0 ends the handling at once, without closing any tab.
                        if (position == 0) {
                            return;
                        }

                        getTabManager().closeTab(position - 1);
                        itemAnimator.fadeEnabled = false;
                        carouselAdapter.notifyTabRemoved(position - 1);
                    }

                    ScrollStateLoggers.getInstance().dismissing = false;
                }

            });
            carouselView.setOnTouchListener(touchListener);
            carouselView.addDismissTouchListener(touchListener);
            scrollListener = new ScrollStateListener(touchListener);
            carouselView.setOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int xd, int yd) {
                    if (scrollListener != null) {
                        scrollListener.onScrolled(recyclerView, xd, yd);
                    }

                    CarouselLayoutManager lm = layoutManager;
                    long nowMs = System.currentTimeMillis();
                    // Velocity is pixels per millisecond since the previous scroll event; e.g. 30
                    // px over 10 ms gives 3.0.
                    lm.velocityX = (float) xd / (float) (nowMs - lm.lastEventTime);
                    lm.lastEventTime = nowMs;
                    // After the user lets go and the scroll is nearly still, the carousel snaps
                    // using the last scroll delta. Otherwise, reaching the first or last position
                    // clears settled and snaps with a zero delta.
                    if (!lm.settled && lm.released && lm.isNearStill()) {
                        lm.trySnap(xd);
                    }
                    else
                    {
                        int n = lm.findCenterPosition();
                        if (n == 0 || n == lm.getLastIndex()) {
                            lm.settled = false;
                            lm.trySnap(0);
                        }
                    }
                }

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                    CarouselLayoutManager lm = layoutManager;
                    // The page counter is updated only once a settled scroll stops.
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE && lm.settled && lm.pageListener != null) {
                        lm.pageListener.onPageSelected(lm.getCurrentPosition());
                    }

                    // The counter update happens before the event is forwarded to the
                    // swipe-dismiss scroll listener.
                    if (scrollListener != null) {
                        scrollListener.onScrollStateChanged(recyclerView, scrollState);
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden)
        {
            // Showing the switcher again re-syncs the carousel and attaches the size listener
            // again, for a limited number of passes.
            refresh();
            LayoutListeners.addLimitedLayoutListener(carouselView, layoutListener, 6);
        }
    }

    public final void refresh()
    {
        // Does nothing until the switcher is attached, because getView and the resources are
        // needed below.
        if(isAdded())
        {
            carouselAdapter.setItems(getTabs());
            updateCarouselSize();
            // The address field gives its focus to the switcher: the head must not take that for
            // the user leaving the field, which closes the switcher.
            View focused = getView().getRootView().findFocus();
            if (focused instanceof SearchInputView) {
                ((SearchInputView) focused).ignoreFocusLoss = true;
            }
            // The switcher's own view takes focus only after the address field has been flagged.
            getView().requestFocus();
            // The counter gets the plain tab index and the scroll gets the carousel position one
            // higher; e.g. the third tab gives counter text 3 and scroll position 3.
            updatePageCounter(getTabs().indexOf(getCurrentTab()));
            scrollCarouselTo(getCurrentTabPosition());
        }
    }

    /**
     * Shows the switcher again, fading it in, after closeTabList hid it; a newly added one is
     * already shown.
     */
    public final void animateOpen()
    {
        if(isHidden())
        {
            getFragmentManagerCompat().beginTransaction().setCustomAnimations(android.R.anim.fade_in, 0).show(this).commit();
        }
    }

    final void updateCarouselSize()
    {
        int pagesWidth = getAppHost().getFragments().getVisibleWidth();
        int pagesHeight = getAppHost().getFragments().getVisibleHeight();
        // In landscape each page takes half the screen width; in portrait it
        // takes 70%, e.g. 1080 px wide gives 756 px.
        float scale = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.5F : 0.7F;
        int pageWidth = (int)(scale * (float)pagesWidth);
        // Page height is the visible height minus the counter row and the new-tab button; e.g.
        // 1600 minus 80 and 120 gives 1400. Until those views are laid out, their heights count as
        // 0.
        int pageHeight = pagesHeight - pagesNumberLayout.getHeight() - newTabButton.getHeight();
        CarouselLayoutManager lm = layoutManager;
        lm.itemWidth = pageWidth;
        lm.itemHeight = pageHeight;
        layoutManager.centerX = pagesWidth;
        // Rebinds every item so the pages pick up the new size.
        carouselAdapter.notifyDataSetChanged();
    }

    private void updatePageCounter(int position)
    {
        List pages = getTabs();
        int pageCount = pages.size();
        pagesCountText.setText(String.valueOf(pageCount));
        // With no tabs, the current-page text is cleared while the count shows 0.
        if(pageCount > 0)
        {
            currentPageText.setText(String.valueOf(position + 1));
        }
        else
        {
            currentPageText.setText("");
        }

    }

    protected final BrowserController getTabManager() {
        return getAppHost().getEngine();
    }

    private List<Tab> getTabs() {
        return getTabManager().getTabs();
    }

    private Tab getCurrentTab() {
        return getTabManager().getCurrentTab();
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        // The centred position is read before the rotation relayout, so the same page is centred
        // again once the new sizes apply.
        final int previousCenter = layoutManager.findCenterPosition();
        LayoutListeners.addOneShotLayoutListener(carouselView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                updateCarouselSize();
                scrollCarouselTo(previousCenter);
            }

        });
    }

    private void scrollCarouselTo(final int position) {
        // Posting puts the scroll on the carousel's message queue, behind work already queued
        // there.
        carouselView.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPosition(position);
            }
        });
    }

    final int getCurrentTabPosition() {
        List tabs = getTabs();
        Tab currentPage = getCurrentTab();
        // indexOf returns -1 when the current tab is not in the list, so the position is then 0.
        return tabs.indexOf(currentPage) + 1;
    }

}
