/*
 * Keeps one lazily created position helper for the whole process. Callers register this object for
 * live updates through locationManager and receive each fix through the listener field, and
 * stopUpdates drops every such registration. Stored fixes come from LastLocationFinder with an age
 * limit.
 */
package ru.velralin.browser.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.concurrent.TimeUnit;

import com.quarevel.lib.location.LastLocationFinder;
import com.quarevel.lib.location.LocationCallback;

/**
 * Process-wide access to the device position: last known fixes per provider, and live updates
 * (requested by the caller with this object as the listener) handed to {@link #listener}.
 */
public final class LocationHelper implements LocationListener {

    /**
     * Volatile, so a thread that skips the lock still sees a fully constructed instance.
     */
    private static volatile LocationHelper instance;

    public LocationCallback listener;
    public LocationManager locationManager;
    private LastLocationFinder locationFinder;

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    // The application context keeps the process-wide instance from holding the
                    // Activity or other short-lived context that was passed in.
                    instance = new LocationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LocationHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationFinder = new LastLocationFinder(context);
    }

    /**
     * The provider's last known fix when it is at most an hour old, else null.
     */
    public Location getRecentLocation(String provider) {
        // One hour is 3,600,000 ms, the oldest fix still returned.
        return locationFinder.getFreshLocation(provider, TimeUnit.HOURS.toMillis(1));
    }

    public void stopUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // With no listener set, fixes are dropped.
        if (listener != null)
            listener.onLocationFound(location);
    }
}
