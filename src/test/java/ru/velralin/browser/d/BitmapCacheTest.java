/*
 * Fills the in-memory icon cache by opening the history screen through DataDriver. It then calls
 * onTrimMemory on the Application as the system would, and checks that BitmapCacheHolder and
 * BitmapStoreHolder are both empty afterwards.
 */
package ru.velralin.browser.d;

import android.content.ComponentCallbacks2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The decoded icons kept in memory go when the system asks the app to trim its memory. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

	@Test
	public void trimMemoryEmptiesIconCaches() throws Exception {
		MainActivity activity = DataDriver.start("http://example.org/");
		DataDriver.loadPage(activity, "http://example.org/", "Example");
		// a history row without a favicon shows the cached globe icon
		DataDriver.menu(activity, R.string.settings_history);
		// A non-empty cache here proves the screen really used it; otherwise the emptiness checks
		// below would pass on nothing.
		assertTrue(BitmapCacheHolder.getInstance().bitmaps.size() > 0);

		// TRIM_MEMORY_UI_HIDDEN is the level sent once the app's UI is no longer visible. Even
		// this level empties both caches.
		activity.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertEquals(0, BitmapCacheHolder.getInstance().bitmaps.size());
		assertEquals(0, BitmapStoreHolder.getInstance().bitmaps.size());
	}
}
