/*
 * Stores RoboSpice results as files written through a Retrofit converter and reads them back
 * through it, keeping a running byte total of the cache folder. The total is summed from the
 * folder at construction and after every removal, and adjusted by each write. A write that would
 * bring the total to the limit first deletes the oldest files by modification time. Saves run on a
 * new thread when async saving is on, otherwise on the caller's thread.
 */
package ru.velralin.browser.robospice;

import android.app.Application;

import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.quarevel.lib.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public final class ConvertingFileCache<T> extends com.octo.android.robospice.persistence.file.InFileObjectPersister<T> {

	private final Converter converter;
	private long maxCacheBytes;
	private long currentCacheBytes;

	public ConvertingFileCache(final Application context, Converter converter, Class<T> clazz, File cacheFolder, long maxCacheBytes) throws com.octo.android.robospice.persistence.exception.CacheCreationException
	{
        super(context, clazz, cacheFolder);
		this.converter = converter;
		this.maxCacheBytes = maxCacheBytes;
		currentCacheBytes = computeCacheBytes();
	}

	@Override
	public T saveDataToCacheAndReturnData(final T data, final Object key) throws CacheSavingException {
		try {
			// When async saving is on, the data is returned before the write ends and IO errors
			// are only logged; otherwise write failures reach the caller as CacheSavingException.
			if (isAsyncSaveEnabled()) {
				Thread thread = new Thread(
						new Runnable() {
							@Override
							public void run() {
								try {
									writeEntry(data, key);
								} catch (IOException e) {
									com.quarevel.lib.util.Logger.error(e, "An error occured on saving request " + key + " data asynchronously");
								}
							}
						}
				);
				thread.start();
			} else {
				writeEntry(data, key);
			}
		} catch (Exception ex) {
			throw new CacheSavingException(ex);
		}
		return data;
	}

	void writeEntry(T data, Object key) throws IOException {

		// put file to cache
			TypedOutput o = this.converter.toBody(data);
			final long len = o.length();
			// With a 30 MB limit, 29.5 MB cached and a 1 MB entry, 30.5 MB reaches the limit and
			// triggers pruning; exactly 30 MB does too.
			if (len + currentCacheBytes >= maxCacheBytes) {
                com.quarevel.lib.util.Logger.debug("Pruning old cache entries.");

                File[] files = getCacheFolder().listFiles();

                // oldest files first
                Arrays.sort(files, new Comparator() {
                    public int compare(Object oj1, Object oj2) {
                        Long lhs = (((File) oj1).lastModified());
                        Long rhs = (((File) oj2).lastModified());
						long diff = lhs.compareTo(rhs);
						// Long.compareTo already gives a sign; this only maps it to -1, 0 or 1.
						return diff < 0 ? -1 : diff > 0 ? 1 : 0;
                    }
                });



                int delCount = 0;
                // The estimate includes the new entry, so in that example about 8 MB of the oldest
                // files go before it drops to the target.
                long estimatedCacheBytes = len + currentCacheBytes;
                // Deletes until the estimate is at most 75% of the limit; with a 30 MB limit that
                // is 22.5 MB. The estimate drops even when a delete fails, and the loop stops
                // after the last file in any case.
                for (int i = 0; i < files.length && estimatedCacheBytes > maxCacheBytes * 0.75F; i++) {
                    File file = files[i];
                    delCount++;
                    final long fileSize = file.length();
                    final String filename = file.getName();
                    final boolean delete = file.delete();
                    if (delete) {
                        // The running total only drops for files actually removed.
                        currentCacheBytes -= fileSize;
                    }
                    Logger.debug("delete file " + "filesize = %d deleted = %b filename = %s", fileSize, delete, filename);
                    estimatedCacheBytes -= fileSize;
                }
                com.quarevel.lib.util.Logger.debug("size of cache after deletion = " + estimatedCacheBytes);
                com.quarevel.lib.util.Logger.debug("deleted total " + delCount + " files");
			}

			FileOutputStream outputStream = null;
			final File outputFile = getCacheFile(key);
			// Read after pruning, so a file just deleted counts as 0; an existing entry for the
			// key is overwritten, so replacing 4 KB with 6 KB adds 2 KB.
			final long previousLen = outputFile.length();
		    try {
			    outputStream = new FileOutputStream(outputFile);
			    o.writeTo(outputStream);
			    // Updated only after the body was written without an exception; the stream is
			    // closed in every case.
			    currentCacheBytes += len - previousLen;
		    } finally {
			    if (outputStream != null) {
				    outputStream.close();
			    }
		    }
	}

	@Override
	protected T readCacheDataFromFile(File file) throws CacheLoadingException {
		FileInputStream fis = null;
		T loadDataFromCache = null;
		try {
			fis = new FileInputStream(file);
			// The whole file is read into memory and handed to the converter as a body labelled
			// application/json.
			final byte[] buffer = org.apache.commons.io.IOUtils.toByteArray(fis);
			// load
			loadDataFromCache = (T) converter.fromBody(new TypedInput() {
				@Override
				public String mimeType() {
					return "application/json";
				}

				@Override
				public long length() {
					return buffer.length;
				}

				@Override
				public InputStream in() {
					return new ByteArrayInputStream(buffer);
				}
			}, getHandledClass());

		} catch (final FileNotFoundException e) {
			// A missing file only logs a warning and returns null; any other failure is wrapped in
			// CacheLoadingException.
			com.quarevel.lib.util.Logger.warn("file " + file.getAbsolutePath() + " does not exists", e);
		} catch (final Exception e) {
			throw new CacheLoadingException(e);
		} finally {
			org.apache.commons.io.IOUtils.closeQuietly(fis);
		}
		return loadDataFromCache;
	}

	/**
	 * Sums the lengths of the folder's direct entries.
	 */
	private long computeCacheBytes() {
        File[] files = getCacheFolder().listFiles();
        long summBytes = 0;
        for (File file : files) {
            summBytes += file.length();
        }
        return summBytes;
	}

	@Override
	public boolean removeDataFromCache(final Object key) {
		boolean result = super.removeDataFromCache(key);
		// Recounted from disk because the parent class did the deleting.
		currentCacheBytes = computeCacheBytes();
		return result;
	}

	@Override
	public void removeAllDataFromCache() {
		super.removeAllDataFromCache();
		currentCacheBytes = computeCacheBytes();
	}
}
