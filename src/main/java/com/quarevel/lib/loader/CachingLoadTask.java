package com.quarevel.lib.loader;

import android.os.AsyncTask;

import com.quarevel.lib.cache.DataCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Caching loader task.
 * This task loads data in background (or asynchronously).
 * Before loading it first checks for a cached version of the data
 * with given URL.
 * You must provide a parser which fulfills business rules
 * for data retrieval.
 * A listener must be provided for receiving the results.
 * You may pass parameters to the loading task using {@link #execute(String...)} method
 * of the {@link AsyncTask} class.
 */
public final class CachingLoadTask extends AsyncTask<String, Void, ContentResult> {

    protected int retryCount = 0;

    /**
     * Reset to 0 by the constructor, so the initial value is never observed.
     */
    protected int loadTimestamp = Integer.MIN_VALUE;

    /** Load status. */
    protected int loadStatus = LoadStatus.OK;
    /** Listener for loading results. */
    protected ResultListener listener = null;
    /** Parser for content. */
    protected StreamParser parser = null;
    /** Cache manager. */
    protected DataCache diskCache = null;
    /** True to fall back to an expired cached copy when offline. */
    protected boolean allowStale = false;
    /** Cache settings. */
    private CacheRecord cacheConfig = null;

    @Override
    protected ContentResult doInBackground(final String... params) {
        return load(params);
    }

    @Override
    protected void onPostExecute(final ContentResult result) {
        if (!this.isCancelled() && listener != null) {
            this.listener.onLoaded(result);
        }
    }

    /**
     * Main constructor.
     * @param listener to pass result to
     * @param parser to use for loading
     */
    public CachingLoadTask(final ResultListener listener, final StreamParser parser) {
        this.listener = listener;
        this.parser = parser;

        this.retryCount = 0;
        this.loadTimestamp = 0;
        this.allowStale = false;
        this.diskCache = DataCache.getInstance();
        // Cache settings come from the shared DataCache instance at construction time.
        this.cacheConfig = this.diskCache.settings;
    }

    /**
     * Loads the contents at given URL.
     * @param params parameters
     * @return contents at given URL
     */
    private ContentResult load(final String... params) {
        if (params.length == 0 || this.parser == null) {
            return null;
        }

        InputStream multiStream = null;
        final String url = params[0];

        if (url == null) {
            return null;
        }

        final long current = System.currentTimeMillis();
        final long cached = diskCache.getEntryTimestamp(url);

        // A cached entry is used without network when younger than maxAgeMillis; with the default
        // 0 age every entry counts as expired.
        if (cached > -1 && current - cached < cacheConfig.maxAgeMillis) {
            multiStream = openCached(url);
        } else {
            if (this.parser.isNetworkAvailable()) {
                final HttpFetcher fetcher = new HttpFetcher(cacheConfig.credentials);

                multiStream = fetcher.fetch(url);

                if (multiStream != null) {
                    // The fetched stream is written into the cache, then read back from the cache
                    // so parsing sees the stored copy.
                    diskCache.putEntry(url, multiStream);

                    try {
                        multiStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    multiStream = openCached(url);

                    if (multiStream == null) {
                        // If the cache copy cannot be opened, the URL is fetched a second time.
                        multiStream = fetcher.fetch(url);
                    }
                } else if (cached > -1) {
                    // A failed fetch falls back to an expired cached copy, regardless of
                    // allowStale.
                    multiStream = openCached(url);
                }

                if (fetcher.connection != null) {
                    fetcher.connection.disconnect();
                }
            } else {
                // Offline, an expired copy is used only when allowStale is set and an entry
                // exists.
                if (this.allowStale && cached > -1) {
                    multiStream = openCached(url);
                } else {
                    loadStatus = LoadStatus.NO_NETWORK;
                    return null;
                }
            }
        }

        // Cancellation is checked only after loading, before parsing.
        if (isCancelled()) {
            return null;
        }

        if (multiStream == null) {
            loadStatus = LoadStatus.NO_DATA;

            return null;
        }

        final ContentResult result = parser.parse(multiStream);

        if (result == null) {
            // A null parse result is still returned, but marked as a parse error.
            loadStatus = LoadStatus.PARSE_ERROR;
        }

        try {
            multiStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns open stream (cached copy).
     * @param url cached stream's URL
     * @return open stream
     */
    private InputStream openCached(final String url) {
        return this.diskCache.openEntry(url);
    }
}
