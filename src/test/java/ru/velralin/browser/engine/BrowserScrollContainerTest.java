/*
 * Drives the current tab's scroll container with synthetic touch gestures and checks the head's
 * translation and the control panel's visibility after each gesture.
 */
package ru.velralin.browser.engine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;

/** A drag over the page slides the head and the control panel away and back. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScrollContainerTest {

	@Test
	public void dragUpHidesHeadAndPanelDragDownBringsThemBack() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("http://example.org/").get();
		DataDriver.settle();
		View page = activity.engine.getCurrentTab().scrollContainer;
		View head = activity.findViewById(R.id.ui_main_head_container);
		View panel = activity.findViewById(R.id.ui_main_web_control_panel);

		drag(page, 300, 150);
		// Dragging up by 150 pixels slides the head up by its full height, so its translation
		// equals minus that height.
		assertEquals(-head.getHeight(), head.getTranslationY(), 0f);
		assertEquals(View.GONE, panel.getVisibility());

		drag(page, 150, 300);
		assertEquals(0f, head.getTranslationY(), 0f);
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	private static void drag(View view, float fromY, float toY) throws Exception {
		long t = SystemClock.uptimeMillis();
		// All events share down time t and x stays at 100. y moves in tenths, so from 300 to 150
		// the moves go 285, 270 and on to 150, 10 ms apart, and the up comes 10 ms after the last
		// move.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
		// Settling lets the animations and posted work from the gesture finish before the test
		// reads positions.
		DataDriver.settle();
	}
}
