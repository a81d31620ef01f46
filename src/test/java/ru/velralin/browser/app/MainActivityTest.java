/*
 * Starts MainActivity through Host once as a phone and once as a tablet. It checks
 * application-wide setup, the UI class chosen for the screen, the single tab, and whether the
 * start page or a loaded page is shown. Only the tablet case loads a URL and starts the stub
 * server. The @After stop also runs after the phone case, where stopStubServer gets null and only
 * clears the property.
 */
package ru.velralin.browser.app;

import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.cache.LocaleStrings;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.velralin.browser.Host;
import ru.velralin.browser.ui.PhoneUi;
import ru.velralin.browser.ui.TabletMainUi;
import ru.velralin.sibnet_browser.R;
import ru.velralin.stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StubServer server;

	@Test
	public void phoneStartShowsBrowserWithStartPageTab() throws Exception {
		// A null URL means the launcher intent, so the app opens on its start page.
		MainActivity activity = (MainActivity) Host.launch(null).get();

		// KMApplication.onCreate ran to its end: strings, screen type, apps config
		assertEquals("Browser", LocaleStrings.getInstance().getString(R.string.app_name));
		assertEquals(AppMode.PHONE, KMApplication.getScreenType());
		assertTrue(AppsInfoProvider.getInstance().initialized);

		assertTrue(activity.ui instanceof PhoneUi);
		assertTrue(activity.router.isBrowserShown());
		assertEquals(1, activity.engine.getTabs().size());
		assertSame(activity.engine.getTabs().get(0), activity.engine.getCurrentTab());
		assertTrue(activity.router.isMainPageShown());
		assertTrue(activity.findViewById(R.id.ui_main_head_back_logo).isShown());
		// The phone layout has no tabs header, so the lookup finds nothing at all.
		assertNull(activity.findViewById(R.id.ui_main_head_tabs));
	}

	@After
	public void stopServer() {
		Host.stopStubServer(server);
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletStartOpensViewUrlInTabletLayout() throws Exception {
		// Started before launch, so services.url is already set while the app starts.
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		WebView webView = activity.engine.getCurrentTab().webView;

		assertTrue(KMApplication.isTablet());
		assertTrue(activity.ui instanceof TabletMainUi);
		assertEquals(1, activity.engine.getTabs().size());
		// The shadow records the last loadUrl, which shows the VIEW intent's URL went straight
		// into the tab's WebView.
		assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
		// the WebView starts the page: the start page gives way to it
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.org/", null);
		// Runs what onPageStarted posted before the router state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.router.isMainPageShown());
		assertTrue(activity.findViewById(R.id.ui_main_head_tabs).isShown());
	}
}
