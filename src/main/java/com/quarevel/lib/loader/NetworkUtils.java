package com.quarevel.lib.loader;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Network utilities.
 */
public final class NetworkUtils {

    /**
     * Returns the state of network connection.
     *
     * @param context context
     *
     * @return true in case the app has network connection, false otherwise
     */
    public static synchronized boolean isOnline(final Context context) {
        // Synchronized on the class; connected only when an active network exists and reports
        // connected.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() !=null && cm.getActiveNetworkInfo().isConnected();
    }
}
