/*
 * Coordinates screenshot capture for the swiper. sendCaptureRequest and captureIfStale post
 * Screenshot messages to dispatchHandler, a ScreenshotHandler, which calls back
 * recaptureTabScreenshot (what 1) or captureScreenshot (what 2). Those draw the tab into a bitmap
 * with captureBitmap, fill in scroll, content height, time, orientation and error-view state, and
 * post the screenshot with the same code to captureHandler. Screenshot rows are read and deleted
 * here through DatabaseHelper, and each deletion posts a one-item list update (what 3) to
 * captureHandler.
 */
package ru.velralin.browser.ui.swiper;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.common.android.db.TableSchema;
import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.BrowserWebView;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.TabList;
import ru.velralin.browser.engine.UrlUtils;
import com.quarevel.lib.util.Logger;
import ru.velralin.sibnet_browser.R;

public final class ScreenshotManager {
	/* Controller of screenshot swiper */
    ScreenshotSwiper swiper;
    /**
     * Source of the current tab, the tab list, the database, the context and the main page view
     * used while capturing.
     */
    private BrowserController browser;
    /* Stores screenshot bitmaps on disk */
    BitmapDiskCache fileStore;
    public DatabaseHelper database;
    
    /* Receives screenshot list updates and captured screenshots */
    private Handler captureHandler;
    /* Receives capture requests */
    private Handler dispatchHandler;

    /**
     * Required parameters
     * @param swiper    current screenshot swiper
     * @param browser   current browser controller.
     */
    public ScreenshotManager(ScreenshotSwiper swiper, BrowserController browser) {
        this.swiper = swiper;
        this.browser = browser;

        // Both handlers hold this manager: captureHandler receives finished captures and list
        // updates, and dispatchHandler receives capture requests.
        captureHandler = new SwiperHandler(this);
        dispatchHandler = new ScreenshotHandler(this);
        
        database = this.browser.getDatabase();        
        // The disk cache is given the application context, not the browser's context.
        fileStore = new BitmapDiskCache(this.browser.getContext().getApplicationContext());
    }

    /**
     * Queues a capture of the tab's page. The adapter position of the screenshot is the
     * history index without blank pages.
     * @param tab           tab to capture
     * @param url           url of the screenshot
     * @param usePostDelay  delay the request by 300 ms
     */
    public final void sendCaptureRequest(Tab tab, String url, boolean usePostDelay) {
        // The long tab id is narrowed to int for this screenshot, while captureScreenshot stores
        // the full long id.
        int tabId = (int) tab.id;

        // Tabs without a WebView get no request at all.
        if (tab.webView != null) {
            Screenshot s = new Screenshot();
            s.key = url;
            s.tabId = tabId;
            
            
            WebBackForwardList list = tab.webView.copyBackForwardList();
            
            if (list != null) {
                int cnt = 0;
                int curIndex = list.getCurrentIndex();
                int size = list.getSize();
                // Counts blank history entries before the current one, so that position matches
                // the swiper list, which has no blank pages. Example: history [blank, a, b] with
                // current index 2 gives cnt 1 and position 1.
                for (int i = 0; i < curIndex && i < size; ++i) {
                    if (UrlUtils.isBlank(list.getItemAtIndex(i).getUrl())) {
                        ++cnt;
                    }
                }
                s.position = curIndex - cnt;
                
            } else {
                // Without a history list the position is -1, which the insert and update tasks'
                // range check treats as no slot.
                s.position = -1;
            }
            
            Message message = Message.obtain();
            // Code 1 makes ScreenshotHandler call recaptureTabScreenshot, which looks the tab up
            // by tabId, so the capture still hits this tab if another one became current.
            message.what = 1;
            message.obj = s;

            if (usePostDelay) {
                // Delays the capture by 300 ms, for example to let the page draw before it is
                // captured.
                dispatchHandler.sendMessageDelayed(message, 300);
                
            } else {
                dispatchHandler.sendMessage(message);
            }
        }
    }

    /**
     * Posts the list as a what 3 message to captureHandler; the same list object is sent, without
     * a copy.
     */
    public final void postScreenshotsUpdate(List<Screenshot> screenshots) {
        Message m = Message.obtain();
        m.what = 3;
        m.obj = screenshots;
        captureHandler.sendMessage(m);
    }

    private void postScreenshotUpdate(Screenshot screenshot) {
        List<Screenshot> screenshots = new ArrayList<Screenshot>(1);
        screenshots.add(screenshot);
        postScreenshotsUpdate(screenshots);
    }
    
