/*
 * Runs the tablet tab list in a large landscape configuration with two loaded tabs, One and then
 * Two, the second current, prepared before every test. Each test opens the list through the
 * control panel fan, acts on an item found through the layout manager by adapter position, and
 * then checks the engine's tabs, the current tab and the router. Closing the list by a tap or the
 * new tab button removes it from the fragment manager or hides it, and the assertions read that
 * state.
 */
package ru.velralin.browser.tablist.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.ui.FloatingMenuTest;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The tablet tab list, opened with the control panel fan's tabs action; tab i sits at position i + 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletTabListFragmentTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = (MainActivity) Host.launch("http://one.example/").get();
		// Page One loads into the first tab before openNewTab, and the settle lets the new tab
		// become current so Two loads into it.
		DataDriver.loadPage(activity, "http://one.example/", "One");
		activity.engine.openNewTab();
		DataDriver.settle();
		DataDriver.loadPage(activity, "http://two.example/", "Two");
	}

	@Test
	public void tapOnTabSelectsItAndClosesList() throws Exception {
		RecyclerView list = openList();
		// Position 2 holds tab 0, which is not the current one.
		View first = list.getLayoutManager().findViewByPosition(2);
		assertEquals("One", ((TextView) first.findViewById(R.id.item_tablist_tab_title)).getText().toString());
		first.performClick();
		DataDriver.settle();
		// The tap makes tab 0 current although tab 1 was current when the list opened.
		assertSame(activity.engine.getTabs().get(0), activity.engine.getCurrentTab());
		assertFalse(activity.router.isTabsVisible());
		// Closing removes the fragment, so the manager no longer finds it.
		assertNull(TabletTabListFragment.findTabListFragment(activity.getSupportFragmentManager()));
	}

	@Test
	public void deleteButtonClosesTab() throws Exception {
		RecyclerView list = openList();
		Tab first = activity.engine.getTabs().get(0);
		// Deletes tab 0 through the button inside its item.
		list.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_tablist_tab_delete_button).performClick();
		DataDriver.settle();
		assertEquals(1, activity.engine.getTabs().size());
		assertFalse(activity.engine.getTabs().contains(first));
		// Count drops from 4 to 3, the two edge items plus the remaining tab, and Two moves up to
		// position 2.
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("Two", ((TextView) list.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_tablist_tab_title)).getText().toString());
	}

	@Test
	public void newTabButtonOpensTabAndClosesList() throws Exception {
		RecyclerView list = openList();
		((View) list.getParent()).findViewById(R.id.ui_tablist_new_tab).performClick();
		DataDriver.settle();
		assertEquals(3, activity.engine.getTabs().size());
		// The new tab is appended at index 2 and made current.
		assertSame(activity.engine.getTabs().get(2), activity.engine.getCurrentTab());
		assertFalse(activity.router.isTabsVisible());
	}

	private RecyclerView openList() throws Exception {
		// the center button searches on tablets; the fan's action with the tab count opens the list
		FloatingMenuTest.fanAction(activity, FloatingMenuTest.tabButton(activity));
		DataDriver.settle();
		// The list is looked up only after settling, once the fan action has added the fragment.
		TabletTabListFragment fragment = TabletTabListFragment.findTabListFragment(activity.getSupportFragmentManager());
		RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.ui_tablist_content);
		// two edge items and the two tabs
		assertEquals(4, list.getAdapter().getItemCount());
		return list;
	}
}
