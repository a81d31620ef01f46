package ru.velralin.browser.ui.swiper;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.UrlUtils;
import ru.velralin.sibnet_browser.R;

/**
 * Swiper over screenshots of the current tab's history. Swiping to a neighbouring screenshot navigates the tab
 * back or forward, and screenshots of visited pages are captured again when they become stale.
 */
public final class ScreenshotSwiper {
    /* Current user page */
    public int currentPosition = 0;
    /* Controller of browser */
    public BrowserController browser;
    /* List of suitable screenshots */
    public List<Screenshot> screenshots = new ArrayList<Screenshot>();
    /* Pager showing the screenshots */
    public ViewPagerHacky pager;
    /* Captures, stores and deletes screenshots */
    public ScreenshotManager manager;
    /* Adapter supplying screenshot views to the pager */
    public ImagePagerAdapter adapter;
    /* Turns page changes into back/forward navigation */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /* Bezel swipe detector used by the pager */
    private BezelSwipeDetector swipeDetector;
    /* Parent view containing the pager */
    private View view;
    
    /* Runs the delayed hide and unlock commands */
    Handler handler;

    /* Current device orientation */
    protected int orientation;
    
    /* Messages for the delayed actions */
    private static final int HideCurrentScreenshot = 1;
    /**
     * Both messages are posted to the same handler; the ids only need to differ from each other.
     */
    private static final int ReleaseViewPagerLock = 2;
    
    /**
     * Runs when the delayed release message arrives, 800 ms after the pager was locked in
     * selectPage.
     */
    private void releaseLockForViewPager () {
        pager.setLock(false);
    }
    
    /* 
     * Called when user swipe to other screenshot (and url) */
    private void selectPage(int position) {
    	
    	/* cancel the scheduled hide and lock the pager for a moment */
        ScreenshotSwiper.this.cancelHideScheduled();
        // The pager stays locked while the tab starts navigating, so a second swipe cannot land
        // before this one is handled.
        pager.setLock(true);
        handler.sendEmptyMessageDelayed(ReleaseViewPagerLock, 800);
        
        // Reads the slot being left, so this must run before currentPosition is moved to the new
        // position at the end.
        Screenshot shot = screenshots.get(currentPosition);
        Tab tab = browser.getCurrentTab();
        
        // The flag is set before any capture is queued.
        tab.pendingCapture = true;
        // An index of 0 means the screenshot has no database id yet, so a fresh capture is
        // requested instead of a staleness check.
        if (tab.finished && shot.index == 0) {
        	/* page is loaded and its screenshot is not stored yet: capture it */
            manager.sendCaptureRequest(tab, shot.key, false);
            
        } else if (!tab.finished) {
        	/* page is still loading: recapture only if the stored screenshot is stale */
            manager.captureIfStale(screenshots.get(currentPosition), tab);
        }

        // Only the direction matters: a jump of several pages still navigates the tab by a single
        // history step.
        if (currentPosition - position > 0) {
        	/* only if backwarding is allowed */
            Tab tab2 = browser.getCurrentTab();
            if (tab2.canGoBack()) {
            	tab2.goBack();
            }
            
        } else if (currentPosition - position < 0) {
        	/* only if forwarding is allowed */
            Tab tab2 = browser.getCurrentTab();
            if (tab2.canGoForward()) {
                tab2.goForward();
            }
        }

        // A blank page at the end of the list is dropped when the user swipes away from it.
        if (currentPosition == screenshots.size() - 1) {
            removeCurrentScreenshot();
        }

        currentPosition = position;
        // The new screenshot is hidden 2 s later, after the page behind it has had time to show.
        hideCurrentScreenshotDelayed(2000);
    }
   
