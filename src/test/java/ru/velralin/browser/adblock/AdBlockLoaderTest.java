/*
 * Checks that the ad-block list loaded at start both fills AdBlockFilter's patterns and is applied
 * by the tab's WebViewClient. Before each test the shared singleton's patterns are emptied and the
 * app is launched on a page. The test then polls until all RULES patterns have arrived, because
 * they come in after launch returns.
 */
package ru.velralin.browser.adblock;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdBlockLoaderTest {

	/** Rules in the shipped adblock.list: its lines less the comments and the blank one. */
	private static final int RULES = 6;

	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		// INSTANCE outlives a single test. Without this clear the wait below could end at once on
		// patterns left over from an earlier test.
		AdBlockFilter.INSTANCE.patterns.clear();
		activity = (MainActivity) Host.launch("https://news.example/").get();
		// Waits at most 100 × 20 ms = 2 s and stops as soon as the count reaches RULES. A
		// shortfall fails no check here; the size assertion in the rules test reports it.
		for (int i = 0; i < 100 && AdBlockFilter.INSTANCE.patterns.size() < RULES; i++) {
			Thread.sleep(20);
		}
	}

	private static WebResourceRequest request(final String url) {
		// A sub-frame GET with no headers. Only getUrl carries data for the filter.
		return new WebResourceRequest() {
			@Override
			public Uri getUrl() {
				return Uri.parse(url);
			}

			@Override
			public boolean isForMainFrame() {
				return false;
			}

			@Override
			public boolean isRedirect() {
				return false;
			}

			@Override
			public boolean hasGesture() {
				return false;
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public Map<String, String> getRequestHeaders() {
				return Collections.emptyMap();
			}
		};
	}

	@Test
	public void thePageGetsNothingFromAnAdHostAndItsOwnFilesAsAsked() throws Exception {
		Tab tab = activity.engine.getCurrentTab();
		// A non-null response replaces the network load. A null one, as for the page's own file,
		// lets the WebView fetch it.
		WebResourceResponse blocked = tab.webView.getWebViewClient().shouldInterceptRequest(tab.webView, request("https://www.doubleclick.net/ad.js"));
		assertNotNull(blocked);
		// read() returns -1 on the first call, so the blocked response has an empty body.
		assertEquals(-1, blocked.getData().read());
		assertNull(tab.webView.getWebViewClient().shouldInterceptRequest(tab.webView, request("https://news.example/app.js")));
	}

	@Test
	public void rulesBecomePatternsAsTheListMeansThem() {
		AdBlockFilter filter = AdBlockFilter.INSTANCE;
		assertEquals(RULES, filter.patterns.size());
		// || is the host start with or without www., ^ a separator or the end
		assertNotNull(filter.findMatch("http://doubleclick.net"));
		assertNotNull(filter.findMatch("https://www.googlesyndication.com/pagead/show.js"));
		assertNull(filter.findMatch("https://notdoubleclick.net/"));
		// After .net comes "work", which is neither a separator nor the end, so ^ does not match.
		assertNull(filter.findMatch("https://doubleclick.network/"));
		// The match must anchor at the host; the same text inside the query string does not count.
		assertNull(filter.findMatch("https://news.example/?ref=doubleclick.net"));
		// . and ? are taken as they are
		assertNull(filter.findMatch("https://doubleclickxnet/"));
		assertNotNull(filter.findMatch("https://ad.example/pagead/ads?client=1"));
		assertNull(filter.findMatch("https://ad.example/pagead/ad"));
	}
}
