// Stand-in: GooglePlayServicesUtil belongs to play-services-base, which this build does not use.
// The availability checks come from play-services-basement's GooglePlayServicesUtilLight.
package com.google.android.gms.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class GooglePlayServicesUtil extends GooglePlayServicesUtilLight {

    private GooglePlayServicesUtil() {
    }

    // Shows the availability error as a notification that opens its resolution.
    static void zza(int errorCode, Context context) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(getErrorString(errorCode))
                .setContentIntent(getErrorPendingIntent(errorCode, context, 0))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(GMS_AVAILABILITY_NOTIFICATION_ID, notification);
    }
}
