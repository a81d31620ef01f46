// Stand-in: GooglePlayServicesUtil belongs to play-services-base, which this build does not use.
// The availability checks come from play-services-basement's GooglePlayServicesUtilLight.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Unlike the real class, this offers no getErrorDialog or other error-dialog methods.
 */
public final class GooglePlayServicesUtil extends GooglePlayServicesUtilLight {

    // The code hands it the availability error to show; the stand-in shows nothing.
    static void zza(int errorCode, Context context) {
    }
}
