/*
 * Drives RateSettings through its SharedPreferences file, seeding and reading the stored keys
 * directly to check when startSession reports the rate prompt as due. Before each case the
 * singleton is cleared by reflection, so getInstance builds a new object over whatever the case
 * has just seeded.
 */
package com.quarevel.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

/** When the rate-app prompt is due: the thresholds' rule and the counters the settings keep. */
@RunWith(RobolectricTestRunner.class)
public class RateSettingsTest {

	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000.
	 */
	private static final long DAY = 86400000L;
	private SharedPreferences prefs;

	@Before
	public void forgetTheInstance() throws Exception {
		Field instance = RateSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Null receiver because the field is static.
		instance.set(null, null);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RATE_PREFS", Context.MODE_PRIVATE);
	}

	@Test
	public void theWaitStartsAtTheFirstSession() {
		RateSettings settings = RateSettings.getInstance(RuntimeEnvironment.getApplication());
		// Three fresh sessions never prompt, count up to 3, and store a start time for the wait
		// within the last day.
		assertFalse(settings.startSession());
		assertFalse(settings.startSession());
		assertFalse(settings.startSession());
		assertEquals(3, prefs.getInt("APP_SESSION", 0));
		assertTrue(System.currentTimeMillis() - prefs.getLong("APP_PROMPT_TIME", 0) < DAY);
	}

	@Test
	public void aPromptRestartsTheWait() {
		// Five sessions so far, last prompt at session 2, and the wait started eleven days ago, so
		// the next session is due.
		prefs.edit().putInt("APP_SESSION", 5).putInt("APP_PROMPT_SESSION", 2)
				.putLong("APP_PROMPT_TIME", System.currentTimeMillis() - 11 * DAY).commit();
		RateSettings settings = RateSettings.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(settings.startSession());
		// The prompt records the current session 6, so the very next session is not due.
		assertEquals(6, prefs.getInt("APP_PROMPT_SESSION", 0));
		assertFalse(settings.startSession());
	}

	@Test
	public void aRatedAppIsNotPromptedAgain() {
		prefs.edit().putInt("APP_SESSION", 5).putLong("APP_PROMPT_TIME", System.currentTimeMillis() - 11 * DAY).commit();
		RateSettings settings = RateSettings.getInstance(RuntimeEnvironment.getApplication());
		// Once rated, the same due state gives no prompt, and the flag is stored.
		settings.setRated();
		assertFalse(settings.startSession());
		assertTrue(prefs.getBoolean("APP_IS_RATED", false));
	}
}
