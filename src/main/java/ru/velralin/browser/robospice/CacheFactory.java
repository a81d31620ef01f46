/*
 * Supplies RoboSpice with per-class file persisters that convert objects through the given
 * converter, each given the same byte limit for pruning its cache folder.
 */
package ru.velralin.browser.robospice;

import android.app.Application;

import java.io.File;

import org.apache.commons.io.FileUtils;

import retrofit.converter.Converter;

public final class CacheFactory extends com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory {

	private Converter converter;
	private long maxCacheBytes;

	public CacheFactory(Application application, Converter converter,
			File cacheFolder) throws com.octo.android.robospice.persistence.exception.CacheCreationException {
		super(application, converter, cacheFolder);
		this.converter = converter;
		// FileUtils.ONE_MB is 1,048,576 bytes, so the limit is 31,457,280 bytes.
		this.maxCacheBytes = FileUtils.ONE_MB * 30L;
	}

	@Override
	public <DATA> com.octo.android.robospice.persistence.file.InFileObjectPersister<DATA> createInFileObjectPersister(Class<DATA> clazz, File cacheFolder) throws com.octo.android.robospice.persistence.exception.CacheCreationException {
		return new ConvertingFileCache<DATA>(getApplication(), converter, clazz, cacheFolder, maxCacheBytes);
	}
}
