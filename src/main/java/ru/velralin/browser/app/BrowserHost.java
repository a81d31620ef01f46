/*
 * Implemented by MainActivity, it gives the engine, the router and the fragments access to the
 * activity, the current tab's WebView, tab closing and the shared AppSettings, plus whatever
 * LibProvider adds.
 */
package ru.velralin.browser.app;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.quarevel.lib.app.LibProvider;

import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.BrowserUiController2;

/**
 * What the main activity offers to the engine, the router and the fragments.
 */
public interface BrowserHost extends LibProvider {

    BrowserController getEngine();

    FragmentActivity getActivity();

    /** The screen router. */
    BrowserUiController2 getFragments();

    /** The one AppSettings of the running browser. */
    AppSettings getAppSettings();

    void closeTab(Tab tab);

    /** The current tab's WebView, or null. */
    WebView getWebView();
}
