/*
 * Wraps the system LocationManager to return a provider's last known position only while it is
 * recent enough.
 */
package com.quarevel.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LastLocationFinder
{
    private LocationManager locationManager;
    private Object lock = new Object();

    public LastLocationFinder(Context context)
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Null when the provider has no fix or the fix is older than maxTimeDifference ms; e.g. limit
     * 60000, fix at 10000 and now 80000 give an age of 70000, so null. An age exactly at the limit
     * is kept.
     */
    public final Location getFreshLocation(String provider, long maxTimeDifference)
    {
        Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
        return (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() > maxTimeDifference) ? null : lastKnownLocation;
    }
}
