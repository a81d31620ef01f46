/*
 * Sends a good site vote from the overflow menu and reads the stats request that reached the stub
 * server. The request carries the action, the vote, the page URL and the tab id.
 */
package ru.velralin.browser.ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.net.URLDecoder;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;

/** The application starts after the stand-in server, as the stats client takes its URL at the start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RateSiteDialogTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	@Test
	public void goodVoteFromTheMenuReachesTheStatsServer() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		// The update prompt is dismissed first, so the rate dialog is the one on top of the back
		// stack.
		DataDriver.cancelUpdatePrompt(activity);
		ActionBarMenuFragmentTest.pick(activity, MenuItem2.RATE);
		assertEquals("rate_site_dialog", activity.router.backStack.peek().tag);

		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		ActionBarMenuFragmentTest.idle();
		assertTrue(activity.router.isBrowserShown());
		// The stats request goes out off the main thread, so this waits up to 50 times 100 ms of
		// real time for the server's log to fill.
		for (int i = 0; i < 50 && stub.server.statsLog.isEmpty(); i++) {
			Thread.sleep(100);
		}
		// The logged request is URL-encoded, so it is decoded before plain substrings such as the
		// page URL are matched.
		String sent = URLDecoder.decode(stub.server.statsLog.get(0), "UTF-8");
		assertTrue(sent, sent.contains("act=rate"));
		assertTrue(sent, sent.contains("user_fb=1"));
		assertTrue(sent, sent.contains("u=https://example.org/"));
		assertTrue(sent, sent.contains("tab_id=" + activity.engine.getCurrentTab().id));
	}
}
