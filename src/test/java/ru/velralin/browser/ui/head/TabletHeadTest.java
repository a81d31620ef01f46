/*
 * Runs the tablet head, with its strip of tabs and its navigation buttons, under a large landscape
 * configuration. The tab test clicks items of the strip's RecyclerView by adapter position. The
 * navigation test fakes page loads by pushing history entries into the shadow WebView and calling
 * its client's page callbacks. It then checks which buttons are enabled and which WebView methods
 * were invoked. Only the navigation test starts a stub server; otherwise the field stays null when
 * the after-hook passes it on.
 */
package ru.velralin.browser.ui.head;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;
import ru.velralin.stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletHeadTest {

	private StubServer server;

	@After
	public void stopServer() {
		Host.stopStubServer(server);
	}

	private static void idle() {
		// Running the main looper for a simulated second lets posted work and short animations
		// finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static View stripItem(MainActivity activity, int position, int id) {
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.ui_main_head_tabs);
		// findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
		// items the strip currently shows can be reached.
		return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	/** What the WebView does when it goes to a page: history entry, then the client's page start and finish. */
	private static void visit(WebView webView, String url) {
		// The shadow WebView loads nothing, so a visit is replayed as the history entry, then the
		// start and finish callbacks, in that order.
		shadowOf(webView).pushEntryToHistory(url);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		idle();
	}

	@Test
	public void addSelectAndCloseTabsFromTheStrip() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		Tab first = activity.engine.getCurrentTab();

		// With one tab the strip holds that tab at position 0 and the add button at position 1.
		stripItem(activity, 1, R.id.item_main_head_tab_add_button).performClick();
		idle();
		assertEquals(2, activity.engine.getTabs().size());
		Tab second = activity.engine.getCurrentTab();
		assertNotSame(first, second);

		stripItem(activity, 0, R.id.item_main_head_tab_layout).performClick();
		idle();
		assertSame(first, activity.engine.getCurrentTab());
		assertTrue(stripItem(activity, 0, R.id.item_main_head_tab_layout).isSelected());

		stripItem(activity, 1, R.id.item_main_head_tab_delete_button).performClick();
		idle();
		assertEquals(1, activity.engine.getTabs().size());
		assertSame(first, activity.engine.getCurrentTab());
		// After the second tab is deleted the strip again holds one tab plus the add button, hence
		// two children.
		assertEquals(2, ((RecyclerView) activity.findViewById(R.id.ui_main_head_tabs)).getChildCount());
	}

	@Test
	public void backForwardAndReloadButtons() throws Exception {
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch(null).get();
		WebView webView = activity.engine.getCurrentTab().webView;
		View back = activity.findViewById(R.id.ui_main_head_back);
		View forward = activity.findViewById(R.id.ui_main_head_forward);
		ImageButton refresh = (ImageButton) activity.findViewById(R.id.ui_main_head_refresh);
		// On the start page there is nothing to reload, so the button is disabled; its current
		// drawable is kept to check that the look changes once a page loads.
		assertFalse(refresh.isEnabled());
		Drawable startPageLook = refresh.getDrawable().getCurrent();
		activity.findViewById(R.id.ui_main_head_saved).performClick();
		View savePage = activity.findViewById(R.id.main_head_saved_menu_save_page);
		// The save-page entry of the saved menu stays hidden until a page is shown.
		assertEquals(View.GONE, savePage.getVisibility());
		visit(webView, "https://example.org/a");
		assertNotSame(startPageLook, refresh.getDrawable().getCurrent());
		assertEquals(View.VISIBLE, savePage.getVisibility());
		visit(webView, "https://example.org/b");
		// Two visits give one entry behind and none ahead.
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		View head = activity.findViewById(R.id.ui_main_head_container);
		int[] headAt = new int[2], pageAt = new int[2];
		head.getLocationInWindow(headAt);
		webView.getLocationInWindow(pageAt);
		// The page sits right under the head: its top equals the head's top plus the head's
		// height.
		assertEquals(headAt[1] + head.getHeight(), pageAt[1]);

		back.performClick();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		// The shadow does not move through history on goBack, so the start callback for the
		// earlier page is replayed by hand; forward is enabled only after that.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.org/a", null);
		idle();
		assertTrue(forward.isEnabled());
		forward.performClick();
		assertEquals(1, shadowOf(webView).getGoForwardInvocations());

		int reloads = shadowOf(webView).getReloadInvocations();
		refresh.performClick();
		assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
		// The address field shows the host alone, without scheme or path.
		assertEquals("example.org", ((TextView) activity.findViewById(R.id.common_search_edit)).getText().toString());
	}
}
