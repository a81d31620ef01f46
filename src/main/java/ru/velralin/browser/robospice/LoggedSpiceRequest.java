package ru.velralin.browser.robospice;

import com.octo.android.robospice.SpiceService;

public final class LoggedSpiceRequest extends com.octo.android.robospice.SpiceManager {

	public LoggedSpiceRequest(Class<? extends SpiceService> aClazz) {
		super(aClazz);

		c.a.a.a_2.a().a();
	}
}
