/*
 * Robolectric shadow for WebView that sends setFrame on to View's own setFrame, so layout keeps
 * the frame and the WebView gets the size its parent gives it.
 */
package ru.velralin.browser.ui.swiper;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The WebView's part that Robolectric's empty provider leaves out: a WebView takes the frame its
 * parent lays it out in, so it has a size to be drawn at.
 */
@Implements(WebView.class)
public class LaidOutWebView extends ShadowWebView {

	@RealObject
	private WebView webView;

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
	}

	/**
	 * Direct reaches the real View method past any shadow, so the call does not loop back into
	 * this one.
	 */
	@ForType(View.class)
	interface ViewFrame {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}
}
