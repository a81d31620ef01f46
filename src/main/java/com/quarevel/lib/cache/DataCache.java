/*
 * Keeps byte streams as files in a "datacache" folder under settings.parentDirPath and finds them
 * by entry name through index, whose values have the form timestamp*fileName. putEntry writes a
 * file and records it. When the folder then passes settings.maxSizeBytes, it trims in stages:
 * first expired entries, then every file except the new one and dataindex, and last every file.
 * openEntry and getEntryTimestamp read through the same index, and the three public instance
 * methods all hold lock. settings must be assigned before any call that reaches the folder.
 */
package com.quarevel.lib.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import com.quarevel.lib.loader.CacheRecord;

public final class DataCache
{
    private static volatile DataCache instance;

    /**
     * Supplies parentDirPath, maxSizeBytes and maxAgeMillis; it is read without null checks, so it
     * must be set before putEntry or any folder access runs.
     */
    public CacheRecord settings;
    /**
     * Maps entry name to "timestamp*fileName", e.g. "1500*c1500" for an entry written at 1500 ms;
     * removeStaleEntries edits the copy loaded from the dataindex file instead of this map.
     */
    private HashMap<String, String> index = new HashMap<String, String>();
    /**
     * While still null, clearAll and removeStaleEntries skip all file deletion; putEntry calls
     * getCacheDirectory before either, so it is set by then.
     */
    private File directory;
    /**
     * directory is assigned by getCacheDirectory and used by clearAll and removeStaleEntries.
     */
    private Object lock = new Object();

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized DataCache getInstance()
    {
        if (instance == null)
        {
            instance = new DataCache();
        }
        return instance;
    }

    private DataCache()
    {

    }

    /**
     * Each call rebuilds the path from settings.parentDirPath and refreshes directory, so a
     * changed parent path takes effect on the next call; the folder is created on first use.
     */
    private File getCacheDirectory()
    {
        // settings.parentDirPath is used as the parent directory path for the cache folder.
        File cacheDir = new File(settings.parentDirPath, "datacache");
        if (!cacheDir.exists())
        {
            cacheDir.mkdirs();
        }
        directory = cacheDir;
        return cacheDir;
    }

