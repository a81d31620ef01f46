/*
 * Owns one WebView per tab, set up in the constructor, and the state the rest of the browser reads
 * from it: address, title, icon, progress, load state, safe-surf verdict and screenshot position.
 * TabWebViewClient and TabChromeClient write that state as a page loads, then call
 * engine.onTabChanged or the UI's update methods so the views follow. onPageStarted resets the
 * per-page fields and starts a safe-surf check. onReceivedError sets loadState, which
 * onPageFinished reads to choose between writing history with the form script and showing the
 * error overlay. destroy releases the WebView; webView is null afterwards, and most methods then
 * do nothing.
 */
package ru.velralin.browser.engine;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarevel.lib.cache.LocaleStrings;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.velralin.browser.adblock.AdBlockFilter;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.safesurf.SafeSurfCallback;
import ru.velralin.browser.safesurf.SafeSurfCheckerHolder;
import ru.velralin.browser.safesurf.CheckTask;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.savepages.ResourceInterceptor;
import ru.velralin.browser.statistics.StatisticsManager;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.tabs.JavaScriptFormInterface;
import ru.velralin.browser.tabs.SafeSurfTexts;
import ru.velralin.browser.tabs.TabType;
import ru.velralin.browser.ui.DialogActionListener;
import ru.velralin.browser.ui.GeolocationPromptDialog;
import ru.velralin.browser.ui.PermissionPromptDialog;
import ru.velralin.browser.ui.bookmarks.BookmarkStatus;
import ru.velralin.browser.ui.swiper.ScreenshotSwiper;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.browser.util.ToastUtils;
import ru.velralin.sibnet_browser.R;

/**
 * One browser tab: its WebView with the clients that report to the engine and the UI, and the
 * tab's UI state.
 */
public class Tab {

    /** loadState of a page that loaded. */
    public static final int LOADED = -12345;
    /** loadState of a page that failed without a network. */
    public static final int NO_CONNECTION = -12348;

    /**
     * Shared by all tabs; each constructor takes the next value, so ids start at 1 and are not
     * reused while the process lives.
     */
    private static long nextId = 1;

    final BrowserController engine;
    public final long id;
    public WebView webView;
    public View contentView;
    public View errorLayout;
    public View savedPageView;
    public BrowserScrollContainer scrollContainer;
    public SafeSurfTexts safeSurf;
    public WebView subWindowWebView;
    public View subWindowView;
    public ScreenshotSwiper screenshotSwiper;
    public boolean inForeground;
    public boolean safeMode;
    public boolean needsRefresh;
    public boolean pendingSearch;
    /**
     * Set before a swipe navigation. It makes moveSwiper skip its step and updateScreenshots keep
     * the swiper's list, and updateScreenshots clears it.
     */
    public boolean pendingCapture;
    public boolean finished;
    /**
     * Holds LOADED, NO_CONNECTION or the errorCode passed to onReceivedError; onPageStarted sets
     * it back to LOADED for each new page.
     */
    public int loadState = LOADED;
    public int progress;
    public int headState;
    /**
     * Stays PENDING until the check's callback runs; refreshView does nothing while it is PENDING.
     */
    public SafeSurfVerdict safeSurfVerdict = SafeSurfVerdict.PENDING;
    /**
     * goBack, goForward, refresh and shouldOverrideUrlLoading set this; it is logged together with
     * the verdict of the page that follows.
     */
    public TransitionType transitionType = TransitionType.MANUAL;
    /**
     * new Handler() binds to the looper of the constructing thread, so a Tab must be built on a
     * thread that has one.
     */
    public final Handler handler = new Handler();
    public final BookmarkStatus bookmarkState = new BookmarkStatus();
    public Bitmap icon;
    /**
     * Starts empty, so isStartPage is true until the first page starts.
     */
    public String url = "";
    public String title;
    public SslError sslError;
    public ResourceInterceptor resourceInterceptor;
    CheckTask checkTask;
    final JavaScriptFormInterface formInterface;

