package ru.velralin.browser.suggest.request;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.suggest.data.SuggestData;

public final class SuggestHistoryLoader extends SpiceRequest {

    /**
     * Always 3, set in the constructor; it ends up as the LIMIT clause.
     */
    private int limit;
    private Context context;
    private String query;
    private StringBuilder queryBuilder = new StringBuilder(128);

    @Override
    public final Object loadDataFromNetwork() {
        return queryHistory();
    }

    public SuggestHistoryLoader(String query, Context context) {
        // Declares SuggestData as the result type RoboSpice expects from this request.
        super(SuggestData.class);
        this.query = query;
        this.limit = 3;
        this.context = context;
    }

    private SuggestData queryHistory() {
        List<SuggestData.Item> items = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();

        String[] projection = new String[] { HistoryColumn.URL_READABLE.toString() };

        String selection;
        // Clears text left by an earlier call, since the builder is a field and is also reused for
        // sortOrder below.
        queryBuilder.setLength(0);
        selection = queryBuilder
                .append(HistoryColumn.ITEM_TYPE.toString())
                .append(" != ? AND ")
                .append("(")
                .append(HistoryColumn.URL_READABLE.toString())
                .append(" LIKE ? OR ")
                .append(HistoryColumn.URL_READABLE.toString())
                .append(" LIKE ? OR ")
                .append(HistoryColumn.URL_READABLE.toString())
                .append(" LIKE ? OR ")
                .append(HistoryColumn.URL_READABLE.toString())
                .append(" LIKE ? OR ")
                .append(HistoryColumn.URL_READABLE.toString())
                .append(" LIKE ?")
                .append(")")
                .toString();

        String[] selectionArgs = {
                "3",
                query + "%",
                "http://" + query + "%",
                "https://" + query + "%",
                "http://www." + query + "%",
                "https://www." + query + "%"
        };

        queryBuilder.setLength(0);
        // The row cap travels inside the sort-order argument, giving "<date column> DESC LIMIT 3".
        String sortOrder = queryBuilder
                .append(HistoryColumn.DATE.toString())
                .append(" DESC")
                .append(" LIMIT ")
                .append(limit)
                .toString();

        Cursor cur = null;
        try {
            cur = resolver.query(DataHistoryProvider.historyDistinctUri, projection, selection, selectionArgs,
                    sortOrder);
            SuggestData.Item item;
            while (cur.moveToNext()) {
                item = new SuggestData.Item();
                // The projection has only this column, so its index is the only one read.
                item.setUrl(cur.getString(cur.getColumnIndex(HistoryColumn.URL_READABLE.toString())));
                items.add(item);
            }
        } finally {
            // Runs even when reading the rows throws, so the cursor is always closed once it was
            // opened.
            if (cur != null) {
                cur.close();
            }
        }

        SuggestData data = new SuggestData();
        data.setItems(items);
        return data;
        
    }
}