    /**
     * Deletes every direct child of the folder, the dataindex file included; File.delete does not
     * remove non-empty subfolders.
     */
    private void clearAll()
    {
        File cacheDir = directory;
        if (cacheDir != null && cacheDir.isDirectory())
        {
            File[] files = cacheDir.listFiles();
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Deletes every file except pinnedFileName and dataindex, then rewrites the dataindex file
     * keeping only records that point at pinnedFileName; e.g. records a→"1*c1" and b→"2*c2" with
     * pinned "c2" keep only b.
     */
    private void removeStaleEntries(String pinnedFileName)
    {
        File cacheDir = directory;
        if (cacheDir != null && cacheDir.isDirectory())
        {
            File[] files = cacheDir.listFiles();
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    File file = files[i];
                    if (!file.getName().equals(pinnedFileName) && !file.getName().equals("dataindex"))
                    {
                        file.delete();
                    }
                }
            }
        }
        // and remove from index
        ArrayList<String> linksToRemove = new ArrayList<String>();
        // Records come from the dataindex file on disk, and the file written below holds only the
        // survivors.
        HashMap<String, String> index = loadIndex();
        Set<String> entrySet = index.keySet();
        // Keys are collected first and removed in a second loop, because removing from a HashMap
        // while iterating its keySet throws ConcurrentModificationException.
        for (String entry : entrySet)
        {
            String nextFileName = parseFileName(index.get(entry));
            if (!nextFileName.equals(pinnedFileName))
            {
                linksToRemove.add(entry);
            }
        }
        for (String entry : linksToRemove)
        {
            index.remove(entry);
        }
        try
        {
            FileOutputStream fos = new FileOutputStream(new File(getCacheDirectory(), "dataindex"));
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(index);
            oos.close();
            fos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the digits before the first '*': "1500*c1500" gives 1500. A non-numeric prefix returns
     * -1, and a record with no '*' makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private static long parseTimestamp(String indexEntry)
    {
        long result = -1;
        int timestampEnd = indexEntry.indexOf("*");
        String timestampString = indexEntry.substring(0, timestampEnd);
        try
        {
            result = Long.valueOf(timestampString);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns everything after the first '*': "1500*c1500" gives "c1500". With no '*', indexOf is
     * -1, so the whole string comes back.
     */
    private static String parseFileName(String indexEntry)
    {
        int fileNameStart = indexEntry.indexOf("*") + 1;
        return indexEntry.substring(fileNameStart);
    }

    /**
     * Returns the entry's write time in ms, or -1 when the entry is unknown or its timestamp
     * cannot be parsed.
     */
    public final long getEntryTimestamp(String entryName)
    {
        synchronized (lock)
        {
            if (index != null)
            {
                String record = index.get(entryName);
                if (record != null)
                {
                    return parseTimestamp(record);
                }
                else
                {
                    return -1;
                }
            }
            return -1;
        }
    }

    /**
     * Returns null when the entry is unknown, its file is gone or it cannot be opened; otherwise
     * the caller owns the open stream and must close it. The lock covers only the lookup and the
     * open, not the reading.
     */
    public final InputStream openEntry(String entryName)
    {
        InputStream result = null;
        synchronized (lock)
        {
            String indexRecord = index.get(entryName);
            if (indexRecord != null)
            {
                String fileName = parseFileName(indexRecord);
                File requestedFile = new File(getCacheDirectory(), fileName);
                if (requestedFile.exists())
                {
                    try
                    {
                        result = new FileInputStream(requestedFile);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Never returns null: a missing dataindex file or any caught read error yields an empty map.
     */
    private HashMap<String, String> loadIndex()
    {
        HashMap<String, String> result = null;
        try
        {
            File indexFile = new File(getCacheDirectory(), "dataindex");
            if (indexFile.exists())
            {
                FileInputStream fis = new FileInputStream(indexFile);
                ObjectInputStream ois = new ObjectInputStream(fis);
                // A file holding some other serialized type fails here with ClassCastException,
                // which is caught below.
                result = (HashMap<String, String>) ois.readObject();
                ois.close();
                fis.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        if (result == null)
        {
            result = new HashMap<String, String>();
        }
        return result;
    }

    /**
     * Returns true once the stream is copied and recorded, even if a later trimming stage deletes
     * the file again, and false on an IOException. An existing entry keeps its file name, so its
     * file is overwritten in place and only its timestamp changes.
     */
    public final boolean putEntry(String entryName, InputStream inputStream)
    {
        boolean result = false;
        synchronized (lock)
        {
            String indexRecord = index.get(entryName);
            String fileName = null;
            long timestamp = System.currentTimeMillis();
            if (indexRecord != null)
            {
                fileName = parseFileName(indexRecord);
            }
            else
            {
                // New entries are named from the write time, e.g. "c1500" at 1500 ms.
                fileName = "c" + timestamp;
            }

            try
            {
                FileOutputStream fos = new FileOutputStream(new File(getCacheDirectory(), fileName));
                IOUtils.copy(inputStream, fos);
                fos.close();
                // The record is added only after the copy succeeds, so a failed copy adds no
                // record.
                index.put(entryName, timestamp + "*" + fileName);
                result = true;

                // clean up the cache if it grew too big
                long cacheSize = totalSize();
                // settings.maxSizeBytes serves as the size limit in bytes.
                if (cacheSize > settings.maxSizeBytes)
                {
                    // Each stage runs only if the one before left the folder above the limit, and
                    // the size is measured from disk again after each. Example with limit 100: the
                    // files total 130 after the write and expiry frees 20, leaving 110, so stale
                    // removal runs next.
                    evictExpired();
                    cacheSize = totalSize();
                }
                // Passing fileName spares the entry just written.
                if (cacheSize > settings.maxSizeBytes)
                {
                    // evict excess entries
                    removeStaleEntries(fileName);
                    cacheSize = totalSize();
                }
                if (cacheSize > settings.maxSizeBytes)
                {
                    // Reached when the new file plus dataindex alone exceed the limit; every file,
                    // the new one too, is deleted.
                    clearAll();
                    new StringBuilder("Response from '").append(entryName).append("' exceeds cache size!");
                }
            }
            catch (IOException e)
            {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Drops the records and files older than settings.maxAgeMillis. Example: with maxAgeMillis
     * 1000, now 5000 and timestamp 3500, the age is 1500, so the entry goes.
     */
    private void evictExpired()
    {
        ArrayList<String> linksToRemove = new ArrayList<String>();
        Set<String> entrySet = index.keySet();
        for (String entry : entrySet)
        {
            long timestamp = parseTimestamp(index.get(entry));
            if (System.currentTimeMillis() - timestamp > settings.maxAgeMillis)
            {
                linksToRemove.add(entry);
            }
        }
        for (String entry : linksToRemove)
        {
            String nextFileName = parseFileName(index.get(entry));
            File fileToDelete = new File(getCacheDirectory(), nextFileName);
            fileToDelete.delete();
            index.remove(entry);
        }
        linksToRemove.clear();
    }

    /**
     * Sums the byte lengths of the folder's direct children, dataindex included; the size is
     * measured from disk on each call, not tracked.
     */
    private long totalSize()
    {
        long result = 0;
        File[] files = getCacheDirectory().listFiles();
        for (File file : files)
        {
            result += file.length();
        }
        return result;
    }
}