    Tab(BrowserController engine) {
        this.engine = engine;
        this.id = nextId++;
        BrowserWebView view = new BrowserWebView(engine.getActivity());
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        // With multiple windows supported, window requests reach onCreateWindow, which refuses any
        // that no user gesture made.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setGeolocationEnabled(true);
        // Incognito is read once, when the tab is created; changing it later does not change the
        // form saving of existing tabs.
        settings.setSaveFormData(!engine.getSettings().incognito);
        view.setWebViewClient(new TabWebViewClient());
        view.setWebChromeClient(new TabChromeClient());
        formInterface = new JavaScriptFormInterface(engine.getHost(), view);
        // Scripts in the page reach formInterface under the name JSInterface.
        view.addJavascriptInterface(formInterface, "JSInterface");
        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String fileUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The last argument is the tab's page address, read at the moment the download
                // starts.
                UrlTracker.trackUrl(Tab.this.engine.getActivity(), fileUrl, userAgent, contentDisposition, mimeType, url);
                ToastUtils.showToast(Tab.this.engine.getActivity(), R.string.download_pending);
            }
        });
        this.webView = view;
        this.safeSurf = new SafeSurfTexts(engine, engine.getActivity());
    }

    public String getUrl() {
        return url;
    }

    /** True while the tab shows the start page (no page loaded yet). */
    public boolean isStartPage() {
        return UrlUtils.isBlank(url);
    }

    public String getTitle() {
        // title stays null from onPageStarted until onReceivedTitle or onPageFinished fills it;
        // until then the address is shown.
        return title != null ? title : url;
    }

    public Bitmap getFavicon() {
        return icon;
    }

    public Bitmap getThumbnail() {
        Bitmap poster = null;
        if (webView != null && webView.getWidth() > 0 && webView.getHeight() > 0) {
            // RGB_565 uses two bytes per pixel and has no alpha, so a 1080 x 1920 view takes
            // 4,147,200 bytes. A destroyed or not yet measured view gives null.
            poster = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
            ((BrowserWebView) webView).drawTo(new android.graphics.Canvas(poster));
        }
        return poster;
    }

    public int getProgress() {
        return progress;
    }

    /** 0 plain, 1 secure, 2 mixed content, 3 bad certificate. */
    public int getSecurityState() {
        // A certificate error wins over every other case, including a page that is not https.
        if (sslError != null) {
            return 3;
        }
        if (url != null && url.startsWith("https:")) {
            // An https page with a certificate object gives 1 and one without gives 2; any other
            // scheme, or a null url, falls through to 0.
            return webView != null && webView.getCertificate() == null ? 2 : 1;
        }
        return 0;
    }

    public SslError getSslError() {
        return sslError;
    }

    public View getMainView() {
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public void goBack() {
        if (canGoBack()) {
            // Set before the navigation, so the safe-surf callback for the page that arrives logs
            // BACK_FORWARD.
            transitionType = TransitionType.BACK_FORWARD;
            // The swiper moves one step before the WebView navigates; goForward uses +1.
            moveSwiper(-1);
            webView.goBack();
        }
    }

    public void goForward() {
        if (canGoForward()) {
            transitionType = TransitionType.BACK_FORWARD;
            moveSwiper(1);
            webView.goForward();
        }
    }

    /** A back or forward step that no swipe made moves the screenshot swiper along (a swipe sets pendingCapture first). */
    private void moveSwiper(int step) {
        ScreenshotSwiper swiper = screenshotSwiper;
        // Only the foreground tab's swiper moves, and not when a swipe has already moved it.
        if (swiper != null && inForeground && !pendingCapture) {
            int position = swiper.currentPosition + step;
            // Steps past either end are ignored: position 0 with step -1 gives -1, and nothing
            // changes.
            if (position >= 0 && position < swiper.screenshots.size()) {
                swiper.switchToPage(position);
            }
        }
    }

    /**
     * A loaded page of the current tab: the swiper takes the tab's history after a new navigation
     * (a swipe or a back/forward step has already moved it), and a page without a stored
     * screenshot is captured once it has drawn.
     */
    void updateScreenshots() {
        ScreenshotSwiper swiper = screenshotSwiper;
        // Pages with a service address never touch the swiper.
        if (swiper == null || !inForeground || webView == null || UrlUtils.isServiceUrl(url)) {
            return;
        }
        WebBackForwardList history = webView.copyBackForwardList();
        // After a swipe the swiper's list is already right, so the flag is used up here, once per
        // load.
        if (pendingCapture) {
            pendingCapture = false;
        } else if (history.getCurrentIndex() == history.getSize() - 1) {
            List<String> urls = new ArrayList<String>();
            for (int i = 0; i < history.getSize(); i++) {
                String item = history.getItemAtIndex(i).getUrl();
                // Service addresses are dropped, so swiper positions can differ from history
                // indices.
                if (!UrlUtils.isServiceUrl(item)) {
                    urls.add(item);
                }
            }
            swiper.updateScreenshots(urls);
        }
        int position = swiper.currentPosition;
        if (position >= 0 && position < swiper.screenshots.size() && swiper.screenshots.get(position).index == 0) {
            swiper.manager.sendCaptureRequest(this, url, true);
        }
    }

    public void refresh() {
        if (webView != null) {
            transitionType = TransitionType.RELOAD;
            webView.reload();
        }
    }

    /** Brings the overlay in line with the tab's load state and verdict. */
    public void refreshView() {
        // The overlay is updated only when the view exists, page info is present, the url is not
        // null and a verdict has arrived.
        if (contentView != null && safeSurf.pageInfo != null && url != null && safeSurfVerdict != SafeSurfVerdict.PENDING) {
            safeSurf.onPageStateChanged(this);
        }
    }

    public void onActivated() {
        if (webView != null) {
            webView.onResume();
        }
        bookmarkState.updateState(url);
    }

    public void updateLayout() {
        if (contentView != null) {
            contentView.requestLayout();
        }
    }

    void destroy() {
        if (checkTask != null) {
            // A running check is cancelled; its callback also tests webView, so a late result does
            // nothing.
            checkTask.cancel(true);
        }
        if (webView != null) {
            // The WebView is taken out of its parent before destroy, so the view tree does not
            // keep a destroyed view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            // A null webView marks the tab as destroyed; the getters and actions test for it.
            webView = null;
        }
    }

    /** Asks the safe-surf checker about the page, then updates the overlay. */
    void checkSafeSurf(final String pageUrl) {
        // Only one check runs at a time; a new page cancels the one for the page before.
        if (checkTask != null) {
            checkTask.cancel(true);
        }
        safeSurfVerdict = SafeSurfVerdict.PENDING;
        // The overlay goes back to the normal state until the new verdict arrives.
        safeSurf.state = TabType.NORMAL;
        checkTask = new CheckTask(SafeSurfCheckerHolder.getInstance(), pageUrl, new SafeSurfCallback() {
            @Override
            public void onResult(String target, SafeSurfVerdict verdict) {
                // A result is dropped if the tab was destroyed or has moved to another address
                // since. With a check started for A and the tab now on B, A's verdict is ignored.
                if (webView != null && target.equals(url)) {
                    safeSurfVerdict = verdict;
                    // DANGER, ILLEGAL and UNWANTED turn safe mode on; every other verdict turns it
                    // off.
                    safeMode = verdict == SafeSurfVerdict.DANGER || verdict == SafeSurfVerdict.ILLEGAL || verdict == SafeSurfVerdict.UNWANTED;
                    StatisticsManager.getInstance().client.logOpenTab(url, null, null, null, null, transitionType, String.valueOf(id), verdict, false);
                    refreshView();
                    engine.onTabChanged(Tab.this);
                }
            }
        }, pageUrl);
        checkTask.execute();
    }

    /** Writes one visit of the page into the history. */
    void writeVisit() {
        // Incognito tabs, and any address that is not http or https, are never written to history.
        if (engine.getSettings().incognito || !android.webkit.URLUtil.isNetworkUrl(url)) {
            return;
        }
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put(HistoryColumn.URL.toString(), url);
        values.put(HistoryColumn.TITLE.toString(), getTitle());
        values.put(HistoryColumn.DATE.toString(), now);
        values.put(HistoryColumn.CREATED.toString(), now);
        values.put(HistoryColumn.VISITS.toString(), 1);
        values.put(HistoryColumn.ITEM_TYPE.toString(), 0);
        values.put(HistoryColumn.SYSTEM_ID.toString(), -1L);
        values.put(HistoryColumn.ORDER_NUMBER.toString(), -1);
        values.put(HistoryColumn.TILE_TYPE.toString(), HistorySchema.bookmarkOrdinal);
        values.put(HistoryColumn.BG_COLOR.toString(), 0);
        values.put(HistoryColumn.TILE_ID.toString(), 0);
        values.put(HistoryColumn.TITLE_MODIFIED.toString(), 0);
        values.put(HistoryColumn.URL_READABLE.toString(), ChildModeChecker.toReadableUrl(url));
        // Child mode writes to a separate table URI; the same URI is used for the insert and the
        // update.
        Uri uri = ChildModeChecker.isChildMode(engine.getActivity()) ? DataHistoryProvider.childRowsUri : DataHistoryProvider.historyUri;
        ContentResolver resolver = engine.getActivity().getContentResolver();
        if (ContentUris.parseId(resolver.insert(uri, values)) == -1) {
            // One row per address (the unique index): a page visited before moves to this visit.
            String where = HistoryColumn.URL + " = ? AND " + HistoryColumn.ITEM_TYPE + " = 0";
            String[] args = new String[]{url};
            // The stored visit count is read and raised by one, so 4 becomes 5; if no row is
            // found, VISITS stays at 1.
            Cursor cursor = resolver.query(uri, new String[]{HistoryColumn.VISITS.toString()}, where, args, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    values.put(HistoryColumn.VISITS.toString(), cursor.getInt(0) + 1);
                }
                cursor.close();
            }
            // CREATED is removed so that the row keeps its first-visit time, while the date, title
            // and other columns take this visit's values.
            values.remove(HistoryColumn.CREATED.toString());
            resolver.update(uri, values, where, args);
        }
    }

    final class TabWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            // The address is set at start, so a safe-surf result for this page matches url in its
            // callback.
            url = pageUrl;
            title = null;
            icon = favicon;
            finished = false;
            sslError = null;
            // Clears the error of the page before; onReceivedError may set it again before
            // onPageFinished reads it.
            loadState = LOADED;
            bookmarkState.updateState(pageUrl);
            // Other schemes start no check, so the verdict of the page before stays in place.
            if (android.webkit.URLUtil.isNetworkUrl(pageUrl)) {
                checkSafeSurf(pageUrl);
            }
            engine.onTabChanged(Tab.this);
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            url = pageUrl;
            finished = true;
            // A title from onReceivedTitle is kept; the view's own title is used only when none
            // has arrived.
            if (title == null) {
                title = view.getTitle();
            }
            // LOADED means no error came during this load, so the visit is recorded and the form
            // script is injected; otherwise the overlay shows the error state.
            if (loadState == LOADED) {
                writeVisit();
                formInterface.injectScriptFile();
            } else {
                safeSurf.onPageStateChanged(Tab.this);
            }
            engine.onTabChanged(Tab.this);
            updateScreenshots();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The choice is made when the error arrives: with a network the WebView's code is
            // kept, without one NO_CONNECTION.
            loadState = engine.isNetworkAvailable() ? errorCode : NO_CONNECTION;
            StatsEvents.logShowCantLoadRequest(failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String requestUrl = request.getUrl().toString();
            // WebView calls this off the UI thread. The saved-page interceptor goes first, and any
            // response it gives wins over the ad filter.
            if (resourceInterceptor != null) {
                WebResourceResponse response = resourceInterceptor.intercept(requestUrl);
                if (response != null) {
                    return response;
                }
            }
            Pattern rule = AdBlockFilter.INSTANCE.findMatch(requestUrl);
            if (rule != null) {
                StatsEvents.logAdBlock(requestUrl, rule.pattern());
                // A blocked request gets an empty text body in place of the network load;
                // returning null lets WebView load the request as usual.
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
            // Every override check counts as LINK; the engine's answer decides whether WebView
            // loads the address itself (false) or not (true).
            transitionType = TransitionType.LINK;
            return engine.handleExternalUrl(linkUrl);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Set before the user chooses, so getSecurityState gives 3 for this page even after
            // Continue; onPageStarted clears it.
            sslError = error;
            LocaleStrings strings = LocaleStrings.getInstance();
            // Continue, Go back and cancelling the dialog each end in proceed or cancel on the
            // handler; the certificate button passes the handler on to showSslError.
            new AlertDialog.Builder(engine.getActivity())
                    .setTitle(strings.getString(R.string.security_warning))
                    .setMessage(strings.getString(R.string.ssl_warnings_header))
                    .setPositiveButton(strings.getString(R.string.ssl_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    })
                    .setNeutralButton(strings.getString(R.string.view_certificate), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            engine.getDialogs().showSslError(view, handler, error);
                        }
                    })
                    .setNegativeButton(strings.getString(R.string.ssl_go_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.cancel();
                        }
                    })
                    .show();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            BrowserDialogs dialogs = engine.getDialogs();
            HttpAuthRequest request = new HttpAuthRequest(engine.getActivity(), host, realm,
                    new AuthCredentialsListener(dialogs, handler),
                    new AuthCancelListener(dialogs, handler, Tab.this));
            // Stored on the dialogs object so that code outside this client can reach the open
            // request.
            dialogs.pendingHttpAuth = request;
            request.show();
        }
    }

    final class TabChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress = newProgress;
            engine.getUi().updateProgress(Tab.this);
            // From 70 % progress on, the overlay is refreshed before the page finishes.
            if (newProgress >= 70) {
                refreshView();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            title = pageTitle;
            engine.getUi().updateTabTitle(Tab.this);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap favicon) {
            icon = favicon;
            engine.getUi().updateTabIcon(Tab.this);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The activity's requested orientation at this moment is passed along with the view.
            engine.getUi().showCustomView(view, engine.getActivity().getRequestedOrientation(), callback);
        }

        @Override
        public void onHideCustomView() {
            engine.getUi().hideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return engine.getUi().getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return engine.getUi().getVideoLoadingProgressView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returning false refuses the window, so only windows opened by a user gesture are
            // created.
            if (!isUserGesture) {
                return false;
            }
            // The popup gets a plain WebViewClient, so its pages skip this tab's filtering and
            // history. It shares this chrome client, so its close and prompts come back here.
            BrowserWebView popup = new BrowserWebView(engine.getActivity());
            popup.getSettings().setJavaScriptEnabled(true);
            popup.setWebViewClient(new WebViewClient());
            popup.setWebChromeClient(this);
            engine.getUi().attachSubWindow(Tab.this, popup);
            ((ViewGroup) contentView).addView(subWindowView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popup);
            // The popup is handed to WebView through the transport, and sending the message
            // completes the window opening.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Only a window opened through onCreateWindow is removed and destroyed; without one
            // the call does nothing.
            if (subWindowView != null) {
                ((ViewGroup) subWindowView.getParent()).removeView(subWindowView);
                subWindowView = null;
                subWindowWebView = null;
                window.destroy();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            final ViewGroup root = engine.inflateDialogShell();
            final GeolocationPromptDialog dialog = new GeolocationPromptDialog(root);
            dialog.messageText.setText(LocaleStrings.getInstance().getString(R.string.geolocation_prompt_message) + " " + origin);
            dialog.setListener(new DialogActionListener() {
                @Override
                public void onCancel() {
                    // The remember box decides whether WebView keeps the answer; the callback runs
                    // before the shell is removed.
                    callback.invoke(origin, false, dialog.rememberCheckBox.isChecked());
                    engine.removeDialogShell(root);
                }

                @Override
                public void onOk() {
                    callback.invoke(origin, true, dialog.rememberCheckBox.isChecked());
                    engine.removeDialogShell(root);
                }
            });
            dialog.show();
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            final ViewGroup root = engine.inflateDialogShell();
            PermissionPromptDialog dialog = new PermissionPromptDialog(root);
            dialog.messageText.setText(LocaleStrings.getInstance().getString(R.string.permission_prompt_message) + " " + request.getOrigin().getHost());
            dialog.setListener(new DialogActionListener() {
                @Override
                public void onCancel() {
                    request.deny();
                    engine.removeDialogShell(root);
                }

                @Override
                public void onOk() {
                    // Grants every resource the page asked for in this request.
                    request.grant(request.getResources());
                    engine.removeDialogShell(root);
                }
            });
            dialog.show();
        }
    }
}
