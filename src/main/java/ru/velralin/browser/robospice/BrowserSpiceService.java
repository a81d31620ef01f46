package ru.velralin.browser.robospice;

import android.app.Application;

import com.octo.android.robospice.retrofit.RetrofitSpiceService;

import java.io.File;

import retrofit.converter.Converter;

/**
 * Sets up the Retrofit converter and a cache whose persisters use a byte limit.
 */
public abstract class BrowserSpiceService extends RetrofitSpiceService {

	/**
	 * Base URLs of the services built on this class; each subclass returns one of these.
	 */
	public static final String WIDGETS_URL = "http://widgets.example";
	public static final String SUGGEST_URL = "https://sgs.velralin.ru";
	public static final String CITY_SUGGEST_URL = "http://sgs.example";

	/**
	 * The one setting for the outside services: -Dservices.url points them all at one stand-in
	 * server; without it each keeps its own URL.
	 */
	public static String serviceUrl(String own) {
		return System.getProperty("services.url", own);
	}

	@Override
	protected String getServerUrl() {
		return null;
	}

	@Override
	protected Converter createConverter() {
		return new retrofit.converter.SimpleXMLConverter();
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
