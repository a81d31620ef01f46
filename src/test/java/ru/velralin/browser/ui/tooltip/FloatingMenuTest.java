/*
 * Checks that the floating-menu hint shows on the first start, goes away once its continue button
 * is clicked, records wizard version 1 in the settings preferences, and stays hidden on the next
 * launch.
 */
package ru.velralin.browser.ui.tooltip;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {

	@Test
	public void firstStartShowsTheHintUntilContinue() throws Exception {
		Activity first = Host.launch(null).get();
		View continueButton = first.findViewById(R.id.ui_tooltip_floating_menu_continue);
		assertTrue(continueButton.isShown());

		continueButton.performClick();
		assertNull(first.findViewById(R.id.ui_tooltip_floating_menu_continue));
		assertEquals(1, KMApplication.getInstance().settings.getPreferences().getInt("WIZARD_VERSION", 0));

		// The second launch runs inside the same test, so it sees the preference that the click
		// just wrote.
		Activity next = Host.launch(null).get();
		assertNull(next.findViewById(R.id.ui_tooltip_floating_menu_continue));
	}
}