    /**
     * Required point of entry
     * 
     * @param controller    browser controller
     * @param view          parent view containing the screenshot pager.
     */
    public ScreenshotSwiper(BrowserController controller, View view) {
        browser = controller;
        this.view = view;
        manager = new ScreenshotManager(this, browser);

        // This handler is created on the constructing thread and needs that thread to have a
        // Looper.
        handler = new Handler() {
        	
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) { 
                case HideCurrentScreenshot:
                    hideCurrentScreenshotCommand ();
                    break;
                
                case ReleaseViewPagerLock:
                	releaseLockForViewPager ();
                	break;
                }
            }
        };
        
        // Kept so that updateLayout can compare against it and reload the adapter views
        // only on a real change.
        orientation = browser.getContext().getResources().getConfiguration().orientation;
        
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            private boolean wasDragging;
            private boolean scrollPending;
            private boolean selectionPending;
            private int selectedPage;
            private boolean settled;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll callback after a drag starts is handled; this shows one
                // neighbour and then waits for the next drag.
                if (scrollPending) {  
                	/* first scroll of a drag: show the neighbouring screenshot in the drag direction */
                	if (0.5f > positionOffset) {
                        adapter.updateMatrix(currentPosition + 1);
                        setScreenshotVisible(currentPosition + 1, true);
                	} else {
                        adapter.updateMatrix(currentPosition - 1);
                        setScreenshotVisible(currentPosition - 1, true);
                	}
                    scrollPending = false;
                }
            }

            /**
             * Called when page flip completed.
             */
            @Override
            public void onPageSelected(int position) {
            	
                // If an earlier selection was never committed because the pager did not settle, it
                // is applied now so no navigation is lost.
                if (selectionPending) { 
                    selectPage(selectedPage);
                    selectionPending = false;
                }

                // the selection is committed once the pager has settled in idle state
                selectionPending = true;
                selectedPage = position;
                commitSelection ();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging marks only the start of a drag; any other state clears wasDragging, so
                // the next drag starts again.
                if (!wasDragging && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    wasDragging = true;
                    scrollPending = true;
                } else {
                    wasDragging = false;
                }
                switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    pager.setInIdle(true);
                    settled = true;
                    commitSelection ();
                    break;
                    
                case ViewPager.SCROLL_STATE_DRAGGING:
                    pager.setInIdle(false);
                    settled = false;
                    break;
                }
            }
            
            // selects the pending page once the pager is settled
            private void commitSelection () {
                // Runs from both onPageSelected and the idle state, whichever comes second;
                // selectPage runs once per swipe.
                if (selectionPending && settled) {
                    selectPage(selectedPage);
                    selectionPending = false;
                    settled = false;
                }
            }
        };
        
        pager = (ViewPagerHacky) this.view.findViewById(R.id.ui_main_screenshot_pager);
        adapter = new ImagePagerAdapter(this.view.getContext(), screenshots, this);
        pager.setAdapter(adapter);
        // Reflection on a private ViewPager field; if the field is missing or cannot be read, the
        // default fling distance is kept.
        try {
        	// quadruple the fling distance of the pager
            Field f = ViewPager.class.getDeclaredField("mFlingDistance");
            f.setAccessible(true);
            int distance = f.getInt(pager);
            f.setInt(pager, distance * 4);
            
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        
        swipeDetector = new BezelSwipeDetector(this.view.getContext());
        pager.setBezelSwipeDetector(swipeDetector);
        pager.setScreenshotSwiper(this);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    
    protected final float getHeaderHeight () {
        float headerHeight = browser.getContext().getResources().getDimension(R.dimen.head_layout_height);
        return headerHeight;
    }
    
    /**
     * Syncs the screenshot list with the given urls and jumps to the last page.
     * @param urls, urls of the tab's history.
     */
    public final void updateScreenshots(List<String> urls) {
        int sizeBefore = screenshots.size();

        for (int i = 0, size = urls.size(); i < size; i++) {
            String url = urls.get(i);
            // Slots that already exist are reused and replaced only when the url differs after
            // stripUrlPrefix.
            if (i < sizeBefore && !screenshots.isEmpty()) {
            	/* existing slot with another url: replace its screenshot */
                if (!stripUrlPrefix(screenshots.get(i).key).equals(stripUrlPrefix(url))) {
                    Screenshot oldShot = screenshots.get(i);
                    Screenshot s = new Screenshot();
                    s.key = url;
                    s.tabId = browser.getCurrentTab().id;
                    manager.deleteScreenshot(oldShot);
                    screenshots.set(i, s);
                    adapter.reload(i);                    
                }
                
            } else { /* url beyond the current list: append it */
                Screenshot s = new Screenshot();
                s.key = url;
                s.tabId = browser.getCurrentTab().id;
                screenshots.add(s);
            }
        }
        
        // When the history got shorter, the tail is deleted from the end so the indices still to
        // be removed stay valid.
        if (sizeBefore > urls.size()) {
            for (int i = screenshots.size() - 1; i >= urls.size(); i--) {
                manager.deleteScreenshot(screenshots.get(i));
                screenshots.remove(i);
                adapter.releaseScreenshot(i);
            }
        }

        int pageToJump = screenshots.size() - 1;
        // The listener is detached so that jumping to the last page does not count as a user swipe
        // and trigger navigation.
        pager.removeOnPageChangeListener(pageChangeListener);
        adapter.notifyDataSetChanged();
        setCurrentPosition(pageToJump);
        setScreenshotVisible(pageToJump, false);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * this function identify orientation change and restore internal state for it.
     */
    public final void updateLayout() {
        // Bounds are refreshed on every call; screenshots are reloaded only when the orientation
        // actually changed.
        swipeDetector.updateBounds();
        int currentOrientation = browser.getContext().getResources().getConfiguration().orientation;
        if (currentOrientation != orientation) {
            orientation = currentOrientation;
            int count = screenshots.size();
            for (int i = 0; i < count; i++) {
            	adapter.reload(i);                    
            }
        }
    }
    
    public final void setCurrentPosition(int position) {
        pager.setCurrentItem(position, false);
        currentPosition = position;
    }
    
    /**
     * Switches to the given page without navigating the tab.
     */
    public final void switchToPage(int position) {
        Tab tab = browser.getCurrentTab();
        tab.pendingCapture = true;
        
        // if url not loaded yet
        if (!tab.finished) {
            manager.captureIfStale(screenshots.get(currentPosition), tab);
        }
        
        // The listener is detached so this jump changes the page without navigating the tab.
        pager.removeOnPageChangeListener(pageChangeListener);
        if (currentPosition == screenshots.size() - 1) {
            removeCurrentScreenshot();
        }
        pager.setCurrentItem(position, false);
        pager.addOnPageChangeListener(pageChangeListener);
        currentPosition = position;
    }
    
    final void removeCurrentScreenshot() {
        // Only blank pages are removed; any other screenshot at currentPosition stays in the list.
        if (UrlUtils.isBlank(screenshots.get(currentPosition).key)) {
            screenshots.remove(currentPosition);
            adapter.releaseScreenshot(currentPosition);
            adapter.notifyDataSetChanged();
        }
    }
    
    public final void setScreenshotVisible(int position, boolean visible) {
        View iv = adapter.getViewAt(position);
        if (iv != null) {
            if (visible) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Hides the current screenshot if the position is valid.
     */
    private void hideCurrentScreenshotCommand () {
        // Guards against the list having shrunk between the scheduling and the delayed message.
        if (currentPosition >= 0 && currentPosition < screenshots.size()) {
            setScreenshotVisible(currentPosition, false);
        }        
    }
 
    /**
     * Schedules hiding the current screenshot.
     * @param timeout delay in milliseconds
     */
    public final void hideCurrentScreenshotDelayed(int timeout) {
        handler.sendEmptyMessageDelayed(HideCurrentScreenshot, timeout);
    }
    
    /**
     * if scheduling hiding - cancel that scheduling
     */
    public final void cancelHideScheduled() {
        if (handler.hasMessages(HideCurrentScreenshot)) {
            handler.removeMessages(HideCurrentScreenshot);
        }        
    }
    
    public static String stripUrlPrefix(String url) {
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }
        if (url.startsWith("www.")) {
            url = url.substring(4);
        } else if (url.startsWith("www2.")) {
            url = url.substring(5);
        } else if (url.startsWith("www3.")) {
            url = url.substring(5);
        }

        return url;
    }    
}
