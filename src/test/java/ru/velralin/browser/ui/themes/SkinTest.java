/*
 * Robolectric tests that the head, control panel and start page take their drawables from the
 * current skin and switch with incognito and safe mode. They also check that a skin chosen in
 * settings is applied, stored and restored at the next start. Drawables are identified by the
 * resource id Robolectric records when it creates them. Tests replace the static skin list and
 * current skin, so reset restores both after each test and stops any stub server a test started.
 * Screens are driven by taps and by one-second steps of the looper clock.
 */
package ru.velralin.browser.ui.themes;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.app.ThemeList;
import ru.velralin.browser.ui.themes.portal.PortalSkin;
import ru.velralin.sibnet_browser.R;
import ru.velralin.stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {

	/**
	 * Read once when the class loads, before any test replaces the list, so reset can put the
	 * shipped skins back.
	 */
	private static final Skin[] SHIPPED = ThemeList.themes;

	/** A second skin, so that there is a choice: the portal skin with the incognito head on the phone. */
	static final Skin SECOND = new BaseSkin() {
		// Every theme comes from this portal skin; only the phone head and the id are its own.
		private final PortalSkin portal = new PortalSkin();

		@Override public TabletHeadTheme getTabletHeadTheme() { return portal.getTabletHeadTheme(); }
		// The phone head is the portal skin's incognito phone head. That is why choosing this skin
		// shows the incognito more-button image on a phone outside incognito.
		@Override public TabletHeadTheme getPhoneHeadTheme() { return portal.getIncognitoPhoneHeadTheme(); }
		@Override public TabletHeadTheme getIncognitoTabletHeadTheme() { return portal.getIncognitoTabletHeadTheme(); }
		@Override public TabletHeadTheme getIncognitoPhoneHeadTheme() { return portal.getIncognitoPhoneHeadTheme(); }
		@Override public ThemeStyle getTabletMainTheme() { return portal.getTabletMainTheme(); }
		@Override public ThemeStyle getPhoneMainTheme() { return portal.getPhoneMainTheme(); }
		@Override public BookmarkStyle getBookmarkStyle() { return portal.getBookmarkStyle(); }
		@Override public ToggleBookmarkStyle getToggleBookmarkStyle() { return portal.getToggleBookmarkStyle(); }
		@Override public SkinAssets getSkinAssets() { return portal.getSkinAssets(); }
		@Override public SkinExtras getSkinExtras() { return portal.getSkinExtras(); }
		// This is the id that settings store under currentskinid and that startup looks up.
		@Override public String getId() { return "second_skin"; }
	};

	private StubServer server;

	@After
	public void reset() {
		// Clearing the current skin lets the next test's start pick one again from the list.
		SkinManager.current = null;
		ThemeList.themes = SHIPPED;
		// server stays null in tests that never start one.
		Host.stopStubServer(server);
	}

	private static void idle() {
		// Moves the paused main looper's clock one second and runs what falls due. There is no
		// real sleep, so background threads are not waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int image(MainActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int background(MainActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static boolean clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built by the adapter with no recycled view, so rows off screen are found as
			// well. The first row with the text is clicked, with its position as its id; false
			// means no row has the text.
			View row = list.getAdapter().getView(i, null, list);
			if (hasText(row, text)) {
				list.performItemClick(row, i, i);
				idle();
				return true;
			}
		}
		return false;
	}

	private static boolean hasText(View view, String text) {
		// Unlike StartPage.find, this checks no visibility, because the rows come straight from
		// the adapter.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the overflow menu from the head and taps the item with the given title. */
	private static void menu(MainActivity activity, int title) {
		activity.findViewById(R.id.ui_main_head_more_btn).performClick();
		idle();
		// Titles are looked up through LocaleStrings, the texts the menu rows show; a missing item
		// fails the assertion.
		assertTrue(clickRow((ListView) activity.findViewById(R.id.main_actionbar_menu_listview), LocaleStrings.getInstance().getString(title)));
	}

	@Test
	public void phoneHeadAndPanelFollowSkinAndIncognito() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		// These are the default skin's drawables outside incognito.
		assertEquals(R.drawable.img_rollbutton, image(activity, R.id.ui_main_head_more_btn));
		assertEquals(R.drawable.img_head_logo_black, image(activity, R.id.ui_main_head_back_logo));
		assertEquals(R.drawable.btn_control_tabs, background(activity, R.id.control_panel_tabs));

		menu(activity, R.string.incognito_menu_on);
		// With incognito on, the more button, logo, search layout and tabs button take their
		// incognito drawables.
		assertEquals(R.drawable.img_rollbutton_incognito, image(activity, R.id.ui_main_head_more_btn));
		assertEquals(R.drawable.img_head_logo_white, image(activity, R.id.ui_main_head_back_logo));
		assertEquals(R.drawable.img_navbar_incognito, background(activity, R.id.ui_main_head_search_layout));
		assertEquals(R.drawable.btn_control_tabs_incognito, background(activity, R.id.control_panel_tabs));

		menu(activity, R.string.incognito_menu_off);
		// Turning incognito off brings back the first drawables.
		assertEquals(R.drawable.img_rollbutton, image(activity, R.id.ui_main_head_more_btn));
		assertEquals(R.drawable.img_head_logo_black, image(activity, R.id.ui_main_head_back_logo));
		assertEquals(R.drawable.btn_control_tabs, background(activity, R.id.control_panel_tabs));
	}

	@Test
	public void phoneStartPageTilesTakeTheSkinsBookmarkStyle() throws Exception {
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch(null).get();
		RecyclerView page = (RecyclerView) activity.findViewById(R.id.ui_main_page_recycler);
		// the widgets row is drawn as a tile once the widgets service has answered
		for (int i = 0; i < 50 && page.getChildAt(0).getBackground() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		assertNotNull(page.getChildAt(0).getBackground());
		// The first row then carries the shipped skin's phone bookmark background.
		assertEquals(R.drawable.item_main_page_phone_bookmark_bg, shadowOf(page.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tabletHeadStripAndStartPageFollowSkinAndIncognito() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		RecyclerView strip = (RecyclerView) activity.findViewById(R.id.ui_main_head_tabs);
		assertEquals(R.drawable.img_bg_head_tablet, background(activity, R.id.ui_main_head_search_layout));
		assertEquals(R.drawable.btn_head_tablet_back, image(activity, R.id.ui_main_head_back));
		// findViewById returns the first match in the tree, so these are the first tab's add and
		// delete buttons in the head's strip.
		assertEquals(R.drawable.img_btn_add_tab, image(activity, R.id.item_main_head_tab_add_button));
		assertEquals(R.drawable.btn_delete_tab, image(activity, R.id.item_main_head_tab_delete_button));
		// The info mask is gone outside incognito.
		assertEquals(View.GONE, activity.findViewById(R.id.ui_main_tablet_head_info_mask).getVisibility());

		menu(activity, R.string.incognito_menu_on);
		assertEquals(R.drawable.img_bg_head_tablet_incognito, background(activity, R.id.ui_main_head_search_layout));
		assertEquals(R.drawable.btn_head_tablet_back_incognito, image(activity, R.id.ui_main_head_back));
		assertEquals(R.drawable.img_btn_add_tab_incognito, image(activity, R.id.item_main_head_tab_add_button));
		assertEquals(R.drawable.btn_delete_tab_incognito, image(activity, R.id.item_main_head_tab_delete_button));

		menu(activity, R.string.incognito_menu_off);
		assertEquals(R.drawable.img_bg_head_tablet, background(activity, R.id.ui_main_head_search_layout));
		assertEquals(R.drawable.img_btn_add_tab, image(activity, R.id.item_main_head_tab_add_button));
	}

	@Test
	public void phoneHeadTakesSafeModeThemeOnDangerousPage() throws Exception {
		server = Host.startStubServer();
		MainActivity activity = (MainActivity) Host.launch(null).get();
		WebView webView = activity.engine.getCurrentTab().webView;

		// Reports the start of a page load straight to the client, as a WebView would.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://malware.example/", null);
		// the page check answers "danger"
		for (int i = 0; i < 50 && !activity.engine.getCurrentTab().safeMode; i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(activity.engine.getCurrentTab().safeMode);
		// In safe mode, the phone head uses the incognito more button and tabs button and a white
		// search field.
		assertEquals(R.drawable.img_rollbutton_incognito, image(activity, R.id.ui_main_head_more_btn));
		assertEquals(R.drawable.img_head_search_white, background(activity, R.id.ui_main_head_search_edit));
		assertEquals(R.drawable.btn_control_tabs_incognito, background(activity, R.id.control_panel_tabs));
	}

	@Test
	public void skinChosenInSettingsIsAppliedAndStored() throws Exception {
		// The list is set before launch, so the settings' skin selector offers two skins.
		ThemeList.themes = new Skin[]{SHIPPED[0], SECOND};
		MainActivity activity = (MainActivity) Host.launch(null).get();
		menu(activity, R.string.settings_title);
		assertTrue(clickRow((ListView) activity.findViewById(R.id.ui_settings_list), LocaleStrings.getInstance().getString(R.string.select_background)));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.ui_skin_selector_viewpager);
		pager.setCurrentItem(1);
		idle();
		// The child at index 1 is taken to be the second skin's page, now current in the pager.
		pager.getChildAt(1).performClick();
		idle();

		// It must be the same object, not an equal copy.
		assertSame(SECOND, SkinManager.getCurrent());
		// The choice is stored under currentskinid in the activity's settings preferences.
		assertEquals("second_skin", activity.getSettings().getPreferences().getString("currentskinid", null));
		assertEquals(R.drawable.img_rollbutton_incognito, image(activity, R.id.ui_main_head_more_btn));
	}

	@Test
	@Config(application = StoredSkinApplication.class)
	public void storedSkinIsRestoredAtStart() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		// The stored id resolves to SECOND during startup, and the head shows that skin's
		// drawables at once.
		assertSame(SECOND, SkinManager.getCurrent());
		assertEquals(R.drawable.img_rollbutton_incognito, image(activity, R.id.ui_main_head_more_btn));
	}

	/** The application as it starts after a run that chose the second skin. */
	public static class StoredSkinApplication extends KMApplication {
		@Override
		public void onCreate() {
			// This runs before super.onCreate, so the list and the stored id are in place when the
			// application sets up its skin; commit writes the preference synchronously.
			ThemeList.themes = new Skin[]{SHIPPED[0], SECOND};
			getSharedPreferences("TheSettings", MODE_PRIVATE).edit().putString("currentskinid", "second_skin").commit();
			super.onCreate();
		}
	}
}
