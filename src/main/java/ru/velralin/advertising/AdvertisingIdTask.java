/*
 * Looks up the Google advertising ID and its limit-ad-tracking flag and passes both to the tracker
 * held in the shared TrackingConfig. The lookup blocks, so this should be run off the main thread,
 * and config.tracker must be set before it runs.
 */
package ru.velralin.advertising;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdTask
  implements Runnable
{
  final Activity activity;
  final TrackingConfig config;
  
  public AdvertisingIdTask(TrackingConfig config, Activity activity)
  {
    this.config = config;
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    try
    {
      AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this.activity.getApplicationContext());
      this.config.tracker.setGoogleAdvertisingId(info.getId(), info.isLimitAdTrackingEnabled());
      return;
    }
    catch (Exception e)
    {
      // On any failure the ANDROID_ID is passed instead.
      this.config.tracker.setAndroidId(Settings.Secure.getString(this.activity.getContentResolver(), "android_id"));
    }
  }
}
