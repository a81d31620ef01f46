/*
 * Types into the head's search field of a launched activity and reads back the suggestion list,
 * with a stub server standing in for the suggest service. Each test first writes history rows
 * through the content provider and only then launches, so they are already stored when typing
 * begins. The type helper clears the stub's request log before setting the text, and asked later
 * filters that log down to suggest queries. tearDown puts the selected engine back to index 0
 * because one test changes it and the holder outlives a single test.
 */
package ru.velralin.browser.suggest;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.ui.mainpage.PageItem;
import ru.velralin.browser.ui.mainpage.StartPage;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Suggestions while typing in the head: history matches first, then the suggest service's. */
@RunWith(RobolectricTestRunner.class)
public class SuggestFragmentTest {

	/**
	 * The stub server's request list is what asked reads, and one test stops the server to check
	 * suggestions with no service reachable.
	 */
	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();
	private MainActivity activity;

	@After
	public void tearDown() {
		SearchEnginesHolder.getInstance().setSelected(0);
	}

	/** A page of the history (item type 0; 2 a favorite, 3 a start page tile) visited at the time. */
	private static void history(String url, int itemType, long date) {
		// The row starts from an empty-titled PageItem so it has the columns the app itself
		// writes; only the type and visit time are then overridden, and these decide whether the
		// row is suggested and in what order.
		ContentValues values = new PageItem("", url, null).toContentValues();
		values.put("item_type", itemType);
		values.put("date", date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DataHistoryProvider.historyUri, values);
	}

	/** Types the text into the head's field, as the keyboard does, and gives the rows suggested once they are the expected ones. */
	private List<String> type(String text, List<String> expected) throws Exception {
		EditText field = activity.findViewById(R.id.common_search_edit);
		// The field is focused before its text changes, as it is when a user types into it.
		field.requestFocus();
		// Clearing the log here means asked() afterwards holds only the requests caused by this
		// text.
		stub.server.requests.clear();
		field.setText(text);
		// The rows are awaited rather than read at once, because history and service results reach
		// the list after the text changes.
		return StartPage.waitFor(this::rows, expected);
	}

	/** The suggest service's requests since the typing began. */
	private List<String> asked() {
		List<String> asked = new ArrayList<>();
		// The loop walks a snapshot taken with toArray rather than the live list, which the stub
		// server fills as requests arrive.
		for (String request : stub.server.requests.toArray(new String[0])) {
			// Only suggest queries are kept, for example "/?format=xml&type=web&query=wea"; other
			// requests the page makes are ignored.
			if (request.startsWith("/?format=xml")) {
				asked.add(request);
			}
		}
		return asked;
	}

	private ListView list() {
		return activity.findViewById(R.id.ui_suggest_list);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<>();
		ListView list = list();
		// A missing or hidden list gives an empty result rather than an error, so rows() is []
		// whenever the suggestions are closed; one child can add several texts.
		for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
			rows.addAll(StartPage.texts(list.getChildAt(i)));
		}
		return rows;
	}

	private View row(String text) {
		return StartPage.find(list(), text);
	}

	@Test
	public void historyThenServiceSuggestionsWithTheTypedPartBoldTapLoadsArrowCopiesEmptyAsksNothing() throws Exception {
		history("https://weather.example.org/today", 0, 1000);
		history("http://www.weatherbase.example/", 0, 2000);
		history("https://news.example/weather", 0, 3000);
		activity = (MainActivity) Host.launch("").get();

		// The two history matches come first, newest first (2000 before 1000), then the four
		// service rows in the order the stub returns them.
		List<String> suggested = List.of("http://www.weatherbase.example/", "https://weather.example.org/today",
				"weather moscow", "weather novosibirsk", "weather for kids", "http://weather.example/");
		assertEquals(suggested, type("wea", suggested));
		Spanned shown = (Spanned) ((TextView) row("weather moscow")).getText();
		StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
		// Exactly one bold span in the row, and it covers just the typed "wea" and nothing past
		// it.
		assertEquals(1, bold.length);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals("wea", shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());

		// Tapping a service row searches for it: the tab's URL ends with the query, the space
		// encoded as %20, and the list closes.
		row("weather moscow").performClick();
		StartPage.settle();
		assertFalse(list().isShown());
		assertTrue(activity.engine.getCurrentTab().url, activity.engine.getCurrentTab().url.endsWith("weather%20moscow"));

		// The arrow is not inside the text view row() finds but beside it, so it is looked up in
		// that view's parent.
		type("wea", suggested);
		((View) row("http://weather.example/").getParent()).findViewById(R.id.item_suggest_transfer).performClick();
		StartPage.settle();
		EditText field = activity.findViewById(R.id.common_search_edit);
		// The arrow copies the row's text into the field instead of loading it.
		assertEquals("http://weather.example/", field.getText().toString());

		stub.server.requests.clear();
		// Empty text closes the list and sends no suggest query at all.
		field.setText("");
		StartPage.settle();
		assertFalse(list().isShown());
		assertEquals(List.of(), asked());

		// offline, the history matches still show
		stub.server.stop();
		// "weatherb" narrows the history to one match, and it is still shown with the service
		// stopped.
		assertEquals(List.of("http://www.weatherbase.example/"), type("weatherb", List.of("http://www.weatherbase.example/")));
	}

	@Test
	public void historyMatchesTheTextAfterSchemeAndWwwNewestThreeAndNoStartPageTiles() throws Exception {
		// Of these six rows, wiktionary (type 2) is still suggested, wikimapia (type 3) never, and
		// en.wikipedia.org does not match because its host starts with "en." rather than "wik".
		history("http://wikipedia.org/", 0, 1000);
		history("https://wiktionary.org/", 2, 2000);
		history("http://www.wikihow.com/", 0, 3000);
		history("https://www.wikia.com/", 0, 4000);
		history("https://wikimapia.org/", 3, 5000);
		history("https://en.wikipedia.org/", 0, 6000);
		activity = (MainActivity) Host.launch("").get();

		// Newest first by date: 4000, 3000, 2000, 1000.
		List<String> wik = List.of("https://www.wikia.com/", "http://www.wikihow.com/", "https://wiktionary.org/", "http://wikipedia.org/");
		assertEquals(wik, type("wik", wik));
		assertEquals(List.of("https://wiktionary.org/"), type("https://wik", List.of("https://wiktionary.org/")));
	}

	@Test
	public void theKidsEngineAndChildModeAskForKidsSuggestionsOthersForWeb() throws Exception {
		activity = (MainActivity) Host.launch("").get();

		List<String> web = List.of("weather moscow", "weather novosibirsk", "weather for kids", "http://weather.example/");
		assertEquals(web, type("wea", web));
		// The default engine at index 0 asks for web suggestions.
		assertEquals(List.of("/?format=xml&type=web&query=wea"), asked());

		SearchEnginesHolder.getInstance().setSelected(1);
		// Engine index 1 asks with type=kids, and the stub answers that query with a single row.
		assertEquals(List.of("weather for kids"), type("wea", List.of("weather for kids")));
		assertEquals(List.of("/?format=xml&type=kids&query=wea"), asked());

		SearchEnginesHolder.getInstance().setSelected(0);
		// Child mode turns the default engine's queries to type=kids as well.
		activity.engine.setChildMode(true, "1234");
		assertEquals(List.of("cartoons"), type("car", List.of("cartoons")));
		assertEquals(List.of("/?format=xml&type=kids&query=car"), asked());
	}
}
