/*
 * Stand-in for the MobileAppTracker SDK (com.mobileapptracker.MobileAppTracker), which is not
 * served by Maven Central. It keeps the device identifiers it is given; nothing is sent anywhere.
 */
package com.mobileapptracker;

public class MobileAppTracker {
	private String googleAdvertisingId;
	private String androidId;

	/**
	 * isLATEnabled is dropped here, while the real tracker also records the limit-ad-tracking
	 * flag.
	 */
	public void setGoogleAdvertisingId(String adId, boolean isLATEnabled) {
		this.googleAdvertisingId = adId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getGoogleAdvertisingId() {
		return googleAdvertisingId;
	}

	public String getAndroidId() {
		return androidId;
	}
}
