package com.quarevel.lib.loader;

import java.io.InputStream;

/**
 * Interface for building content parsers.
 * Parsers are intended for use with {@link CachingLoadTask} or
 * {@link AssetLoadTask} objects.
 * Parsers and loader tasks should follow Delegate pattern.<br />
 * You might need params passed to StreamParser - just extend the interface
 * with your own.
 */
public interface StreamParser {

    /**
     * Checks if network is available at this time.
     * @return true if network is on
     */
    boolean isNetworkAvailable();

    /**
     * Required implementation.
     * Method should parse contents of the stream and return result object.
     * @param is stream to parse
     * @return result object
     */
    ContentResult parse(InputStream is);
}
