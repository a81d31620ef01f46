/*
 * Checks the phone start page grid: widgets, popular sites ranked from history, the user's tiles,
 * opening a tile, and moving or deleting tiles by drag and drop. Before each test the history
 * provider is filled with visited pages and with tile rows, so the grid has known content. Drags
 * are simulated by dispatching built DragEvents to the window's decor view in the order the system
 * sends them, each carrying the tile's view holder as local state. The grid is read through
 * StartPage.items, one list of texts per item.
 */
package ru.velralin.browser.ui.mainpage;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone start page of a new tab: widgets, popular sites, the user's tiles. */
@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	@Before
	public void setUp() throws Exception {
		// Rows are inserted before the activity launches, so the start page's first load already
		// sees them.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The expected popular rows are the news page, then the 5-visit page, then the 2-visit
		// example.org page; the 1-visit page is left out, and the second page on the news page's
		// host gets no row of its own.
		visit(resolver, "Lenta news", "https://lenta.ru/news", 4);
		visit(resolver, "Lenta", "https://lenta.ru/", 2);
		visit(resolver, "VK", "https://vk.com/", 5);
		visit(resolver, "Mail", "https://mail.ru/", 1);
		visit(resolver, "Example", "https://example.org/", 2);
		for (String[] tile : new String[][]{{"Ozon", "https://ozon.ru/"}, {"Avito", "https://avito.ru/"}, {"Home", "https://home.example/"}}) {
			// These rows are inserted without item_type or visits and show as the user's tiles
			// after the favourites separator, in insertion order.
			resolver.insert(DataHistoryProvider.historyUri, new PageItem(tile[0], tile[1], null).toContentValues());
		}
	}

	private static void visit(ContentResolver resolver, String title, String url, int visits) {
		ContentValues values = new PageItem(title, url, null).toContentValues();
		// item_type 0 marks a history visit, unlike the tile rows inserted without it.
		values.put("item_type", 0);
		values.put("visits", visits);
		resolver.insert(DataHistoryProvider.historyUri, values);
	}

	@Test
	public void showsWidgetsPopularSitesAndTilesAndOpensATappedTile() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("").get();
		RecyclerView grid = activity.findViewById(R.id.ui_main_page_recycler);
		// The grid fills in as answers arrive, so the wait needs both the last tile and the news
		// widget.
		StartPage.waitFor(() -> StartPage.item(grid, "Home") != null && StartPage.item(grid, activity.getString(R.string.all_news)) != null);

		List<List<String>> items = StartPage.items(grid);
		assertTrue(items.get(0).contains(activity.getString(R.string.all_news)));
		// After the widget row come the popular separator, three popular sites, the favourites
		// separator, the three tiles and a final item with no texts.
		assertEquals(Arrays.asList(List.of(activity.getString(R.string.main_page_popular_separator_title)), List.of("Lenta news"), List.of("VK"), List.of("Example"),
				List.of(activity.getString(R.string.main_page_favorite_separator_title)), List.of("Ozon"), List.of("Avito"), List.of("Home"), List.of()),
				items.subList(1, items.size()));
		ImageView icon = StartPage.item(grid, "Avito").findViewById(R.id.item_main_page_bookmark_image);
		// The tile's icon is created from a bundled drawable resource.
		assertEquals(R.drawable.img_top50_avito, shadowOf(icon.getDrawable()).getCreatedFromResId());

		StartPage.item(grid, "Ozon").performClick();
		StartPage.settle();
		assertEquals("https://ozon.ru/", activity.engine.getCurrentTab().url);
		assertTrue(!activity.engine.getUi().getFragments().isMainPageShown());
	}

	@Test
	public void aDraggedTileTakesThePlaceItEntersAndOneDroppedOnTheDeleteZoneIsRemoved() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("").get();
		RecyclerView grid = activity.findViewById(R.id.ui_main_page_recycler);
		View deleteZone = activity.findViewById(R.id.ui_main_page_delete_zone);
		View window = activity.getWindow().getDecorView();
		StartPage.waitFor(() -> StartPage.item(grid, "Home") != null);

		View home = StartPage.item(grid, "Home");
		// Dragging Home over the centre of Ozon moves Home into Ozon's place, so Home ends first;
		// this drag ends without a drop.
		Object dragged = startDrag(window, home);
		// The delete zone shows during a drag and goes back to invisible, not gone, when the drag
		// ends.
		assertEquals(View.VISIBLE, deleteZone.getVisibility());
		drag(window, DragEvent.ACTION_DRAG_LOCATION, StartPage.item(grid, "Ozon"), dragged);
		drag(window, DragEvent.ACTION_DRAG_ENDED, null, dragged);
		StartPage.settle();
		assertEquals(View.INVISIBLE, deleteZone.getVisibility());
		assertEquals(Arrays.asList("Home", "Ozon", "Avito"), tiles(grid));

		dragged = startDrag(window, StartPage.item(grid, "Avito"));
		// A drop over the delete zone removes Avito, and the ended event follows as it does after
		// a drop.
		drag(window, DragEvent.ACTION_DROP, deleteZone, dragged);
		drag(window, DragEvent.ACTION_DRAG_ENDED, null, dragged);
		StartPage.settle();
		assertEquals(Arrays.asList("Home", "Ozon"), tiles(grid));

		// Opening a new tab shows the start page again, and the tiles keep their new order with
		// the deleted one absent.
		activity.engine.openNewTab();
		StartPage.settle();
		assertEquals(Arrays.asList("Home", "Ozon"), tiles(grid));
	}

	/** A long press on the tile starts its drag, as the system then tells every view. */
	private static Object startDrag(View window, View tile) throws Exception {
		tile.performLongClick();
		// The tile's view holder is what every later event carries as local state.
		Object dragged = ((RecyclerView) tile.getParent()).getChildViewHolder(tile);
		// The started event that every view receives is dispatched to the whole window here, after
		// the long press.
		drag(window, DragEvent.ACTION_DRAG_STARTED, null, dragged);
		StartPage.settle();
		return dragged;
	}

	/** Sends a drag event to the window at the centre of the view (or at 0,0). */
	private static void drag(View window, int action, View at, Object localState) {
		int[] xy = new int[2];
		if (at != null) {
			at.getLocationInWindow(xy);
			// The point is the view's centre in window space: its window location plus half its
			// width and height; with no view the event goes to 0,0.
			xy[0] += at.getWidth() / 2;
			xy[1] += at.getHeight() / 2;
		}
		// The result flag is true only on the ended event; the plain-text clip description is
		// attached to every event.
		window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(xy[0]).setY(xy[1])
				.setLocalState(localState).setClipDescription(new ClipDescription("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN})).setResult(action == DragEvent.ACTION_DRAG_ENDED).build());
	}

	/** The titles of the user's tiles, after the favorites separator. */
	private static List<String> tiles(RecyclerView grid) {
		List<String> titles = new ArrayList<>();
		List<List<String>> items = StartPage.items(grid);
		// The sublist starts after the favourites separator and drops the final item, which has no
		// texts; each tile's first text is its title.
		for (List<String> item : items.subList(items.indexOf(List.of(grid.getContext().getString(R.string.main_page_favorite_separator_title))) + 1, items.size() - 1)) {
			titles.add(item.get(0));
		}
		return titles;
	}
}
