/*
 * Attaches ActionBarMenuFragment to a launched activity and checks three things. Its list holds
 * two rows, the second showing the about string. A row click reaches itemClickListener with the
 * row's position. A touch on the background view around the list hides the fragment.
 */
package com.quarevel.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class ActionBarMenuFragmentTest {

	@Test
	public void showsMoreAppsAndAboutAndHandsClicksToTheListener() throws Exception {
		FragmentActivity activity = (FragmentActivity) Host.launch(null).get();
		final List<Integer> clicked = new ArrayList<Integer>();
		ActionBarMenuFragment menu = new ActionBarMenuFragment();
		menu.itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		};
		// commitNow attaches the fragment at once, so getView() returns its layout on the next
		// line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();

		ListView list = (ListView) menu.getView().findViewById(R.id.fragment_actionbar_menu_listview);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh view for row 1, which is then used as
		// the clicked view.
		View about = list.getAdapter().getView(1, null, list);
		assertEquals(activity.getString(R.string.kmlib_about),
				((TextView) about.findViewById(R.id.item_actionbar_menu_fragment_text)).getText().toString());
		// The listener records only the position, so 1 is expected.
		list.performItemClick(about, 1, list.getAdapter().getItemId(1));
		assertEquals(1, (int) clicked.get(0));

		// A touch on the shade around the list closes the menu.
		long now = SystemClock.uptimeMillis();
		// An ACTION_DOWN at local (1, 1) with meta state 0 lands inside the background view.
		menu.getView().findViewById(R.id.fragment_actionbar_menu_bg)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Runs whatever the touch posted to the main looper, so a hide done in a posted step has
		// taken effect before isHidden() is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isHidden());
	}
}
