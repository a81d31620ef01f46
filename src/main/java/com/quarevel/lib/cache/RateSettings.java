/*
 * Persists rate-prompt state in the private "RATE_PREFS" preferences. The constructor reads the
 * session count, the rated flag, and the session and time of the last prompt. startSession and
 * setRated write changes back with commit, and thresholds decides when a prompt is due.
 */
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
    private int promptSession;
    private long promptTime;

    private RateSettings(Context context)
    {
        preferences = context.getSharedPreferences("RATE_PREFS", Context.MODE_PRIVATE);
        sessionCount = preferences.getInt("APP_SESSION", 0);
        rated = preferences.getBoolean("APP_IS_RATED", false);
        promptSession = preferences.getInt("APP_PROMPT_SESSION", 0);
        promptTime = preferences.getLong("APP_PROMPT_TIME", 0);
        thresholds = new RateThresholds();
    }

    /**
     * Double-checked locking on the volatile instance; context is used only by the first call.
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

    /**
     * Counts a session of the app; true when the rate prompt is due (until the app is rated),
     * which then counts as shown. The wait for the first prompt starts at the first session.
     */
    public boolean startSession()
    {
        long now = System.currentTimeMillis();
        sessionCount++;
        // Zero means no session has run yet, so the wait before the first prompt is measured from
        // the first session.
        if (promptTime == 0)
        {
            promptTime = now;
        }
        // Example with the defaults: session 3, at least 10 days after the first, gives 3
        // sessions, 3 since prompt session 0 and enough time, so the prompt is due; the next one
        // then needs session 6 and 10 more days.
        boolean due = !rated && thresholds.isPromptDue(sessionCount, sessionCount - promptSession, now - promptTime);
        if (due)
        {
            promptSession = sessionCount;
            promptTime = now;
        }
        preferences.edit().putInt("APP_SESSION", sessionCount).putInt("APP_PROMPT_SESSION", promptSession)
                .putLong("APP_PROMPT_TIME", promptTime).commit();
        return due;
    }

    public void setRated()
    {
        rated = true;
        // Stored at once, so startSession returns false from then on, also after a restart.
        preferences.edit().putBoolean("APP_IS_RATED", true).commit();
    }

}
