package com.quarevel.lib.loader;

/**
 * Cache record holding cache settings.<br /><br />
 * Make sure you set maxAgeMillis value for specifying maximum cache lifetime.
 */
public final class CacheRecord {

    /** Last modification date. */
    public long lastModified;

    /** Max age. */
    public long maxAgeMillis = 0;

    /** Base URL. */
    public String baseUrl = null;

    /** Credentials. */
    public String credentials;
}
