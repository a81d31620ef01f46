/*
 * Retrofit callback used by StatsHandler for each stat request. A success is ignored, and a
 * failure only logs its cause at info level, so a failed send is dropped and not retried.
 */
package ru.velralin.browser.statistics;

import com.quarevel.lib.util.Logger;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class StatsCallback implements Callback {
	final StatsHandler outer;

	StatsCallback(StatsHandler outer) {
		this.outer = outer;
	}

	@Override
	public final void success(Object o, Response response) {
	}

	@Override
	public final void failure(RetrofitError retrofitError) {
		Logger.logInfo("Send stat error, cause = %s", retrofitError.getCause());
	}
}
