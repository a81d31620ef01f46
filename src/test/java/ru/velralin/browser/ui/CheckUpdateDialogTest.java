/*
 * Checks the update prompt across two starts of the app against the stub server. The first start
 * fetches the apps config and caches it in a file named "config". The cached list then feeds the
 * more-apps list. The second start compares the listed version with the installed one, puts the
 * update dialog on top, and its OK opens the store and returns to the browser.
 */
package ru.velralin.browser.ui;

import android.content.Intent;

import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoLoader;
import com.quarevel.lib.appsinfo.AppsInfoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;
import java.util.TreeMap;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The application starts after the stand-in server, so its start fetches the apps config from it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CheckUpdateDialogTest {

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	@Test
	public void newerVersionInTheFetchedAppsConfigPromptsForTheStoreAtTheNextStart() throws Exception {
		MainActivity first = DataDriver.start(null);
		// The fetch finishes off the main thread, so this settles up to ten rounds until the
		// cached file appears. If it never does, the request assertion below reports the failure.
		for (int i = 0; i < 10 && !Arrays.asList(first.fileList()).contains("config"); i++) {
			DataDriver.settle();
		}
		assertTrue(stub.server.requests.contains("/app/conf_app.json"));
		// the more-apps list is the fetched one, its names read as UTF-8
		AppsInfoLoader appsInfo = AppsInfoProvider.getInstance();
		// A TreeMap sorts by app id, so the expected string does not depend on the order of apps
		// in the config.
		TreeMap<String, String> others = new TreeMap<String, String>();
		for (AppInfo app : appsInfo.getAppsExcluding(first.getPackageName())) {
			others.put(app.appId, app.getNameRu());
		}
		assertEquals("{com.quarevel.news=Новости, com.quarevel.translator=Переводчик, com.quarevel.weather=Погода}", others.toString());
		// The cached text still holds the version string the server sent.
		assertTrue(appsInfo.readCachedConfig().contains("\"versionName\": \"1.1\""));

		// the next start finds version 2 of this app listed; version 1 is installed
		MainActivity activity = DataDriver.start(null);
		assertEquals("check_update_dialog", activity.router.backStack.peek().tag);

		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		ActionBarMenuFragmentTest.idle();
		// The intent the OK click started, if any, is taken from the shadow activity.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
		assertTrue(activity.router.isBrowserShown());
	}
}
