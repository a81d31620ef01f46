/*
 * Reads history rows from the history content provider into HistoryItem objects, newest first,
 * optionally filtered by a url prefix search and capped by a row limit. It can then insert
 * date-header and site-group rows for the list screen. One StringBuilder is reused for the sort
 * order, the selection and each argument, so the query methods are synchronized and clear it
 * before every use. Rows whose url yields no parsable domain are skipped.
 */
package ru.velralin.browser.ui.history;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import java.net.MalformedURLException;
import java.util.ArrayList;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.HistorySchema;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.browser.util.DateUtils;

public final class HistoryLoader {

	/**
	 * A search term is matched as a url prefix after each of these scheme and www forms.
	 */
	private String[] prefixes = new String[] { "http://", "https://", "http://www.", "https://www." };
	StringBuilder queryBuilder = new StringBuilder(50);

	HistoryLoader() {
	}

    private void clearBuilder() {
        queryBuilder.delete(0, queryBuilder.length());
    }

	/**
	 * Returns at most one matching page, the newest, without headers.
	 */
	public final synchronized ArrayList<HistoryItem> loadHistory(String search) {
		return queryHistory(search, 1, false);
	}
	public final synchronized ArrayList<HistoryItem> queryHistory(String search, int limit, boolean createHeaders) {
		// A limit of 0 means no limit, and a negative limit throws.
		if (limit < 0) {
			throw new IllegalArgumentException("Limit must be greater than zero");
		}

		//Build query
		clearBuilder();
		ArrayList<HistoryItem> list = new ArrayList<HistoryItem>();
		Cursor cursor = null;
		ContentResolver resolver = KMApplication.getAppContext().getContentResolver();
		String selection = null;
		String sortOrder;
		String[] selectionArgs;

		//Sort order
		if (limit == 0) {
			// All of them
			sortOrder = queryBuilder.append(HistoryColumn.DATE).append(" DESC").toString();
		} else {
			// The limit is appended to the sort order; for example, a limit of 100 gives the date
			// column followed by DESC LIMIT 100.
			sortOrder = queryBuilder.append(HistoryColumn.DATE).append(" DESC LIMIT ").append(limit).toString();
		}

		if (search != null) {
			clearBuilder();
			// Four LIKE tests, one per prefix, followed by a test on the item type.
			selection = queryBuilder.append(" ( ")
					.append(HistoryColumn.URL.toString())
					.append(" LIKE ? OR ")
					.append(HistoryColumn.URL.toString())
					.append(" LIKE ? OR ")
					.append(HistoryColumn.URL.toString())
					.append(" LIKE ? OR ")
					.append(HistoryColumn.URL.toString())
					.append(" LIKE ?  ) AND ")
					.append(HistoryColumn.ITEM_TYPE.toString())
					.append(" = ? ")
					.toString();


			selectionArgs = new String[prefixes.length + 1];
			for (int i = 0; i < prefixes.length; i++)
			{
				clearBuilder();
				String arg = queryBuilder.append(prefixes[i]).append(search).append("%").toString();
				selectionArgs[i] = arg;
			}
			// The last argument restricts results to item type 0, the same as the unfiltered
			// query.
			selectionArgs[prefixes.length] = "0";
		} else {
			clearBuilder();
			selection = queryBuilder.append(HistoryColumn.ITEM_TYPE.toString())
								.append(" = ? ")
								.toString();
			selectionArgs = new String[1];
			selectionArgs[0] = "0";
		}

		//Read DB
		try {
			cursor = resolver.query(
					DataHistoryProvider.historyUri,
					HistorySchema.getColumnNames(),
					selection,
					selectionArgs,
					sortOrder);

			while (cursor.moveToNext()) {
				HistoryItem item = new HistoryItem();
				item.id = cursor.getLong(cursor.getColumnIndex(HistoryColumn._ID.toString()));
				item.title = cursor.getString(cursor.getColumnIndex(HistoryColumn.TITLE.toString()));
				item.url = cursor.getString(cursor.getColumnIndex(HistoryColumn.URL.toString()));
				item.visitDate = cursor.getLong(cursor.getColumnIndex(HistoryColumn.DATE.toString()));
				item.flags = 0;
				item.visitCount = cursor.getInt(cursor.getColumnIndex(HistoryColumn.VISITS.toString()));
				// dayStart is what the date headers group pages by.
				item.dayStart = DateUtils.truncateToDay(item.visitDate);
				item.rowType = HistoryRowType.PAGE;
				boolean exception = false;
				try
				{
					// A url whose domain cannot be parsed is logged and its row dropped, so only
					// rows whose domain parsed are returned.
					item.host = ChildModeChecker.getDomain(item.url);
				}
				catch (MalformedURLException e)
				{
					exception = true;
					Logger.i("Bad Url = [%s]", item.url);
					e.printStackTrace();
				}
				if (!exception)
				{
					// getView reads this flag only on group rows.
					item.expanded = true;

					// search result pages get no favicon
					if (!item.url.toLowerCase().contains("search.example/search?q=")) {
						// Favicons are stored as encoded image bytes and decoded into a Bitmap. A
						// row without one keeps a null favicon, which the adapter replaces with a
						// default icon.
						byte[] iconBlob = cursor.getBlob(cursor.getColumnIndex(HistoryColumn.FAVICON.toString()));
						BitmapFactory.Options options = new BitmapFactory.Options();
						if(iconBlob != null) {
							item.favicon = BitmapFactory.decodeByteArray(iconBlob, 0, iconBlob.length, options);
						}
					}

					list.add(item);
				}
			}
		} finally {
			// The cursor is closed even if reading fails.
			if(cursor != null) {
				cursor.close();
			}
		}
		if(createHeaders) {
			addDateAndSiteHeaders(list);
		}
		return list;
	}
	/**
	 * Expects pages newest first, as queryHistory returns them. The first pass inserts a date
	 * header before each page whose day differs from the previous page's. The second pass wraps
	 * each run of two or more consecutive same-host pages within a day in a site-group row and
	 * marks those pages grouped. For example, a.com, a.com and b.com on one day plus a.com on the
	 * next become header, group a.com, a.com, a.com, b.com, header, a.com.
	 */
	private static void addDateAndSiteHeaders(ArrayList<HistoryItem> list) {
		ArrayList<ArrayList<HistoryItem>> dateList = new ArrayList<ArrayList<HistoryItem>>();
		long dateStart = -1;
		ArrayList<HistoryItem> listByDate = null;
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i).rowType == HistoryRowType.PAGE && list.get(i).dayStart != dateStart) {
				dateStart = list.get(i).dayStart;
				HistoryItem item = new HistoryItem();
				item.dayStart = dateStart;
				item.rowType = HistoryRowType.DATE_HEADER;
				item.host = list.get(i).host;
				item.url = list.get(i).host;
				// The page moves to i + 1, where the next iteration finds its day equal to
				// dateStart and adds no second header.
				list.add(i, item);
			}
			if(list.get(i).rowType == HistoryRowType.DATE_HEADER) {
				if(listByDate != null) {
					dateList.add(listByDate);
				}
				listByDate = new ArrayList<HistoryItem>();
			}
			listByDate.add(list.get(i));
		}
		String host = null;
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i).rowType == HistoryRowType.PAGE) {
				// A page of the same host continues the open run; any other host ends it.
				if(host != null && list.get(i).host.equalsIgnoreCase(host)){
					list.get(i).grouped = true;
				} else {
					host = null;
				}
				if(!list.get(i).host.equalsIgnoreCase(host)) {
					// A page starts a group only when the next row is a page of the same host. The
					// group row takes the host as its url and the next page's favicon.
					if(i + 1 < list.size() && list.get(i) != null && list.get(i+1) != null && list.get(i+1).rowType == HistoryRowType.PAGE && list.get(i).host != null && list.get(i+1).host != null && list.get(i).host.equalsIgnoreCase(list.get(i+1).host)) {
						list.get(i).grouped = true;
						host = list.get(i).host;
						HistoryItem item2 = new HistoryItem();
						item2.url = list.get(i).host;
						item2.host = list.get(i).host;
						item2.rowType = HistoryRowType.SITE_GROUP;
						item2.expanded = true;
						item2.favicon = list.get(i+1).favicon;
						list.add(i, item2);
						// Moves i onto the page the insertion pushed down, so the loop continues
						// with the page after it.
						i++;
					}
				}
			} else {
				// A day header ends the run, so a site's pages on the next day form their own group.
				host = null;
			}
		}
	}
}
