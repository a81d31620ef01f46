/*
 * Forwards analytics events to Flurry only while the static enabled flag is set; otherwise they
 * are dropped.
 */
package com.quarevel.lib.analytics;

import com.flurry.android.FlurryAgent;

public final class AnalyticsLogger
{
    public static volatile boolean enabled = false;

    public static void logEvent(String key)
    {
        if (enabled)
        {
            FlurryAgent.logEvent(key);
        }
    }
}
