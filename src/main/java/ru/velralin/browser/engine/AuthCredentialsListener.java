/*
 * Completes an HTTP auth prompt with the user's entries: it stores them on the host's WebView,
 * lets the request proceed, then clears the pending request.
 */
package ru.velralin.browser.engine;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

final class AuthCredentialsListener implements AuthCredentialsCallback {
	final HttpAuthHandler handler;
	private final BrowserDialogs dialogs;

	AuthCredentialsListener(final BrowserDialogs dialogs, final HttpAuthHandler handler) {
		this.dialogs = dialogs;
		this.handler = handler;
	}

	@Override
	public void onCredentials(final String aHost, final String aRealm, final String aUsername, final String aPassword) {
		final WebView webView = dialogs.host.getWebView();
		if (webView != null) {
			// Stored under host and realm; when the host has no WebView this is skipped, but the
			// request still proceeds.
			webView.setHttpAuthUsernamePassword(aHost, aRealm, aUsername, aPassword);
		}
		handler.proceed(aUsername, aPassword);
		dialogs.pendingHttpAuth = null;
	}
}
