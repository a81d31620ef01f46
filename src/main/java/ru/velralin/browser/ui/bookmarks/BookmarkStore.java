/*
 * Keeps bookmarks and favourites in two in-memory lists backed by rows of the history content
 * provider. loadAsync reads the provider on a background thread and rebuilds both lists, and
 * reload empties them first; addBookmark, updateBookmark and removeBookmark change a list and
 * write the matching row. A list entry is linked to its row through Bookmark.id, which is -1 until
 * an insert returns a row id; saveToDatabase inserts only such entries and records the new id. The
 * lock object guards the lists, but getBookmarks and getFavorites return the lists themselves, so
 * callers iterate them outside the lock.
 */
package ru.velralin.browser.ui.bookmarks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.statistics.BookmarkType;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.ui.history.HistoryItem;
import ru.velralin.browser.ui.history.HistoryLoaderProvider;
import ru.velralin.browser.ui.mainpage.TileManager;
import ru.velralin.browser.util.ChildModeChecker;

public final class BookmarkStore {
    /**
     * Guards both lists and the background load; every synchronized block in the store uses it.
     */
    Object lock = new Object();
    /**
     * Settings read by addBookmark for statistics; it must be assigned before addBookmark runs.
     */
    public AppSettings session;

    /**
     * Non-favourite entries; loadData may swap in a new list object, so a reference kept from
     * earlier can go stale.
     */
    public ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
    public ArrayList<Bookmark> favorites = new ArrayList<Bookmark>();

    /**
     * Last started load, kept so a new load can cancel one still running.
     */
    private AsyncTask<Void, Void, Void> loadTask;

    BookmarkStore() {
    }

    /**
     * Empties both lists at once and starts a load; the background load waits for this lock before
     * it fills them again.
     */
    public void reload( final LoadListener loadListener ) {
        synchronized ( lock ) {
            bookmarks.clear();
            favorites.clear();
            loadAsync( loadListener );
        }
    }

