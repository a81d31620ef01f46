/*
 * Checks the path a last-known location takes. LastLocationFinder.getFreshLocation returns a
 * provider's last fix only when it is younger than the age limit. LocationUtils.pickMoreAccurate
 * prefers the more accurate of two fixes, and it picks the non-null one when the other is null.
 * AppEnvironmentLocationCallback passes the chosen fix on to the callback set on the
 * AppEnvironment singleton. The shadow LocationManager is given fixes whose times lie a set age in
 * the past, and each fix's latitude tells which one came back.
 */
package com.quarevel.lib.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quarevel.lib.cache.AppEnvironment;
import com.quarevel.lib.cache.AppEnvironmentLocationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.Host;

@RunWith(RobolectricTestRunner.class)
public class LastLocationFinderTest {

	/**
	 * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
	 */
	private static final long HOUR = 3600000L;

	/**
	 * Builds a fix whose time is the current wall clock minus age, so a fix with age 2 × HOUR
	 * fails a one-hour freshness check.
	 */
	private static Location fix(String provider, double latitude, float accuracy, long age) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis() - age);
		return location;
	}

	@Test
	public void freshestMostAccurateFixReachesTheEnvironmentCallback() throws Exception {
		Activity activity = Host.launch(null).get();
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 55.0, 500, 60000));
		// The GPS fix is more accurate but two hours old, so it is dropped.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 56.0, 10, 2 * HOUR));
		LastLocationFinder finder = new LastLocationFinder(activity);

		// The GPS fix is 7,200,000 ms old against a 3,600,000 ms limit, so no fix comes back.
		Location gps = finder.getFreshLocation(LocationManager.GPS_PROVIDER, HOUR);
		assertNull(gps);
		// With GPS null, the network fix at latitude 55 is chosen.
		Location best = LocationUtils.pickMoreAccurate(gps, finder.getFreshLocation(LocationManager.NETWORK_PROVIDER, HOUR));
		assertEquals(55.0, best.getLatitude(), 0);

		// Replaces the GPS fix with one only 1 s old. Its accuracy of 10 beats the network fix's
		// 500, so latitude 56 wins.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 56.0, 10, 1000));
		best = LocationUtils.pickMoreAccurate(finder.getFreshLocation(LocationManager.GPS_PROVIDER, HOUR), best);
		assertEquals(56.0, best.getLatitude(), 0);

		final List<Location> found = new ArrayList<Location>();
		AppEnvironment environment = AppEnvironment.getInstance();
		environment.locationCallback = new LocationCallback() {
			public void onLocationFound(Location location) {
				found.add(location);
			}
		};
		new AppEnvironmentLocationCallback(environment).onLocationFound(best);
		// Clears the singleton's callback, so the list this test captured is not reached from
		// outside the test.
		environment.locationCallback = null;
		assertEquals(1, found.size());
		assertEquals(56.0, found.get(0).getLatitude(), 0);
	}
}
