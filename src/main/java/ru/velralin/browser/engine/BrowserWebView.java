/*
 * Keeps the clients it is given so that the getters can return them, and can paint its visible
 * area into any canvas. Tab sets its clients through these setters and uses drawTo for tab
 * thumbnails.
 */
package ru.velralin.browser.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that keeps its own client references (WebView has no getters before API 26).
 */
public class BrowserWebView extends WebView {

    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public BrowserWebView(Context context) {
        super(context);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /** Draws the visible page into a canvas (tab screenshots). */
    public void drawTo(Canvas canvas) {
        // draw() places the content at its scroll offset, so the canvas is first shifted back.
        // Scrolled to y 800, the row at 800 lands at 0. The second translate restores the caller's
        // canvas.
        canvas.translate(-getScrollX(), -getScrollY());
        draw(canvas);
        canvas.translate(getScrollX(), getScrollY());
    }
}
