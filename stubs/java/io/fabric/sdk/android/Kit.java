/*
 * Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android.Kit), which is not served by Maven
 * Central. A kit only remembers the context Fabric.with gave it; it does no work of its own.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
	Context context;

	public Context getContext() {
		return context;
	}
}
