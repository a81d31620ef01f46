/*
 * Drives the start page's city picker end to end against the rule's stub server. It waits for the
 * default city, opens the picker from the city label, filters by typed text and taps the result.
 * It then checks the label, the stored CitySettings selection and the weather request for the new
 * coordinates. The helpers read the screen only through shown views, so each wait polls until the
 * UI reaches a state: text gives an empty string for a missing or hidden label, and rows gives an
 * empty list while the list is absent or hidden.
 */
package ru.velralin.browser.ui.city;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.ui.mainpage.StartPage;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the weather's city from the start page. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectFragmentTest {

	/**
	 * Each test gets its own stub server; stub.server.requests keeps the request paths the app
	 * sends, which the last assertion reads.
	 */
	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	@Test
	public void aCityFoundWhileTypingIsStoredAndTheWeatherReloadsForIt() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("").get();
		// Waiting for the default city first lets the initial weather load finish before the
		// request log is cleared below.
		StartPage.waitFor(() -> text(activity, R.id.item_main_page_widgets_city).equals("Moscow"));

		activity.findViewById(R.id.item_main_page_widgets_city).performClick();
		// More than one row means cities have arrived after the auto-determine entry, which the
		// next assertion expects in first place.
		StartPage.waitFor(() -> rows(activity).size() > 1);
		// Only the first three rows are compared, so the list may hold further cities after the
		// two shown here.
		assertEquals(List.of(activity.getString(R.string.auto_determine), "Москва, Москва", "Санкт-Петербург, Санкт-Петербург"), rows(activity).subList(0, 3));

		EditText search = activity.findViewById(R.id.fragment_city_select_search_edittext);
		search.setText("nov");
		// The wait passes only when exactly this single row remains, so a list still showing the
		// unfiltered cities keeps it polling.
		StartPage.waitFor(() -> rows(activity).equals(List.of("Novosibirsk, Novosibirsk region")));
		ListView list = list(activity);
		// Clearing the log here leaves only the requests caused by the tap, so the containment
		// check proves the weather was asked for the chosen city's coordinates.
		stub.server.requests.clear();
		list.performItemClick(list.getChildAt(0), 0, 0);
		StartPage.waitFor(() -> text(activity, R.id.item_main_page_widgets_city).equals("Novosibirsk"));

		assertEquals("Novosibirsk", text(activity, R.id.item_main_page_widgets_city));
		assertEquals("Novosibirsk", CitySettings.getInstance().getSelectedCity().getCity());
		assertEquals("55.03", CitySettings.getInstance().getSelectedCity().getLatitude());
		// The assertion message is the whole request log, shown when the request with latitude
		// 55.03 and longitude 82.92 is missing.
		assertTrue(stub.server.requests.toString(), stub.server.requests.contains("/blk_widget_weather?extf_latitude=55.03&extf_longitude=82.92"));
	}

	private static String text(MainActivity activity, int id) {
		TextView view = activity.findViewById(id);
		// A view that exists but is not shown counts as empty, so waits on a label's text also
		// wait for it to be visible.
		return view == null || !view.isShown() ? "" : view.getText().toString();
	}

	/** The city list, under the search field. */
	private static ListView list(MainActivity activity) {
		ViewGroup bottom = activity.findViewById(R.id.fragment_city_select_bottom_layout);
		// Null when the bottom layout is missing or has no children yet, which rows treats as no
		// rows.
		return bottom == null || bottom.getChildCount() == 0 ? null : (ListView) bottom.getChildAt(0);
	}

	/** The rows the city list shows. */
	private static List<String> rows(MainActivity activity) {
		List<String> rows = new ArrayList<>();
		ListView list = list(activity);
		if (list != null && list.isShown()) {
			// getChildCount counts only the rows a ListView has laid out, so rows scrolled out of
			// view are not included.
			for (int i = 0; i < list.getChildCount(); i++) {
				rows.addAll(StartPage.texts(list.getChildAt(i)));
			}
		}
		return rows;
	}
}
