/*
 * Checks that control panel actions reach the Flurry SDK only while statistics are on, reading
 * what FlurryAgent recorded. logged drains the recorded events on every call, so each assertion
 * sees only what happened since the previous call.
 */
package ru.velralin.browser.statistics;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

	/** The analytics events logged since the last call, as "name" or "name {params}". */
	private static List<String> logged() {
		List<String> names = new ArrayList<>();
		for (FlurryAgent.Event event : FlurryAgent.getLoggedEvents()) {
			// A TreeMap prints the params in key order, so childMode always comes before
			// windowName and the expected strings stay stable.
			names.add(event.params.isEmpty() ? event.name : event.name + " " + new TreeMap<>(event.params));
		}
		FlurryAgent.clearLoggedEvents();
		return names;
	}

	@Test
	public void panelActionsReachTheSdkOnlyWhileStatisticsAreOn() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/page");
		// Discards the events logged during startup.
		logged();

		activity.findViewById(R.id.control_panel_tabs).performLongClick();
		DataDriver.settle();
		activity.findViewById(R.id.control_panel_tabs).performClick();
		DataDriver.settle();
		activity.findViewById(R.id.control_panel_tabs).performClick();
		DataDriver.settle();
		assertEquals(java.util.Arrays.asList("button_action_long", "action_button {type=cancel}",
				"button_tabs_mode", "Open_window {childMode=no, windowName=tabs}"), logged());

		StatsManager.setEnabled(false);
		// Back closes what the last tap opened, so the next tap repeats an action, now with
		// statistics off.
		activity.onBackPressed();
		activity.findViewById(R.id.control_panel_tabs).performClick();
		DataDriver.settle();
		assertEquals(new ArrayList<String>(), logged());
	}
}
