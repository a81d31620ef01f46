/*
 * Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), which is not served by Maven
 * Central. Fabric.with keeps the application context and the kits it was given; nothing is
 * reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Fabric {
	private static volatile Fabric singleton;

	private final Context context;
	private final List<Kit> kits;

	private Fabric(Context context, Kit[] kits) {
		this.context = context;
		this.kits = new ArrayList<Kit>(Arrays.asList(kits));
	}

	public static Fabric with(Context context, Kit... kits) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		for (Kit kit : kits) {
			kit.context = appContext;
		}
		singleton = new Fabric(appContext, kits);
		return singleton;
	}

	public static boolean isInitialized() {
		return singleton != null;
	}

	/** The kit of the given class passed to the last with() call, or null. */
	public static <T extends Kit> T getKit(Class<T> cls) {
		Fabric fabric = singleton;
		if (fabric != null) {
			for (Kit kit : fabric.kits) {
				if (cls.isInstance(kit)) {
					return cls.cast(kit);
				}
			}
		}
		return null;
	}

	public Context getContext() {
		return context;
	}
}
