/*
 * Holds one DownloadManager row as a Serializable value. fromCursor copies the manager's standard
 * columns and then derives a FileType category. The category comes from the file type of the local
 * URI, or is OTHER when there is no local URI. fromCursor never sets state, so callers must assign
 * it. toString prints the copied columns as one labelled line.
 */
package ru.velralin.browser.downloader;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import ru.velralin.browser.util.UriUtils;

final class DownloadItem implements Serializable {
  String title;
  String uri;
  String localUri;
  String description;
  String mediaProviderUri;
  long id;
  int reason, status;
  long totalBytes;
  String localFilename;
  long lastModified;
  /**
   * Stays null after fromCursor until some caller assigns it.
   */
  LoadState state;
  FileType category;

  public DownloadItem() {}

  /**
   * Reads the cursor's current row without moving it, so the caller must position the cursor
   * first.
   */
  public static DownloadItem fromCursor(Cursor cursor) {
    DownloadItem item = new DownloadItem();

    item.title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
    item.uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
    item.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
    item.description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
    item.mediaProviderUri =
        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));

    item.id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
    item.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
    item.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

    item.totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
    item.localFilename =
        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
    item.lastModified =
        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));

    // isEmpty is true for both null and "". A download with no local file yet therefore falls back
    // to OTHER.
    if (!TextUtils.isEmpty(item.localUri)) {
      item.category = UriUtils.fileTypeOf(Uri.parse(item.localUri));
    } else {
      item.category = FileType.OTHER;
    }

    return item;
  }

  @Override
  public final String toString() {
    return String.format(
        "TITLE:[%s], URI:[%s], LOCAL_URI:[%s] DESCRIPTION:[%s], MEDIAPROVIDER_URI:[%s], ID:[%s], REASON:[%s], STATUS:[%s], TOTAL_SIZE_BYTES:[%s], LOCAL_FILENAME:[%s], TIMESTAMP:[%s]",
        title, uri, localUri, description, mediaProviderUri, id, reason, status, totalBytes,
        localFilename, lastModified);
  }
}
