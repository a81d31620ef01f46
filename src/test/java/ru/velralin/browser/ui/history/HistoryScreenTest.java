/*
 * Checks the history list: visits grouped under day headers, consecutive visits to one site
 * collapsed into an expandable group row, swipe-to-delete, and tapping a visit to open it in a new
 * tab. Visits are written through DataDriver, either by loading pages or with explicit times
 * relative to the start of today. The list is read through the adapter instead of the laid-out
 * views, so rows off screen count too. Each row is reduced to "day", "site <host>" or its URL so
 * whole lists can be compared.
 */
package ru.velralin.browser.ui.history;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.util.DateUtils;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The history screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

	/**
	 * The offsets below are whole hours, so each visit falls well inside its intended day and away
	 * from midnight.
	 */
	private static final long HOUR = 3600 * 1000L;
	/** The weekday names by Calendar.DAY_OF_WEEK, from Sunday. */
	private static final int[] WEEKDAYS = {R.string.day_of_week_sunday, R.string.day_of_week_monday, R.string.day_of_week_tuesday,
			R.string.day_of_week_wednesday, R.string.day_of_week_thursday, R.string.day_of_week_friday, R.string.day_of_week_saturday};

	@Test
	public void tapOpensTheVisitInANewTabAndASwipeOffersDelete() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.loadPage(activity, "https://example.net/", "Net");
		DataDriver.menu(activity, R.string.settings_history);
		ListView list = (ListView) activity.findViewById(R.id.history_list_view);
		// Visits are listed newest first, so the page loaded second comes right after today's
		// header.
		assertEquals(Arrays.asList("day", "https://example.net/", "https://example.org/"), shown(list));

		// Swiping row 1, the example.net visit, reveals its delete and cancel buttons instead of
		// removing it at once.
		DataDriver.swipe(list, 1);
		View row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.history_item_button_delete_and_cancel_layout).getVisibility());
		row.findViewById(R.id.history_item_button_delete).performClick();
		DataDriver.settle();
		assertEquals(Arrays.asList("day", "https://example.org/"), shown(list));
		// Deleting removes the stored row as well as the list entry.
		assertEquals(Arrays.asList("https://example.org/|Example|0"), DataDriver.rows(activity, null));

		// Tapping the remaining visit opens it in a second tab and switches to the browser view.
		list.performItemClick(list.getChildAt(1), 1, 0);
		DataDriver.settle();
		assertEquals(2, activity.engine.getTabs().size());
		assertEquals("https://example.org/", activity.engine.getCurrentTab().getUrl());
		assertTrue(activity.router.isBrowserShown());
	}

	@Test
	public void visitsAreGroupedByDayAndByRunsOfOneSite() throws Exception {
		MainActivity activity = DataDriver.start(null);
		long today = DateUtils.truncateToDay(System.currentTimeMillis());
		// Five days back plus three hours is a day old enough to be labelled by its weekday.
		long older = today - 5 * 24 * HOUR + 3 * HOUR;
		DataDriver.visit(activity, "https://d.example/", older);
		// Two days back plus three hours falls on the day before yesterday.
		DataDriver.visit(activity, "https://c.example/", today - 2 * 24 * HOUR + 3 * HOUR);
		// Two late visits to a.example yesterday form their own run, split from today's by the day
		// boundary.
		DataDriver.visit(activity, "https://a.example/y1", today - 2 * HOUR);
		DataDriver.visit(activity, "https://a.example/y2", today - HOUR);
		DataDriver.visit(activity, "https://a.example/1", today + 1000);
		DataDriver.visit(activity, "https://b.example/", today + 2000);
		DataDriver.visit(activity, "https://a.example/2", today + 3000);
		DataDriver.visit(activity, "https://www.a.example/3", today + 4000);
		DataDriver.menu(activity, R.string.settings_history);
		ListView list = (ListView) activity.findViewById(R.id.history_list_view);
		HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();

		// a run of one site collapses under its row; a lone page and a run cut by a day stay apart
		assertEquals(Arrays.asList("day", "site a.example", "https://b.example/", "https://a.example/1",
				"day", "site a.example", "day", "https://c.example/", "day", "https://d.example/"), shown(list));
		Calendar olderDay = Calendar.getInstance();
		olderDay.setTimeInMillis(older);
		// Today, yesterday and the day before yesterday are named, and older days by weekday, each
		// followed by day and month; today's start minus one hour is 23:00 yesterday, and minus 45
		// hours is 03:00 on the day before yesterday.
		assertEquals(Arrays.asList(
				activity.getString(R.string.today) + ", " + DateUtils.formatDayMonth(new Date(today)),
				activity.getString(R.string.yesterday) + ", " + DateUtils.formatDayMonth(new Date(today - HOUR)),
				activity.getString(R.string.day_before_yesterday) + ", " + DateUtils.formatDayMonth(new Date(today - 45 * HOUR)),
				activity.getString(WEEKDAYS[olderDay.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY])
						+ ", " + DateUtils.formatDayMonth(new Date(older))), headers(list));

		// Row 5 is yesterday's group; building its view through the adapter and clicking the group
		// layout expands it in place, with its visits newest first.
		adapter.getView(5, null, list).findViewById(R.id.history_item_group_site_layout).performClick();
		assertEquals(Arrays.asList("day", "site a.example", "https://b.example/", "https://a.example/1",
				"day", "site a.example", "https://a.example/y2", "https://a.example/y1", "day", "https://c.example/",
				"day", "https://d.example/"), shown(list));

		// a row chosen for deletion stays chosen when a group above it opens
		DataDriver.settle();
		// Row 3, a.example/1, is marked for deletion; opening the group at row 1 then inserts its
		// two visits, which pushes the marked row to position 5.
		DataDriver.swipe(list, 3);
		adapter.getView(1, null, list).findViewById(R.id.history_item_group_site_layout).performClick();
		DataDriver.settle();
		View chosen = adapter.getView(5, null, list);
		assertEquals(View.VISIBLE, chosen.findViewById(R.id.history_item_button_delete_and_cancel_layout).getVisibility());
		chosen.findViewById(R.id.history_item_button_delete).performClick();
		DataDriver.settle();
		// Only the marked a.example/1 is gone; the two visits inside the opened group remain.
		assertEquals(Arrays.asList("https://a.example/2", "https://www.a.example/3"),
				DataDriver.column(activity, "url", "url in (?, ?, ?)", "https://a.example/1", "https://a.example/2", "https://www.a.example/3"));
	}

	private static List<String> shown(ListView list) {
		HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			HistoryItem item = adapter.getItemAt(i);
			rows.add(item.rowType == HistoryRowType.DATE_HEADER ? "day"
					: item.rowType == HistoryRowType.SITE_GROUP ? "site " + item.host : item.url);
		}
		return rows;
	}

	private static List<String> headers(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Header rows are picked by view type, and their views are built through getView with
			// no view to recycle.
			if (list.getAdapter().getItemViewType(i) == HistoryRowType.DATE_HEADER) {
				View row = list.getAdapter().getView(i, null, list);
				texts.add(((TextView) row.findViewById(R.id.history_item_group_time_name)).getText().toString());
			}
		}
		return texts;
	}
}
