/*
 * Shadows WebView so that saveWebArchive only records the requested basename and callback in
 * static fields; the test then writes the file itself and calls the callback.
 */
package ru.velralin.browser.savepages;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView that takes archive requests as the real one does, so that a test can answer them as
 * the WebView would: write the file and hand the callback its name (or null on failure).
 */
@Implements(WebView.class)
public class ArchivingWebView extends ShadowWebView {

	/**
	 * Static, so they hold the latest request across WebView instances until a test resets them.
	 */
	static String requestedPath;
	static ValueCallback<String> pendingCallback;

	@Implementation
	protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
		requestedPath = basename;
		pendingCallback = callback;
	}
}
