package com.quarevel.lib.cache;

import android.location.Location;

import com.quarevel.lib.location.LocationCallback;

/**
 * Keeps a reference to the environment it was built with and hands a found position on to the
 * environment's callback.
 */
public final class AppEnvironmentLocationCallback implements LocationCallback
{
    final AppEnvironment environment;

    public AppEnvironmentLocationCallback(AppEnvironment environment)
    {
        this.environment = environment;
    }

    @Override
    public final void onLocationFound(Location location)
    {
        if (environment.locationCallback != null && environment.locationCallback != this)
        {
            environment.locationCallback.onLocationFound(location);
        }
    }
}
