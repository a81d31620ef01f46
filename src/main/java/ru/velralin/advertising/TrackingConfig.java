/*
 * Holds the tracker that AdvertisingIdTask reports device identifiers to.
 */
package ru.velralin.advertising;

import com.mobileapptracker.MobileAppTracker;

public final class TrackingConfig
{
  public MobileAppTracker tracker;
}
