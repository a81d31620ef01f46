/*
 * Checks the safe-surf overlay, warning panel and head texts a tab shows for each verdict the
 * checker gives and for failed loads, driving the WebView's client callbacks by hand while a stub
 * server answers the checker. Each test host gets its own verdict, and the expected texts are read
 * through LocaleStrings so they compare with what the app displays. Settings and child mode are
 * changed on the launched activity between loads to show which warnings they turn off or harden.
 */
package ru.velralin.browser.tabs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeSurfTextsTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();
	private MainActivity activity;
	private Tab tab;

	private void launch(String url) throws Exception {
		activity = (MainActivity) Host.launch(url).get();
		// All helpers drive this tab's WebView, the one opened at launch.
		tab = activity.engine.getCurrentTab();
	}

	/** What a WebView reports for one page load, the checker's answer awaited. */
	private void open(String url) throws Exception {
		tab.webView.getWebViewClient().onPageStarted(tab.webView, url, null);
		// Polls up to 100 times at 50 ms, about five seconds, while the verdict is PENDING, idling
		// the main looper so the checker's answer can be applied.
		for (int i = 0; i < 100 && tab.safeSurfVerdict == SafeSurfVerdict.PENDING; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Progress reaches 100 and the page finishes only after the verdict, in the order a
		// WebView reports them.
		tab.webView.getWebChromeClient().onProgressChanged(tab.webView, 100);
		tab.webView.getWebViewClient().onPageFinished(tab.webView, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void failToOpen(String url, int error) {
		tab.webView.getWebViewClient().onPageStarted(tab.webView, url, null);
		// The error is reported between start and finish, as a WebView does for a load that fails;
		// the code comes from the caller.
		tab.webView.getWebViewClient().onReceivedError(tab.webView, error, "failed", url);
		tab.webView.getWebViewClient().onPageFinished(tab.webView, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(int res) {
		return LocaleStrings.getInstance().getString(res);
	}

	private boolean overlayShown() {
		// The overlay counts as shown only when VISIBLE, not merely when it exists.
		return tab.safeSurf.overlayView.getVisibility() == View.VISIBLE;
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void aDangerousSiteIsWarnedOfInThePageAndTheHeadAndContinueLetsItIn() throws Exception {
		launch("http://malware.example/");
		open("http://malware.example/");
		assertTrue(overlayShown());
		assertEquals(text(R.string.safe_warning_title), tab.safeSurf.titleText.getText().toString());
		assertEquals(text(R.string.safe_warning_danger), tab.safeSurf.subtitleText.getText().toString());
		TextView headWarning = (TextView) activity.findViewById(R.id.main_head_search_input_tablet_warning_text);
		assertEquals(View.VISIBLE, headWarning.getVisibility());
		assertEquals(text(R.string.safe_warning_danger), headWarning.getText().toString());

		// Continue hides the overlay, and a later page on the same host is not warned again.
		tab.safeSurf.primaryButton.performClick();
		assertFalse(overlayShown());
		open("http://malware.example/news");
		assertFalse(overlayShown());
	}

	@Test
	public void eachVerdictGetsItsWarningGoBackLeadsToTheStartPageAndASafePageNone() throws Exception {
		launch("http://unwanted.example/");
		open("http://unwanted.example/");
		assertEquals(text(R.string.safe_warning_unwanted), tab.safeSurf.subtitleText.getText().toString());
		open("http://unknown.example/");
		assertEquals(text(R.string.safe_warning_unknown), tab.safeSurf.subtitleText.getText().toString());
		// The back button's label is compared with activity resources, not LocaleStrings.
		assertEquals(activity.getString(R.string.safe_warning_back), tab.safeSurf.secondaryButton.getText().toString());

		tab.safeSurf.secondaryButton.performClick();
		DataDriver.settle();
		// Going back leaves the browser on the start page rather than the previous site.
		assertTrue(activity.router.isBrowserShown());
		assertTrue(activity.router.isMainPageShown());
		open("http://fine.example/");
		assertFalse(overlayShown());
	}

	@Test
	public void withWarningsOffARiskyPageOpens() throws Exception {
		launch("http://illegal.example/");
		// Warnings are turned off after launch but before the load is checked.
		activity.getAppSettings().popupWarning = false;
		open("http://illegal.example/");
		assertFalse(overlayShown());
	}

	@Test
	public void childModeShutsRiskyAndUnratedPagesWithoutAWayOn() throws Exception {
		launch("http://unknown.example/");
		activity.engine.setChildMode(true, "1234");
		open("http://unknown.example/");
		assertTrue(overlayShown());
		assertEquals(text(R.string.safe_warning_child_mode_short), tab.safeSurf.titleText.getText().toString());
		// In child mode the primary button is gone, so there is no way past the overlay.
		assertEquals(View.GONE, tab.safeSurf.primaryButton.getVisibility());
		open("http://rate.example/");
		// A page that would get the rating panel keeps the child mode state instead, and the panel
		// stays hidden.
		assertEquals(TabType.CHILD_MODE, tab.safeSurf.state);
		assertEquals(View.GONE, tab.safeSurf.warningPanel.getVisibility());
	}

	@Test
	public void theRatingPanelAsksOnceADomainAndNotWhenRatingIsOff() throws Exception {
		launch("http://rate.example/");
		open("http://rate.example/");
		assertEquals(View.VISIBLE, tab.safeSurf.warningPanel.getVisibility());
		// Settling runs layout before the panel's position under the head is checked.
		DataDriver.settle();
		assertTrue(DataDriver.belowHead(activity, tab.safeSurf.warningPanel));
		// Dismissing through the menu panel hides it, and another path on the same domain is not
		// asked again.
		tab.safeSurf.menuPanel.performClick();
		assertEquals(View.GONE, tab.safeSurf.warningPanel.getVisibility());
		open("http://rate.example/other");
		assertEquals(View.GONE, tab.safeSurf.warningPanel.getVisibility());

		activity.getAppSettings().setRatingSite(false);
		// With rating off a subdomain is not asked either.
		open("http://shop.rate.example/");
		assertEquals(View.GONE, tab.safeSurf.warningPanel.getVisibility());
	}

	@Test
	public void loadFailuresShowUnavailableNoInternetAndAirplaneWithTheirButtons() throws Exception {
		launch("http://down.example/");
		failToOpen("http://down.example/", -2);
		assertEquals(text(R.string.error_page_unavailable), tab.safeSurf.titleText.getText().toString());
		tab.safeSurf.primaryButton.performClick();
		// The retry loads a URL that still contains the host but differs from the one that failed.
		assertTrue(shadowOf(tab.webView).getLastLoadedUrl().contains("down.example"));
		assertNotEquals("http://down.example/", shadowOf(tab.webView).getLastLoadedUrl());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same failure reads as no internet, and its button reloads
		// instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		failToOpen("http://down.example/", -2);
		assertEquals(text(R.string.error_no_internet), tab.safeSurf.titleText.getText().toString());
		int reloads = shadowOf(tab.webView).getReloadInvocations();
		tab.safeSurf.primaryButton.performClick();
		assertEquals(reloads + 1, shadowOf(tab.webView).getReloadInvocations());

		// Airplane mode is set while the network is still null, and its texts take over.
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		failToOpen("http://down.example/", -2);
		assertEquals(text(R.string.safe_warning_airplane_title), tab.safeSurf.titleText.getText().toString());
		assertEquals(text(R.string.safe_warning_airplane), tab.safeSurf.subtitleText.getText().toString());
	}
}
