/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), which is not served by Maven
 * Central. Fabric.with takes the kits and does nothing with them; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

	/**
	 * Returns void here, while the real Fabric.with returns the Fabric instance.
	 */
	public static void with(Context context, Kit... kits) {
	}
}
