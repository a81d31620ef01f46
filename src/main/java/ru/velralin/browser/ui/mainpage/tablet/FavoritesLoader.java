/*
 * Singleton that holds the content resolver, the preferences and the pending AsyncTask used to
 * read favorites. It also seeds five default favorite pages once per mode. The first getInstance
 * call builds the loader, and its constructor runs addDefaultFavoritesIfNeeded. If the flag for
 * the current mode is unset, that method inserts the defaults on a new thread, asks the bookmark
 * store to reload and then sets the flag.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.ui.bookmarks.StoreProvider;
import ru.velralin.browser.ui.mainpage.PageItem;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

public class FavoritesLoader {
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed loader.
     */
    private static volatile FavoritesLoader instance;
    /**
     * Shared by every FavoritesAdapter; a new load cancels this task if it has not finished.
     */
    AsyncTask<Void, Void, List<PageItem>> task;
    ContentResolver resolver = KMApplication.getInstance().getContentResolver();
    /**
     * One preferences file holds both flags, the regular one and the child-mode one, so each mode
     * seeds its defaults separately.
     */
    SharedPreferences prefs = KMApplication.getInstance().getSharedPreferences("IS_DEFAULT_FAVORITES_ADDED", Context.MODE_PRIVATE);

    /**
     * Reads every remaining row into a PageItem and then closes the cursor; a null cursor yields
     * an empty list, never null.
     */
    static List<PageItem> readFavorites(Cursor cursor) {
        List<PageItem> result = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(new PageItem(cursor));
            }
            cursor.close();
        }
        return result;
    }

    public static FavoritesLoader getInstance() {
        // The unsynchronized check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from building two loaders.
        if (instance == null) {
            synchronized (FavoritesLoader.class) {
                if (instance == null) {
                    instance = new FavoritesLoader();
                }
            }
        }
        return instance;
    }

    private FavoritesLoader() {
        addDefaultFavoritesIfNeeded();
    }

    public final void addDefaultFavoritesIfNeeded() {
        // In child mode only the child flag is checked, otherwise only the regular flag. A mode
        // whose flag is unset therefore seeds the defaults even if the other mode already did.
        if (ChildModeChecker.isChildMode(KMApplication.getInstance())) {
            if (!this.prefs.getBoolean("IS_CHILD_DEFAULT_FAVORITES_ADDED", false)) {
                new Thread(new Runnable() {

                    @Override
                    public final void run() {
                        // Runs off the main thread. The default drawable's bitmap is PNG-encoded
                        // once, and the same bytes serve as the icon of all five pages; PNG is
                        // lossless, so the quality value of 100 has no effect.
                        Bitmap pngBitmap = ((BitmapDrawable) KMApplication.getInstance().getResources().getDrawable(R.drawable.img_popular_default)).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        pngBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bArr = stream.toByteArray();
                        Resources resources = KMApplication.getInstance().getResources();
                        ContentValues[] newValues = {new PageItem(resources.getString(R.string.default_popular_tv), "http://tv.portal.example/", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_comfort), "http://ru.portal.example/", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_maps), "http://maps.portal.example/", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_pics), "http://pics.portal.example", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_video), "http://video.portal.example", bArr).toContentValues()};
                        FavoritesLoader.this.resolver.bulkInsert(DataHistoryProvider.historyUri, newValues);
                        // The bookmark store, loaded at start, takes the new favorites too.
                        StoreProvider.getInstance().reload(null);
                        // Child mode is read again here, so the flag written matches the mode at
                        // the end of the insert, which may differ from the mode checked before
                        // starting.
                        SharedPreferences.Editor edit = FavoritesLoader.this.prefs.edit();
                        if (ChildModeChecker.isChildMode(KMApplication.getInstance())) {
                            edit.putBoolean("IS_CHILD_DEFAULT_FAVORITES_ADDED", true);
                        } else {
                            edit.putBoolean("IS_DEFAULT_FAVORITES_ADDED", true);
                        }
                        // The flag is set only after the insert and the reload. If the thread
                        // fails before this point, the flag stays unset and the defaults are tried
                        // again on the next check.
                        edit.apply();
                    }
                }).start();
            }
        } else if (!this.prefs.getBoolean("IS_DEFAULT_FAVORITES_ADDED", false)) {
            new Thread(new Runnable() {

                @Override
                public final void run() {
                    Bitmap pngBitmap = ((BitmapDrawable) KMApplication.getInstance().getResources().getDrawable(R.drawable.img_popular_default)).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    pngBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] bArr = stream.toByteArray();
                    Resources resources = KMApplication.getInstance().getResources();
                    ContentValues[] newValues = {new PageItem(resources.getString(R.string.default_popular_tv), "http://tv.portal.example/", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_comfort), "http://ru.portal.example/", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_maps), "http://maps.portal.example/", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_pics), "http://pics.portal.example", bArr).toContentValues(), new PageItem(resources.getString(R.string.default_popular_video), "http://video.portal.example", bArr).toContentValues()};
                    FavoritesLoader.this.resolver.bulkInsert(DataHistoryProvider.historyUri, newValues);
                    StoreProvider.getInstance().reload(null);
                    SharedPreferences.Editor edit = FavoritesLoader.this.prefs.edit();
                    if (ChildModeChecker.isChildMode(KMApplication.getInstance())) {
                        edit.putBoolean("IS_CHILD_DEFAULT_FAVORITES_ADDED", true);
                    } else {
                        edit.putBoolean("IS_DEFAULT_FAVORITES_ADDED", true);
                    }
                    edit.apply();
                }
            }).start();
        }
    }
}
