/*
 * Checks two views a page can put over itself by calling the tab's WebChromeClient as a WebView
 * would: a fullscreen custom view from onShowCustomView that back leaves, and a popup window from
 * onCreateWindow that its close button removes and destroys.
 */
package ru.velralin.browser.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserUiControllerTest {

	@Test
	public void fullscreenVideoLeavesOnBack() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://video.example/").get();
		Tab tab = activity.engine.getCurrentTab();
		FrameLayout video = new FrameLayout(activity);
		video.addView(new View(activity));
		// A one-element array lets the anonymous callback record that it was called.
		final boolean[] hidden = new boolean[1];
		tab.webView.getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		assertTrue(activity.ui.isFullscreen());
		assertTrue(video.isAttachedToWindow());
		// The page is made INVISIBLE while the video is fullscreen and VISIBLE again after back.
		assertEquals(View.INVISIBLE, tab.webView.getVisibility());

		activity.onBackPressed();
		assertTrue(hidden[0]);
		assertFalse(activity.ui.isFullscreen());
		assertFalse(video.isAttachedToWindow());
		assertEquals(View.VISIBLE, tab.webView.getVisibility());
	}

	@Test
	public void aPopupOpensOverThePageAndItsCloseButtonClosesIt() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://shop.example/").get();
		Tab tab = activity.engine.getCurrentTab();
		WebView.WebViewTransport transport = tab.webView.new WebViewTransport();
		// The message carries the transport; the client puts the new WebView into it, and idling
		// then runs what was posted.
		Message result = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
		// Not a dialog, started by a user gesture; true means the client takes the window.
		assertTrue(tab.webView.getWebChromeClient().onCreateWindow(tab.webView, false, true, result));
		shadowOf(Looper.getMainLooper()).idle();
		WebView popup = transport.getWebView();
		assertSame(popup, tab.subWindowWebView);
		assertTrue(popup.isAttachedToWindow());

		tab.subWindowView.findViewById(R.id.subwindow_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isAttachedToWindow());
		assertNull(tab.subWindowView);
		// Closing detaches the popup, clears the tab's subWindowView and destroys the WebView.
		assertTrue(shadowOf(popup).wasDestroyCalled());
	}
}
