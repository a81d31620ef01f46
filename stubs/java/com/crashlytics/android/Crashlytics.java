/*
 * Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), which is not served by
 * Maven Central. The app only hands it to Fabric.with; no crash reports are sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty, unlike the real kit, so static calls such as Crashlytics.log or logException do not exist
 * here.
 */
public class Crashlytics extends Kit {
}
