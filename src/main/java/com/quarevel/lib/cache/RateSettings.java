package com.quarevel.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class RateSettings
{
    private static volatile RateSettings instance;
    SharedPreferences preferences;
    private int sessionCount;
    public RateThresholds thresholds;
    private boolean rated;

    /**
     * Counters are read once at construction; later preference changes are not seen by this
     * instance.
     */
    private RateSettings(Context context)
    {
        preferences = context.getSharedPreferences("RATE_PREFS", 0);
        sessionCount = preferences.getInt("APP_SESSION", 0);
        rated = preferences.getBoolean("APP_IS_RATED", false);
        thresholds = new RateThresholds();
    }

    /**
     * Double-checked locking relies on the volatile field; a context passed in after the first
     * call is ignored.
     */
    public static RateSettings getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (RateSettings.class)
            {
                if (instance == null)
                {
                    instance = new RateSettings(context);
                }
            }
        }
        return instance;
    }


}
