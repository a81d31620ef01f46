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
}
