/*
 * Robolectric tests of the tablet start page in a large landscape configuration, against the stub
 * server from the rule, which serves the widget data. The first test seeds one visited page,
 * launches, and waits for news, currency and a default tile. It then checks the texts, switches
 * the grid's groups, opens a tile and loads a page. The second test stops the server and checks
 * the failure path.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.ui.mainpage.PageItem;
import ru.velralin.browser.ui.mainpage.StartPage;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet start page: logo, widgets, the skin's theme tiles and the Popular / Favorites / Saved grids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletMainPageFragmentTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	@Test
	public void showsLogoWidgetsThemeTilesAndTheThreeGrids() throws Exception {
		// A history row with item_type 0 and three visits goes in through the provider before
		// launch, so the start page finds it at its first load.
		ContentValues visit = new PageItem("VK", "https://vk.com/", null).toContentValues();
		visit.put("item_type", 0);
		visit.put("visits", 3);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DataHistoryProvider.historyUri, visit);
		MainActivity activity = (MainActivity) Host.launch("").get();
		View page = activity.findViewById(R.id.ui_main_tablet_news_layout).getRootView();
		RecyclerView grid = activity.findViewById(R.id.ui_main_tablet_favorite_list);
		// The condition also scrolls the grid on every round through StartPage.item. The default
		// tile therefore counts only once the grid has laid it out.
		StartPage.waitFor(() -> StartPage.find(page, "Omsk theatre season starts") != null
				&& StartPage.find(page, "USD") != null && StartPage.item(grid, activity.getString(R.string.default_popular_video)) != null);

		ImageView logo = activity.findViewById(R.id.ui_main_tablet_head_info_image);
		assertTrue(logo.isShown());
		assertEquals(R.drawable.img_main_logo_sputnik_big, shadowOf(logo.getDrawable()).getCreatedFromResId());
		List<String> texts = StartPage.texts(page);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Moscow", "Novosibirsk opens a new metro station",
				"Snow closes the Ob bridge for a day", "Omsk theatre season starts", "USD", "EUR",
				activity.getString(R.string.default_favorite_sibnet_video), activity.getString(R.string.default_favorite_sibnet_game),
				activity.getString(R.string.default_favorite_sibnet), activity.getString(R.string.default_favorite_sibnet_photo))));
		// Before any group is picked, the grid holds five items with one text each, in this order.
		assertEquals(Arrays.asList(List.of(activity.getString(R.string.default_popular_tv)), List.of(activity.getString(R.string.default_popular_comfort)),
				List.of(activity.getString(R.string.default_popular_maps)), List.of(activity.getString(R.string.default_popular_pics)),
				List.of(activity.getString(R.string.default_popular_video))), StartPage.items(grid));

		activity.findViewById(R.id.ui_main_tablet_favorite_group_popular).performClick();
		StartPage.waitFor(() -> StartPage.item(grid, "VK") != null);
		// With the popular group picked, the grid holds only the seeded visit.
		assertEquals(Arrays.asList(List.of("VK")), StartPage.items(grid));
		activity.findViewById(R.id.ui_main_tablet_favorite_group_saved).performClick();
		// settle instead of waitFor, since nothing is awaited: the saved group has no rows, and
		// its empty text is shown instead.
		StartPage.settle();
		assertEquals(0, grid.getAdapter().getItemCount());
		assertTrue(StartPage.texts(activity.findViewById(R.id.favorite_text_empty)).contains(activity.getString(R.string.empty_list_saved_pages_up)));

		((View) StartPage.find(page, activity.getString(R.string.default_favorite_sibnet_game)).getParent()).performClick();
		StartPage.settle();
		assertEquals("http://game.portal.example/", activity.engine.getCurrentTab().url);

		DataDriver.loadPage(activity, "http://tv.portal.example/", "TV");
		// Loading this address must leave the head's favorite button selected.
		assertTrue(activity.findViewById(R.id.main_head_search_input_tablet_favorite_btn).isSelected());
	}

	@Test
	public void whenTheWidgetsFailTheirSpinnersStopAndTheErrorIsTold() throws Exception {
		// With the server stopped, every widget request fails. The wait ends once the no-internet
		// toast has shown and all three spinners are gone, or fails after 40 s.
		stub.server.stop();
		MainActivity activity = (MainActivity) Host.launch("").get();
		StartPage.waitFor(() -> activity.getString(R.string.error_no_internet).equals(ShadowToast.getTextOfLatestToast()) && spinnersStopped(activity));
		assertTrue(spinnersStopped(activity));
	}

	/** The progress bars of the weather, currency and news widgets are gone. */
	private static boolean spinnersStopped(MainActivity activity) {
		// Each widget layout holds its own bar with the shared progress bar id, so the bar is
		// looked up inside each layout. INVISIBLE still counts as spinning; only GONE passes.
		for (int id : new int[]{R.id.ui_main_tablet_weather_layout, R.id.ui_main_tablet_course_layout, R.id.ui_main_tablet_news_pager}) {
			if (activity.findViewById(id).findViewById(R.id.common_progress_bar).getVisibility() != View.GONE) {
				return false;
			}
		}
		return true;
	}
}
