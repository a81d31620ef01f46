package com.quarevel.lib.loader;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset loading task.
 */
public final class AssetLoadTask extends AsyncTask<String, Void, ContentResult> {

    /** Listener for loading results. */
    protected ResultListener listener = null;

    /** Parser for content. */
    protected StreamParser parser = null;

    /** Application context. */
    private Context context = null;

    /**
     * Main constructor.
     * @param context application context
     * @param listener result listener
     * @param parser stream parser
     */
    public AssetLoadTask(final Context context, final ResultListener listener,
                         final StreamParser parser) {

        this.listener = listener;
        this.parser = parser;
        this.context = context;
    }

    @Override
    protected ContentResult doInBackground(final String... params) {
        // Runs off the main thread; only the first param is used as the asset file name.
        return loadAsset(params);
    }

    @Override
    protected void onPostExecute(final ContentResult result) {
        // A cancelled task or a missing listener gets no callback.
        if (!this.isCancelled() && listener != null) {
            this.listener.onLoaded(result);
        }
    }

    /**
     * Loads and parses the asset.
     * @param params filename
     * @return parsed result
     */
    private ContentResult loadAsset(final String... params) {
        ContentResult contentResult = null;
        InputStream contentStream = null;

        // No file name or no parser gives a null result without touching assets.
        if (params.length == 0 || this.parser == null) {
            return contentResult;
        }

        if (params.length != 0) {
            final String asset = params[0];

            try {
                contentStream = this.context.getAssets().open(asset);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // When open fails, the parser is still called, with a null stream.
            contentResult = this.parser.parse(contentStream);
        }

        return contentResult;
    }
}
