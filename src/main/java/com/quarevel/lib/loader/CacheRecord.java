package com.quarevel.lib.loader;

/**
 * Cache record holding cache settings.<br /><br />
 * Make sure you set maxAgeMillis value for specifying maximum cache lifetime.
 */
public final class CacheRecord {

    /** Size limit of the cache in bytes. */
    public long maxSizeBytes;

    /** Max age. */
    public long maxAgeMillis = 0;

    /** Path of the folder that holds the cache folder. */
    public String parentDirPath = null;

    /** Credentials. */
    public String credentials;
}
