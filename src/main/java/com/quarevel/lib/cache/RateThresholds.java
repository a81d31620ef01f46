package com.quarevel.lib.cache;

/**
 * Mutable defaults; callers may change them on the shared thresholds object.
 */
public final class RateThresholds
{
    public int minSessions = 3;
    public int daysBetweenPrompts = 10;
    public int sessionsBeforePrompt = 3;
    public int maxRating = 5;

    /**
     * True when the rate prompt is due after sessions sessions in all, sessionsSincePrompt of them
     * and millisSincePrompt ms since the last prompt (or since the first session).
     */
    public boolean isPromptDue(int sessions, int sessionsSincePrompt, long millisSincePrompt)
    {
        return sessions >= minSessions && sessionsSincePrompt >= sessionsBeforePrompt
                && millisSincePrompt >= daysBetweenPrompts * 24L * 60 * 60 * 1000;
    }
}
