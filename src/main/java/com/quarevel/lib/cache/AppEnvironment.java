/*
 * Holds process-wide shared objects on one lazily created instance: a location finder and
 * callback, a last sync time and a context holder, plus a static application context. Callers
 * assign every field; nothing here sets them.
 */
package com.quarevel.lib.cache;

import android.content.Context;

import com.quarevel.lib.context.ContextHolder;
import com.quarevel.lib.location.LastLocationFinder;
import com.quarevel.lib.location.LocationCallback;

public final class AppEnvironment
{
    public LastLocationFinder locationFinder;
    public LocationCallback locationCallback;
    public long lastSyncTime;

    public static Context appContext;
    public ContextHolder serviceHelper;

    private static volatile AppEnvironment instance;

    public static AppEnvironment getInstance()
    {
        if (instance == null)
        {
            instance = new AppEnvironment();
        }
        return instance;
    }

    private AppEnvironment()
    {

    }
}