    public boolean addBookmark( final String url, final String title, Bitmap icon, final boolean favorite,
                                final boolean titleChanged, final int type ) {
        // Returns false with no change when url or title is null or type is 0 or less.
        if ( ( url != null ) && ( title != null ) && ( type > 0 ) ) {
            synchronized ( lock ) {
                // Duplicates are checked only within the list the new entry goes to, ignoring
                // letter case, so one URL can be both a bookmark and a favourite.
                final ArrayList<Bookmark> list = favorite ? favorites : bookmarks;
                for ( Bookmark item : list ) {
                    if ( item.url.equalsIgnoreCase( url ) ) {
                        return false;
                    }
                }

                // Without an icon, the favicon of the first history item for the URL's domain is
                // used, or for the full URL when no domain is found.
                if ( icon == null ) {
                    String mainUrl = null;
                    try {
                        mainUrl = ChildModeChecker.getDomain( url );
                    } catch ( MalformedURLException e ) {
                        e.printStackTrace();
                    }
                    if ( mainUrl == null || mainUrl.length() == 0 ) {
                        mainUrl = url;
                    }
                    final ArrayList< HistoryItem > list2 = HistoryLoaderProvider.getInstance().loadHistory( mainUrl );
                    if ( list2 != null && list2.size() > 0 ) {
                        icon = list2.get( 0 ).favicon;
                    }
                }

                list.add( new Bookmark( url, title, icon, favorite, titleChanged, type ) );
                StatsEvents.logAddBookmark( url, favorite, session.hasChildPassword() );
                final Context context = KMApplication.getAppContext();
                final boolean isChildMode = ChildModeChecker.isChildMode( context );
                // In child mode the rows go to the child-rows URI instead of the history URI.
                final Uri uri = isChildMode
                        ?  DataHistoryProvider.childRowsUri
                        : DataHistoryProvider.historyUri;
                // Java locks are re-entrant, so taking the lock again here does not block; both
                // lists are saved, so any earlier unsaved entries are inserted too.
                synchronized ( lock ) {
                    saveToDatabase( uri, bookmarks );
                    saveToDatabase( uri, favorites );
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Maps a bookmark to provider columns, and null gives null. DATE holds createdAt, CREATED
     * holds modifiedAt and VISITS holds position, the same pairing loadData reads back; the tile,
     * colour, order and system columns get fixed values.
     */
    public static ContentValues toContentValues( final Bookmark bookmark ) {
        ContentValues values = null;
        if ( bookmark != null ) {
            String url = null;
            values = new ContentValues();
            url = bookmark.url;
            values.put( HistoryColumn.URL.toString(), url );
            values.put( HistoryColumn.VISITS.toString(), bookmark.position );
            values.put( HistoryColumn.DATE.toString(), bookmark.createdAt );
            values.put( HistoryColumn.ITEM_TYPE.toString(), bookmark.type );
            values.put( HistoryColumn.TITLE.toString(), bookmark.title );
            values.put( HistoryColumn.CREATED.toString(), bookmark.modifiedAt );
            values.put( HistoryColumn.TILE_ID.toString(), 0 );
            values.put( HistoryColumn.BG_COLOR.toString(), Color.BLACK );
            values.put( HistoryColumn.TILE_TYPE.toString(), HistorySchema.bookmarkOrdinal );
            values.put( HistoryColumn.ORDER_NUMBER.toString(), 100000 );
            values.put( HistoryColumn.SYSTEM_ID.toString(), -1l );
            values.put( HistoryColumn.TITLE_MODIFIED.toString(), bookmark.titleChanged ? 1 : 0 );
            values.put( HistoryColumn.URL_READABLE.toString(), ChildModeChecker.toReadableUrl( url ) );
            final Bitmap icon = bookmark.icon;
            // The icon is stored as a lossless PNG blob; without an icon the FAVICON column is
            // left out.
            if ( icon != null ) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                icon.compress( Bitmap.CompressFormat.PNG, 100, os );
                values.put( HistoryColumn.FAVICON.toString(), os.toByteArray() );
                try {
                    os.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    /**
     * Inserts only entries whose id is -1 and stores the returned row id on each; if the returned
     * URI has no parseable id the entry keeps -1 and is inserted again on the next save.
     */
    private static void saveToDatabase( final Uri uri, final ArrayList<Bookmark> bookmarks ) {
        Logger.logInfo( "saveData uri:%s", uri );
        ContentResolver contentResolver = KMApplication.getAppContext().getContentResolver();
        for ( final Bookmark bookmark : bookmarks ) {
            if ( bookmark.id == -1 ) {
                final ContentValues values = toContentValues( bookmark );
                if ( values != null ) {
                    Uri resUri = contentResolver.insert( uri, values );
                    long id = -1;
                    try {
                        id = ContentUris.parseId( resUri );
                    } catch ( UnsupportedOperationException e ) {
                        e.printStackTrace();
                    } catch ( NumberFormatException nfe ) {
                        nfe.printStackTrace();
                    }
                    bookmark.id = id;
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy; the lock covers only reading the field.
     */
    public ArrayList<Bookmark> getBookmarks() {
        synchronized ( lock ) {
            return bookmarks;
        }
    }

    public ArrayList<Bookmark> getFavorites() {
        synchronized ( lock ) {
            return favorites;
        }
    }

    public boolean removeFavorite( final String url ) {
        return removeByUrl( url, favorites );
    }

    /**
     * Removes the first entry whose URL matches exactly and returns true once one is found,
     * whatever the delete reports; url must not be null.
     */
    public boolean removeByUrl( final String url, final ArrayList<Bookmark> bookmarks ) {
        for ( Bookmark bookmark : bookmarks ) {
            if ( url.equals( bookmark.url ) ) {
                removeBookmark( bookmark );
                return true;
            }
        }
        return false;
    }

    public void removeBookmark( final Bookmark bookmark ) {
        // The favourite flag picks the list to remove from.
        final ArrayList< Bookmark > items = bookmark.favourite ? favorites : bookmarks;
        if ( bookmark != null ) {
            final long start = System.currentTimeMillis();
            int count = 0;
            // Only saved entries, whose id is not -1, are deleted from the provider; for others
            // count stays 0.
            if ( bookmark.id != -1 ) {
                final Context context = KMApplication.getAppContext();
                final ContentResolver resolver = context.getContentResolver();
                final Uri uri = ContentUris.withAppendedId( DataHistoryProvider.historyUri, bookmark.id );
                count = resolver.delete( uri, null, null );
            }
            TileManager.getInstance();
            // The entry leaves the in-memory list only when the provider reports a deleted row, so
            // an entry that was never saved stays listed.
            if ( count > 0 ) {
                items.remove( bookmark );
                // The statistics event depends on whether TileManager reports the URL as
                // bookmarked.
                if ( TileManager.isBookmarked( bookmark.url ) ) {
                    StatsEvents.logDeleteBookmark( BookmarkType.PREDEFINED );
                } else {
                    StatsEvents.logDeleteBookmark( BookmarkType.BOOKMARK );
                }
                Logger.info( "removeBookmark [%s] time:%d ms", bookmark, System.currentTimeMillis() - start );
            }
        }
    }

    /**
     * Stores an edited bookmark (title, title flag and folder); a bookmark moved into or out of
     * the favourites folder (type 2) changes list.
     */
    public void updateBookmark( final Bookmark bookmark ) {
        synchronized ( lock ) {
            bookmarks.remove( bookmark );
            favorites.remove( bookmark );
            bookmark.favourite = bookmark.type == 2;
            ( bookmark.favourite ? favorites : bookmarks ).add( bookmark );
        }
        // Only saved entries are written, and only the title, its changed flag and the folder type
        // are updated.
        if ( bookmark.id != -1 ) {
            final ContentValues values = new ContentValues();
            values.put( HistoryColumn.TITLE.toString(), bookmark.title );
            values.put( HistoryColumn.TITLE_MODIFIED.toString(), bookmark.titleChanged ? 1 : 0 );
            values.put( HistoryColumn.ITEM_TYPE.toString(), bookmark.type );
            final ContentResolver resolver = KMApplication.getAppContext().getContentResolver();
            resolver.update( ContentUris.withAppendedId( DataHistoryProvider.historyUri, bookmark.id ), values, null, null );
        }
    }

    public void loadAsync( final LoadListener listener ) {
        // A load still pending or running is cancelled with interruption before a new one starts;
        // a cancelled AsyncTask skips onPostExecute, so only the newest listener is told.
        if ( loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED ) {
            loadTask.cancel( true );
        }
        loadTask = new AsyncTask< Void, Void, Void >() {
            @Override
            protected Void doInBackground( Void... params ) {
                loadData();
                return null;
            }

            @Override
            protected void onPostExecute( Void aVoid ) {
                Logger.info( "loadDataAsync Finished" );
                // Runs on the main thread after the background load; the listener may be null.
                if ( listener != null ) {
                    listener.onLoadFinished();
                }
            }

            private void loadData() {
                // The whole query and rebuild run under the lock, so other locked store calls wait
                // until the load ends.
                synchronized ( lock ) {
                    final Context context = KMApplication.getAppContext();
                    final ContentResolver contentResolver = context.getContentResolver();
                    Cursor cursor = null;
                    try {
                        cursor = contentResolver.query( DataHistoryProvider.historyUri,
                                null, null, null, null );
                        // An empty provider leaves both lists as they are.
                        final int rowCount = cursor.getCount();
                        Logger.info( "loadData rowCount:%d", rowCount );
                        if ( rowCount != 0 ) {
                            // Capacity example: 10 rows give 17, plus 2, so each temporary list
                            // starts with room for 19 entries.
                            final int capacity = ( int )( rowCount * 1.7 );
                            final List< Bookmark > tempBookmarks = new ArrayList< Bookmark >( capacity + 2 );
                            final List< Bookmark > tempFavorites = new ArrayList< Bookmark >( capacity + 2 );
                            while ( cursor.moveToNext() ) {
                                final int itemType = cursor.getInt( cursor.getColumnIndex( HistoryColumn.ITEM_TYPE.toString() ) );
                                // Rows with ITEM_TYPE 0 or 3 are skipped and only logged.
                                if ( itemType != 0 && itemType != 3 ) {
                                    final Bookmark bookmark = new Bookmark();
                                    bookmark.id = cursor.getLong( cursor.getColumnIndex( HistoryColumn._ID.toString() ) );
                                    bookmark.url = cursor.getString( cursor.getColumnIndex( HistoryColumn.URL.toString() ) );
                                    bookmark.position = cursor.getInt( cursor.getColumnIndex( HistoryColumn.VISITS.toString() ) );
                                    bookmark.createdAt = cursor.getLong( cursor.getColumnIndex( HistoryColumn.DATE.toString() ) );
                                    bookmark.title = cursor.getString( cursor.getColumnIndex( HistoryColumn.TITLE.toString() ) );
                                    bookmark.modifiedAt = cursor.getLong( cursor.getColumnIndex( HistoryColumn.CREATED.toString() ) );
                                    bookmark.setType( itemType );
                                    bookmark.titleChanged = cursor.getInt( cursor.getColumnIndex( HistoryColumn.TITLE_MODIFIED.toString() ) ) != 0;
                                    // For URLs containing this search path the icon blob is not
                                    // decoded, so icon stays null.
                                    if ( !bookmark.url.toLowerCase().contains( "velralin.ru/search?q=" ) ) {
                                        final byte[] data = cursor.getBlob( cursor.getColumnIndex( HistoryColumn.FAVICON.toString() ) );
                                        if ( data != null ) {
                                            final BitmapFactory.Options option = new BitmapFactory.Options();
                                            bookmark.icon = BitmapFactory.decodeByteArray( data, 0, data.length, option );
                                        }
                                    }
                                    // The favourite flag, read after setType, chooses the target
                                    // list.
                                    if ( bookmark.favourite ) {
                                        tempFavorites.add( bookmark );
                                    } else {
                                        tempBookmarks.add( bookmark );
                                    }
                                } else {
                                    Logger.info( "miss itemType:%d", itemType );
                                }
                            }
                            // A list is replaced only when the load found an entry of its kind;
                            // otherwise it keeps its contents, which reload has already cleared.
                            if ( tempBookmarks.size() > 0 ) {
                                bookmarks = ( ArrayList<Bookmark> )tempBookmarks;
                            }
                            if ( tempFavorites.size() > 0 ) {
                                favorites = ( ArrayList<Bookmark> )tempFavorites;
                            }
                            Logger.info( "loadData Bookmarks.size:%d Favorites.size:%d", tempBookmarks.size(), tempFavorites.size() );
                        }
                    } finally {
                        // The cursor is closed even when reading fails.
                        if ( cursor != null ) {
                            cursor.close();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * The URL is first percent-decoded as UTF-8, so %20 becomes a space, and if decoding throws
     * the raw URL is used. Matching is exact and case-sensitive, unlike the duplicate check in
     * addBookmark, and runs without the lock.
     */
    public boolean containsUrl( String url ) {
        try {
            url = URLDecoder.decode( url, "UTF-8" );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        for ( Bookmark b : bookmarks ) {
            if ( url.equals( b.url ) ) {
                return true;
            }
        }
        for ( Bookmark f : favorites ) {
            if ( url.equals( f.url) ) {
                return true;
            }
        }
        return false;
    }
}
