/*
 * Plain int codes: zero means success, and each positive value names one kind of failure.
 */
package com.quarevel.lib.loader;

/**
 * Outcome codes of {@link CachingLoadTask}.
 */
public final class LoadStatus {
    public static final int OK = 0;
    public static final int NO_NETWORK = 1;
    public static final int NO_DATA = 2;
    public static final int PARSE_ERROR = 3;
}
