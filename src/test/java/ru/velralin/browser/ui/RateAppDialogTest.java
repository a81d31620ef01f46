/*
 * Forces the rate-app prompt to be due at launch and checks the two ways out of it. A high rating
 * opens the store page and marks the app rated. A low rating opens a feedback page in a new tab
 * and keeps the rating. startWhenDue must clear the RateSettings instance before writing the
 * preferences, so that the launch reads them afresh.
 */
package ru.velralin.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RatingBar;

import com.quarevel.lib.cache.RateSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogTest {

	/** Starts the app at its third session, eleven days after the first: the rate prompt is due. */
	private MainActivity startWhenDue() throws Exception {
		// The static instance field is set to null through reflection, so the next access rebuilds
		// RateSettings from the values written below.
		Field instance = RateSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// 11 * 86400000 ms puts the first prompt time eleven days back. commit writes
		// synchronously, so the launch sees both values.
		RuntimeEnvironment.getApplication().getSharedPreferences("RATE_PREFS", Context.MODE_PRIVATE).edit()
				.putInt("APP_SESSION", 2).putLong("APP_PROMPT_TIME", System.currentTimeMillis() - 11 * 86400000L).commit();
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		assertEquals("rate_app_dialog", activity.router.backStack.peek().tag);
		return activity;
	}

	private static void rate(MainActivity activity, float stars) {
		((RatingBar) activity.findViewById(R.id.ui_dialog_rate_app_rating_bar)).setRating(stars);
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		ActionBarMenuFragmentTest.idle();
	}

	@Test
	public void highRatingOpensTheStorePage() throws Exception {
		MainActivity activity = startWhenDue();
		// Four stars leads to the store page. Unlike the update prompt, this uses a market: URI.
		rate(activity, 4);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
		assertTrue(activity.router.isBrowserShown());
		assertTrue(activity.getSharedPreferences("RATE_PREFS", Context.MODE_PRIVATE).getBoolean("APP_IS_RATED", false));
	}

	@Test
	public void lowRatingOpensTheFeedbackPage() throws Exception {
		MainActivity activity = startWhenDue();
		// Three stars starts no activity. It opens the feedback page in a second tab and stores 3
		// as the last rating.
		rate(activity, 3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://info.portal.example/static_templates/mobbfeedback/", activity.engine.getCurrentTab().url);
		assertEquals(2, activity.engine.getTabs().size());
		assertEquals(3, activity.getAppSettings().lastRating);
	}
}
