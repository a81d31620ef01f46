/*
 * Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent), which is not served by
 * Maven Central. It takes the calls the app makes and keeps what it was given in memory; nothing is
 * sent anywhere.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	/** One logged event: its name and a copy of its parameters (empty when none were given). */
	public static final class Event {
		public final String name;
		public final Map<String, String> params;

		Event(String name, Map<String, String> params) {
			this.name = name;
			this.params = params == null ? Collections.<String, String>emptyMap()
					: Collections.unmodifiableMap(new HashMap<String, String>(params));
		}
	}

	private static final List<Event> events = new ArrayList<Event>();

	public static void logEvent(String eventId) {
		logEvent(eventId, null);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		synchronized (events) {
			events.add(new Event(eventId, parameters));
		}
	}

	/** The events logged so far, oldest first. */
	public static List<Event> getLoggedEvents() {
		synchronized (events) {
			return new ArrayList<Event>(events);
		}
	}

	/**
	 * clearLoggedEvents and getLoggedEvents exist only in this stub; the real FlurryAgent has
	 * neither.
	 */
	public static void clearLoggedEvents() {
		synchronized (events) {
			events.clear();
		}
	}
}
