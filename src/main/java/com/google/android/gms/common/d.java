/*
 * Handler for the current thread's looper, or the main looper when there is none, that keeps the
 * application context; for message code 1 it re-checks Play services availability and hands
 * user-recoverable codes to GooglePlayServicesUtil.zza.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class d extends Handler {
    private final Context a;

    d(Context context) {
        // A thread without a prepared looper gives null here, so the main looper is used instead
        // of passing null.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        // Holding the application context keeps a caller's Activity from being referenced by this
        // handler.
        this.a = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            // Re-check availability and notify the user if the error is recoverable
            int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.a);
            if (GooglePlayServicesUtil.isUserRecoverableError(availability)) {
                GooglePlayServicesUtil.zza(availability, this.a);
            }
            break;
        default:
            new StringBuilder("Don't know how to handle this message: ").append(message.what);
            break;
        }
    }
}
