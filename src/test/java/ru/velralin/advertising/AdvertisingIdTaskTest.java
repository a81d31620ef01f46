/*
 * Checks that, when no Google advertising id comes in, starting the app gives the tracker the
 * device's ANDROID_ID and leaves the Google advertising id null. The id is written into the secure
 * settings before DataDriver.start launches the main activity. The tracker is then read from the
 * StatsManager singleton and polled for up to 100 × 20 ms, about 2 s, since the id reaches it
 * after the launch.
 */
package ru.velralin.advertising;

import android.provider.Settings;

import com.mobileapptracker.MobileAppTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.velralin.browser.DataDriver;
import ru.velralin.browser.statistics.StatsManager;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTaskTest {

	@Test
	public void withoutPlayServicesTheTrackerGetsTheAndroidId() throws Exception {
		// Must come before start(), so the value is there when the app first reads it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		DataDriver.start(null);
		MobileAppTracker tracker = StatsManager.getInstance().stats.tracker;
		for (int i = 0; i < 100 && tracker.getAndroidId() == null; i++) {
			Thread.sleep(20);
		}
		assertEquals("a1b2c3d4e5f60718", tracker.getAndroidId());
		assertNull(tracker.getGoogleAdvertisingId());
	}
}
