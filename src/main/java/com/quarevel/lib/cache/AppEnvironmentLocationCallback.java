package com.quarevel.lib.cache;

import com.quarevel.lib.location.LocationCallback;

/**
 * Keeps a reference to the environment it was built with.
 */
public final class AppEnvironmentLocationCallback implements LocationCallback
{
    final AppEnvironment environment;

    public AppEnvironmentLocationCallback(AppEnvironment environment)
    {
        this.environment = environment;
    }
}
