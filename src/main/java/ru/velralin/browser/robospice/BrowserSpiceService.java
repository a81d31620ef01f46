package ru.velralin.browser.robospice;

import android.app.Application;

import com.octo.android.robospice.retrofit.RetrofitSpiceService;

import java.io.File;

import retrofit.converter.Converter;

/**
 * Sets up the Retrofit converter and a cache whose persisters use a byte limit.
 */
public abstract class BrowserSpiceService extends RetrofitSpiceService {

	@Override
	public String getServerUrl() {
		return null;
	}

	@Override
	protected Converter createConverter() {
		return new com.b.a.a.a_2();
	}

	@Override
	public com.octo.android.robospice.persistence.CacheManager createCacheManager(
			Application application) throws com.octo.android.robospice.persistence.exception.CacheCreationException {
		com.octo.android.robospice.persistence.CacheManager cacheManager = new com.octo.android.robospice.persistence.CacheManager();

		cacheManager.addPersister(
				new CacheFactory(application, getConverter(), new File(getApplication().getCacheDir() + "kmdata")));

		return cacheManager;
	}

}
