/*
 * Keeps a single list of download items, loaded from a serialized file at startup and rebuilt from
 * the system download query on refresh. getInstance creates the singleton, loads the stored list,
 * then refreshes so stored PROBLEM marks can be carried over onto the fresh results by id. Every
 * refresh and reset replaces the list reference under lock, then save or reset writes or deletes
 * the file and notifies observers.
 */
package ru.velralin.browser.downloader;

import android.app.DownloadManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import ru.velralin.browser.app.KMApplication;

/**
 * The list of downloads shown by DownloadListFragment, kept in memory and in a file. refresh()
 * reads the system DownloadManager again (call it after a download was enqueued and when one
 * completes); observers are told of each change. Change items only under lock.
 */
public final class DownloadCache extends Observable {

    /**
     * Serialized list kept in the app's files directory.
     */
    private static final String FILE_NAME = "downloads.ser";

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static DownloadCache instance;

    /**
     * Guards replacement and reads of items; save copies under it so writing the file runs outside
     * the lock.
     */
    final Object lock = new Object();

    /**
     * Replaced as a whole by refresh, load and reset; the code here never edits it in place.
     */
    List<DownloadItem> items = new ArrayList<DownloadItem>();

    public static synchronized DownloadCache getInstance() {
        if (instance == null) {
            instance = new DownloadCache();
            // load must run before refresh: the stored PROBLEM marks must be in items for refresh
            // to keep them, and loading afterwards would overwrite the fresh list.
            instance.load();
            instance.refresh();
        }
        return instance;
    }

    private DownloadCache() {
    }

    DownloadItem getItem(int position) {
        synchronized (lock) {
            // Throws IndexOutOfBoundsException for a position outside the list.
            return items.get(position);
        }
    }

    List<DownloadItem> getItems() {
        return items;
    }

    /**
     * Reloads the list from the system DownloadManager (which also drops downloads older than
     * thirty days), keeping the state of items already marked as missing, then saves it.
     */
    public void refresh() {
        // A null query result counts as no downloads, so the list and its file end up empty.
        List<DownloadItem> fresh = DownloadQueries.queryDownloads();
        if (fresh == null) {
            fresh = new ArrayList<DownloadItem>();
        }
        synchronized (lock) {
            for (DownloadItem item : fresh) {
                item.state = stateOf(item.status);
                for (DownloadItem old : items) {
                    // A download the system now reports successful stays PROBLEM if it was PROBLEM
                    // before; matching is by id against every old item.
                    if (old.id == item.id && old.state == LoadState.PROBLEM && item.state == LoadState.READY) {
                        item.state = LoadState.PROBLEM;
                    }
                }
            }
            items = fresh;
        }
        // Saved outside the lock; save takes it only for its copy.
        save();
    }

    private static LoadState stateOf(int status) {
        // Successful maps to READY, failed to PROBLEM, and pending, running, paused or any other
        // status to LOADING.
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                return LoadState.READY;
            case DownloadManager.STATUS_FAILED:
                return LoadState.PROBLEM;
            default:
                return LoadState.LOADING;
        }
    }

    /**
     * Writes the list to the app's files and tells the observers.
     */
    void save() {
        ArrayList<DownloadItem> copy;
        synchronized (lock) {
            // The copy lets the file be written without holding the lock while refresh may replace
            // items.
            copy = new ArrayList<DownloadItem>(items);
        }
        try {
            // The whole list is rewritten each time; a failed write is only logged, and observers
            // are still notified.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()));
            try {
                out.writeObject(copy);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without setChanged, notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        File file = getFile();
        // Without a file the empty list stays.
        if (file.exists()) {
            try {
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
                try {
                    // The file holds what save wrote; a read failure is logged and the current
                    // list stays.
                    List<DownloadItem> stored = (List<DownloadItem>) in.readObject();
                    synchronized (lock) {
                        items = stored;
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the list and its file.
     */
    void reset() {
        synchronized (lock) {
            items = new ArrayList<DownloadItem>();
        }
        // Deleted outside the lock; the result of delete is not checked.
        getFile().delete();
        setChanged();
        notifyObservers();
    }

    private static File getFile() {
        // Relies on the application context already being available.
        Context context = KMApplication.getAppContext();
        return new File(context.getFilesDir(), FILE_NAME);
    }
}
