/*
 * Exercises the control panel's fan menu. A long press on the center button fans the action
 * buttons out around a point at a fixed radius. A drag released over one of them runs that action.
 * Back folds the fan and detaches the buttons. fanAction, assertShownWhole, drop and tabButton are
 * public or package helpers for other tests too. drop replays the system's drag events on the
 * decor view, since the long press itself starts no drag in the test.
 */
package ru.velralin.browser.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ru.actionmenu.widget.ControlButton;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {

	static void idle() {
		// One simulated second of the main looper lets the fan's animations and posted steps
		// finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Long-presses the panel's center button, finds it and the fan whole on the window and lets the drag go over one action of the fan. */
	public static void fanAction(MainActivity activity, View action) {
		activity.findViewById(R.id.control_panel_tabs).performLongClick();
		idle();
		assertShownWhole(activity);
		drop(activity, action);
	}

	/** The center button and each button of the open fan lie whole inside the window. */
	static void assertShownWhole(MainActivity activity) {
		// Each view's screen rectangle must fit in the rectangle from (0,0) to the decor view's
		// width and height. A button pushed past an edge fails with its bounds in the message.
		View window = activity.getWindow().getDecorView();
		List<View> views = new ArrayList<>();
		views.add(activity.findViewById(R.id.control_panel_tabs));
		for (ControlButton button : activity.ui.getSettingsHelper().actionMenu.buttons) {
			views.add(button.view);
		}
		for (View view : views) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			Rect shown = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
			assertTrue(view + " at " + shown, new Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown));
		}
	}

	/** The fan's action that opens the tabs where the center button searches (tablets), else the search. */
	public static View tabButton(MainActivity activity) {
		return activity.ui.getSettingsHelper().tabButton;
	}

	/** The long press's drag as the system tells the window of it: started, moved over the view, let go there, ended. */
	static void drop(MainActivity activity, View at) {
		// The clip label and text only need to match between the description and the data.
		View window = activity.getWindow().getDecorView();
		ClipData data = ClipData.newPlainText("ActionMenu", "ActionMenu");
		// the finger lets go over the middle of the view's part on the screen
		Rect shown = new Rect();
		at.getGlobalVisibleRect(shown);
		// Events go in the order a real drag takes. Only the drop carries the clip data, and only
		// the end reports a result of true. For example, a view shown at (100,200)-(300,260) gets
		// every event at (200.0, 230.0).
		for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
					.setX(shown.exactCenterX()).setY(shown.exactCenterY())
					.setClipDescription(data.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? data : null)
					.setResult(action == DragEvent.ACTION_DRAG_ENDED).build());
		}
		idle();
	}

	@Test
	public void longPressFansTheActionsOutAndBackFoldsThem() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		FloatingMenu panel = activity.ui.getSettingsHelper();
		int radius = activity.getResources().getDimensionPixelSize(R.dimen.control_action_menu_radius);

		activity.findViewById(R.id.control_panel_tabs).performLongClick();
		// The fan counts as opened right at the long press, before any animation has run.
		assertTrue(panel.actionMenu.opened);
		idle();
		Point center = panel.actionMenu.getCenter();
		for (ControlButton button : panel.actionMenu.buttons) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.view.getLayoutParams();
			// Open buttons sit in the panel's container at their computed margins, fully opaque.
			assertSame(panel.container, button.view.getParent());
			assertEquals(button.x, params.leftMargin);
			assertEquals(button.y, params.topMargin);
			assertEquals(1f, button.view.getAlpha(), 0f);
			// Each button's center lies on the circle around the fan's center. The 1.5 px
			// tolerance absorbs the integer halving of width and height, e.g. width 45 gives 22
			// instead of 22.5.
			assertEquals(radius, Math.hypot(button.x + button.width / 2 - center.x, button.y + button.height / 2 - center.y), 1.5);
		}

		// the drag let go over the address field leaves its text
		TextView address = (TextView) activity.findViewById(R.id.common_search_edit);
		String text = address.getText().toString();
		// Releasing over a view that is not one of the fan's actions leaves that view as it was.
		drop(activity, address);
		assertEquals(text, address.getText().toString());

		// Back folds an open fan before it reaches the page or the activity.
		activity.onBackPressed();
		assertFalse(panel.actionMenu.opened);
		idle();
		for (ControlButton button : panel.actionMenu.buttons) {
			// Folded buttons are detached from the container, not just hidden.
			assertNull(button.view.getParent());
		}
		assertTrue(activity.router.isBrowserShown());
	}

	@Test
	public void fanActionsShareCopySearchBookmarkAndCenterOpensTabs() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/page").get();
		FloatingMenu panel = activity.ui.getSettingsHelper();

		fanAction(activity, panel.shareButton);
		// The share action starts a chooser, and the send intent with the page URL is carried
		// inside its EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://example.org/page", send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(panel.actionMenu.opened);

		fanAction(activity, panel.copyButton);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://example.org/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// offline, the start page's widgets may tell of the failed load after it
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.link_copied)));

		fanAction(activity, panel.tabButton);
		// On this default layout the tab button does not leave the browser, and it closes the fan.
		assertTrue(activity.router.isBrowserShown());
		assertFalse(panel.actionMenu.opened);

		fanAction(activity, panel.bookmarkButton);
		assertEquals("add_favorite_dialog", activity.router.backStack.peek().tag);
		// Back closes the add-favorite dialog before the next step.
		activity.onBackPressed();
		idle();

		// A short press on the center button opens the tabs, unlike the long press.
		activity.findViewById(R.id.control_panel_tabs).performClick();
		idle();
		assertTrue(activity.router.isTabsVisible());
	}
}
