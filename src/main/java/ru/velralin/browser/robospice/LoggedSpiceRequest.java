/*
 * A SpiceManager for the given service that, when constructed, limits roboguice Ln logging to
 * error level.
 */
package ru.velralin.browser.robospice;

import com.octo.android.robospice.SpiceService;

public final class LoggedSpiceRequest extends com.octo.android.robospice.SpiceManager {

	public LoggedSpiceRequest(Class<? extends SpiceService> aClazz) {
		super(aClazz);

		roboguice.util.temp.Ln.getConfig().setLoggingLevel(android.util.Log.ERROR);
	}
}
