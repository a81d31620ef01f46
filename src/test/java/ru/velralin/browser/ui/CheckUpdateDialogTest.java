package ru.velralin.browser.ui;

import android.content.Intent;

import com.quarevel.lib.appsinfo.AppsInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateDialogTest {

	@Test
	public void newerVersionInTheAppsConfigPromptsForTheStore() throws Exception {
		// the apps config now lists version 2 of this app; version 1 is installed
		AppsInfoProvider.getInstance().getCurrentApp().versionCode = 2;
		MainActivity activity = (MainActivity) Host.launch(null).get();
		assertEquals("check_update_dialog", activity.router.backStack.peek().tag);

		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		ActionBarMenuFragmentTest.idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
		assertTrue(activity.router.isBrowserShown());
	}
}
