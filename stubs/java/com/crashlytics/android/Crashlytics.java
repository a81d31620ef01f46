/*
 * Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), which is not served by
 * Maven Central. It is a Fabric kit that keeps what it is told (logged lines, user id) in memory;
 * no crash reports are sent.
 */
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
	private final List<String> logLines = new ArrayList<String>();
	private String userIdentifier;

	public static Crashlytics getInstance() {
		return Fabric.getKit(Crashlytics.class);
	}

	public static void log(String msg) {
		Crashlytics kit = getInstance();
		if (kit != null) {
			synchronized (kit.logLines) {
				kit.logLines.add(msg);
			}
		}
	}

	public static void setUserIdentifier(String identifier) {
		Crashlytics kit = getInstance();
		if (kit != null) {
			kit.userIdentifier = identifier;
		}
	}

	public List<String> getLogLines() {
		synchronized (logLines) {
			return new ArrayList<String>(logLines);
		}
	}

	public String getUserIdentifier() {
		return userIdentifier;
	}
}
