/*
 * Handles the user cancelling an HTTP auth prompt: it cancels the WebView's auth request, closes
 * the tab that asked, and clears the dialogs' pending request.
 */
package ru.velralin.browser.engine;

import android.webkit.HttpAuthHandler;

final class AuthCancelListener implements AuthCancelCallback {

	final Tab tab;
	final HttpAuthHandler handler;
	private final BrowserDialogs dialogs;

	AuthCancelListener(final BrowserDialogs dialogs, final HttpAuthHandler handler, final Tab aTab) {
		this.dialogs = dialogs;
		this.handler = handler;
		this.tab = aTab;
	}

	@Override
	public void onCancel() {
		handler.cancel();
		dialogs.host.closeTab(tab);
		dialogs.pendingHttpAuth = null;
	}
}
