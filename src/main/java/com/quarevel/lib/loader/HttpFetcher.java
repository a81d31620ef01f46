package com.quarevel.lib.loader;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP(s) stream fetcher.
 * Handles basic authentication by default.
 *
 */
public class HttpFetcher extends DefaultHttpClient {

    /** Credentials (autorization info). */
    private String credentials = null;
    private String authCache = null;

    /** Connection kept so it may be released. */
    HttpURLConnection connection = null;

    /** Log tag. */
    private static final String LOG_TAG = HttpFetcher.class.getSimpleName();

    /**
     * Main constructor with basic-auth support.
     * @param credentials auth credentials (Base64 encoded)
     */
    public HttpFetcher(final String credentials) {
        super();

        this.credentials = credentials;
    }

    /**
     * Processes request at given URL and returns the stream or null
     * if request wasn't processed for some reason.
     *
     * @param url request URL to process
     *
     * @return resulting raw data stream or null
     */
    public final InputStream fetch(final String url) {
        InputStream inputStream = null;

        // The built string is discarded and has no effect.
        new StringBuilder().append("HTTP: processing request '").append(url).append("'");

        // API level 8 and below use the Apache client; newer levels use URLConnection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            final HttpGet request = new HttpGet(url);

            // The Basic header is always sent, even when credentials are null.
            request.addHeader("Authorization", "Basic " + credentials);

            try {
                final HttpResponse response = execute(request);

                if (response != null) {
                    inputStream = response.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                final URLConnection urlConn = (new URL(url)).openConnection();

                urlConn.setRequestProperty("Authorization", "Basic " + credentials);

		        if (urlConn instanceof HttpsURLConnection) {
                    final HttpsURLConnection cn = (HttpsURLConnection) urlConn;

		            this.connection = cn;
		            // The connection is stored before reading, so the caller can disconnect it
		            // even if getInputStream throws.
		            inputStream = cn.getInputStream();

                    cn.getResponseCode();
                    cn.getResponseMessage();
                } else if (urlConn instanceof HttpURLConnection) {
                    final HttpURLConnection cn = (HttpURLConnection) urlConn;

		            // Here the connection is stored only after the stream opens, so a failure
		            // leaves it unset.
		            inputStream = cn.getInputStream();
		            this.connection = cn;
		        } else {
                    // Non-HTTP schemes yield a null stream.
                    Log.e(LOG_TAG, "processRequest: Wrong protocol in URL '" + url + "'");
                    Log.e(LOG_TAG, "processRequest: please use HTTP or HTTPS");
		            inputStream = null;
		        }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return inputStream;
    }
}