    /**
     * Builds one screenshot per key, in key order, so the result index equals the key index. Empty
     * keys get a blank screenshot with key "" and no query. Other keys are looked up by tab id,
     * url and the key's index as adapter_pos. A key without a matching row gets a new screenshot
     * carrying only that key.
     */
    public final List<Screenshot> getScreenshots(List<String> keys, Tab tab) {
        List<Screenshot> screenshots = new ArrayList<Screenshot>();
        Screenshot screenshot;

        long tabId = tab.id;
            
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            
            if (TextUtils.isEmpty(key)) { 
                /* empty url: no database lookup */
                screenshot = new Screenshot();
                screenshot.key = "";
                
            } else { /* load actual data */
                Map<String, String> params = new HashMap<String, String>();
                params.put("tab_id", String.valueOf(tabId));
                params.put("url", key);
                params.put("adapter_pos", String.valueOf(i));

                screenshot = (Screenshot) database.queryOne(ScreenshotTable.getInstance(), params);
                if (screenshot == null) {
                    screenshot = new Screenshot();
                    screenshot.key = key;
                }
            }
            screenshots.add(screenshot);
        }

        // The readable database is closed once, after all lookups.
        database.getReadableDatabase().close();

        return screenshots;
    }

    /**
     * Deletes only the screenshot's row, by id, with a synchronous write on the calling thread. It
     * closes the database, then posts a one-item update for the removed screenshot.
     */
    public final void deleteScreenshot(Screenshot screenshot) {

        SQLiteDatabase db = database.getWritableDatabase();

        TableSchema dataHandler = screenshot.getTable();
        String where = dataHandler.getIdColumn() + " = ?";
        String[] whereArgs = new String[] { String.valueOf(screenshot.getId()) };
        int nLines = db.delete(dataHandler.getTableName(), where, whereArgs);

        db.close();
        Logger.log("Deleted result:[%d] entity:[%s]", nLines, screenshot);

        postScreenshotUpdate(screenshot);
    }

    /**
     * Captures the page again if it scrolled, its content height changed noticeably,
     * the screenshot is older than 30 minutes or the error view was hidden.
     * @param tab 
     */
    protected final void captureIfStale(Screenshot device, Tab tab) {
        // Blank pages are never recaptured.
        if (UrlUtils.isBlank(device.key)) {
            return;
        }

        boolean needCapture = false;
        boolean scrollChanged = false;
        boolean contentChanged = false;
        boolean screenshotToOld = false;
        boolean errorViewHided = false;

        /* page was scrolled. */
        if (device.scrollY != tab.webView.getScrollY() || 
            device.scrollX != tab.webView.getScrollX()) {
            
            scrollChanged = true;
            needCapture = true;
        }
        
        int contentHeight = tab.webView.getContentHeight();
        int height = device.contentHeight;
        // The content height must change by more than a fifth of the stored height. Example:
        // stored 1000 gives deltaY 200, so 1150 keeps the screenshot and 1250 triggers a
        // recapture. A stored height of 0 makes any other height trigger.
        int deltaY = height / 5;
        /* have change site structure. */
        if (height != contentHeight && Math.abs(height - contentHeight) > deltaY) {
            contentChanged = true;
            needCapture = true;
        }

        /* update after 30 min. */
        if (System.currentTimeMillis() - device.lastUsedAt > 1800000L) {
            screenshotToOld = true;
            needCapture = true;
        }
        
        // This triggers only when the stored screenshot showed the error view and the tab no
        // longer shows it, not the other way round.
        if (device.errorViewShown && device.errorViewShown != hasErrorView(tab)) {
            errorViewHided = true;
            needCapture = true;
        }
        if (needCapture) {
            String.format("need retake screenshot: " +
            "scrollChanged = %s, contentChanged = %s, screenshotToOld = %s," +
            "errorViewHided = %s", scrollChanged, contentChanged, screenshotToOld, 
            errorViewHided);
            
            // The update is posted before key and position are overwritten with the tab's current
            // url and position.
            postScreenshotUpdate(device);
            // The same object is reused for the new capture, now tagged with the tab's current url
            // and the swiper's current position.
            device.key = tab.getUrl();
            device.position = swiper.currentPosition;
            
            Message message = Message.obtain();
            // Code 2 leads to captureScreenshot, which captures the current tab rather than
            // looking up device.tabId.
            message.what = 2;
            message.obj = device;
            dispatchHandler.sendMessage(message);
        }
    }

    /**
     * Captures whatever tab is current and overwrites device.tabId with that tab's id. Nothing is
     * posted if captureBitmap returns null or the tab has no WebView.
     */
    public final void captureScreenshot(Screenshot device) {
        Tab tab = browser.getCurrentTab();
        Bitmap bitmap = captureBitmap(tab);
        WebView webView = tab.webView;
        if (bitmap != null && webView != null) {
            device.tabId = tab.id;
            device.scrollX = webView.getScrollX();
            device.scrollY = webView.getScrollY();
            device.contentHeight = webView.getContentHeight();
            device.lastUsedAt = System.currentTimeMillis();
            device.orientation = swiper.orientation;
            device.bitmap = bitmap;
            device.errorViewShown = hasErrorView(tab);

            Message m = Message.obtain();
            // Code 2 tells captureHandler that this result came from a current-tab capture.
            m.what = 2;
            m.obj = device;
            captureHandler.sendMessage(m);
        }
    }

    /**
     * Finds the tab whose id equals the screenshot's tabId in the tab list. If the tab is gone or
     * no bitmap could be drawn, nothing is posted, and tabId is kept as it is.
     */
    public final void recaptureTabScreenshot(Screenshot screenshot) {
        TabList tabList = browser.getTabList();
        long id = screenshot.tabId;
        Tab tab = null;
        for (Tab o : tabList.tabs) {
            if (o.id == id) {
                tab = o;
                break;
            }
        }

        if (tab != null) {
            Bitmap bitmap = captureBitmap(tab);
            WebView webView = tab.webView;
            if (bitmap != null && webView != null) {
                screenshot.scrollX = webView.getScrollX();
                screenshot.scrollY = webView.getScrollY();
                screenshot.contentHeight = webView.getContentHeight();
                screenshot.lastUsedAt = System.currentTimeMillis();
                screenshot.bitmap = bitmap;
                screenshot.orientation = swiper.orientation;
                screenshot.errorViewShown = hasErrorView(tab);

                Message m = Message.obtain();
                // Code 1 marks the result as a recapture of a specific tab for captureHandler.
                m.what = 1;
                m.obj = screenshot;
                captureHandler.sendMessage(m);
            }
        }
    }

    /**
     * True only when the tab's content view has the error layout and that layout is VISIBLE; a
     * GONE or INVISIBLE layout counts as no error.
     */
    private static boolean hasErrorView(Tab tab) {
        View errorView = tab.contentView.findViewById(R.id.tab_error_layout);
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null when the tab has no WebView or the WebView is not laid out (zero width or
     * height). Otherwise it draws the visible area into a bitmap of the WebView's size, shifted by
     * the scroll offset.
     */
    private Bitmap captureBitmap(Tab tab) {
        WebView webView = tab.webView;
        long start = System.currentTimeMillis();

        Bitmap bmp = null;
        if (webView == null) {
            bmp = null;
            
        } else if (webView.getHeight() == 0 || webView.getWidth() == 0) {
            bmp = null;
            
        } else {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs about 8.3 MB per
            // capture.
            bmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(),
                    Bitmap.Config.ARGB_8888);

            String url = tab.getUrl();
            
            Logger.logWarn("capture url:%s", url);

            Canvas canvas = new Canvas(bmp);
            int x = webView.getScrollX();
            int y = webView.getScrollY();
            int top = 0;

            if (UrlUtils.isBlank(url)) {
                // the start page is shifted by the header height instead of the scroll position
                y = (int) tab.contentView.getResources().getDimension(R.dimen.head_layout_height) + top;
            }

            // Saving and restoring the canvas undoes the translation, and setBitmap(null) then
            // detaches the finished bitmap from the canvas.
            int count = canvas.save();
            canvas.translate(-x, -y);
            
            View errorView = tab.contentView.findViewById(R.id.tab_error_layout);
            // Drawing order of preference: a visible error layout first, then the main page view
            // for blank urls, then the page itself. BrowserWebView pages use their own drawTo.
            if (hasErrorView(tab)) {
                errorView.draw(canvas);

            } else if (url != null && UrlUtils.isBlank(url)) {
                browser.getMainPage().getView().draw(canvas);

            } else {
                if(webView instanceof BrowserWebView) {
                    ((BrowserWebView)webView).drawTo(canvas);
                } else {
                    webView.draw(canvas);
                }
            }
            canvas.restoreToCount(count);
            canvas.setBitmap(null);
        }

        return bmp;
    }
}
