/*
 * Gives the settings tests two kinds of other apps. installApp registers a launcher activity with
 * Robolectric's package manager. installBrowser keeps one page in static fields and registers this
 * provider under a browser's authority, so that an import through that authority reads the page
 * from query.
 */
package ru.velralin.browser.settings;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Other apps on the device: an installed app that the launcher starts, and another browser whose
 * bookmarks provider (this class) holds one visited page, for the import.
 */
public final class OtherApps extends ContentProvider {

	/**
	 * Static because Robolectric creates the provider instance itself; installBrowser sets them
	 * before the provider is registered.
	 */
	static String url;
	static String title;

	public static void installBrowser(String url, String title) {
		OtherApps.url = url;
		OtherApps.title = title;
		Robolectric.setupContentProvider(OtherApps.class, "com.android.chrome.browser");
	}

	/** Installs an app with a launcher activity; returns that activity. */
	public static ComponentName installApp(Context context, String packageName) {
		// The activity's name is the package name plus .Main, so a.b gives a.b.Main.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		// MAIN with the LAUNCHER category is the filter that marks an activity as an app's entry
		// point when launchable activities are looked up.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
		return main;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Every query gets the same single row, whatever the uri, projection or selection: id 1,
		// three visits, bookmark 0, dated now.
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "url", "title", "date", "created", "visits", "bookmark"});
		long now = System.currentTimeMillis();
		cursor.addRow(new Object[]{1, url, title, now, now, 3, 0});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Type lookups and writes do nothing and report no URI and no rows changed.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
