package ru.velralin.browser.engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;

/** Each page that finishes loading writes a visit; incognito tabs write none. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordingTest {

	@Test
	public void finishedPagesAreRecordedOncePerAddressWithTheirLastVisit() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.loadPage(activity, "https://example.org/", "Example");
		DataDriver.loadPage(activity, "https://example.org/news", "News");
		DataDriver.loadPage(activity, "https://example.org/", "Example, later");

		assertEquals(Arrays.asList("https://example.org/|Example, later|0", "https://example.org/news|News|0"),
				DataDriver.rows(activity, "item_type = 0"));
		assertEquals(Arrays.asList("2"), DataDriver.column(activity, "visits", "url = ?", "https://example.org/"));
	}

	@Test
	public void incognitoTabsRecordNothing() throws Exception {
		MainActivity activity = DataDriver.start("https://example.org/");
		DataDriver.menu(activity, R.string.incognito_menu_on);
		DataDriver.loadPage(activity, "https://example.org/private", "Private");

		assertEquals(Collections.emptyList(), DataDriver.rows(activity, "item_type = 0"));
	}
}
