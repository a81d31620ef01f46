/*
 * Singleton that works out the most visited sites from browsing history on an AsyncTask. load
 * reads history rows, merges them per host while summing visits, sorts the hosts by total visits
 * in descending order and keeps the first count of them. selectTopHosts then reads history again
 * and, for each kept host, picks its single most visited page. The result reaches the listener on
 * the main thread, and a new load cancels an unfinished one.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.ui.mainpage.PageItem;

public class TopSitesLoader {
    private static volatile TopSitesLoader instance;
    /**
     * Only one request runs at a time; load cancels the previous task if it is still pending or
     * running.
     */
    private AsyncTask<Void, Void, List<PageItem>> task;
    ContentResolver resolver = KMApplication.getInstance().getContentResolver();

    private TopSitesLoader() {
    }

    public static TopSitesLoader getInstance() {
        if (instance == null) {
            synchronized (TopSitesLoader.class) {
                if (instance == null) {
                    instance = new TopSitesLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Reads rows whose item type equals 0, ordered by visits ascending. It returns a fresh list on
     * each call, which matters because groupByHost consumes and changes its input.
     */
    final List<PageItem> queryHistory() {
        String whereStatement = HistoryColumn.ITEM_TYPE + " = ?";
        String[] whereArgs = {String.valueOf(0)};
        return readHistory(this.resolver.query(DataHistoryProvider.historyUri, null, whereStatement, whereArgs, "visits ASC"));
    }

    private static List<PageItem> readHistory(Cursor cursor) {
        // A LinkedList is used because groupByHost removes items through iterators, which takes
        // constant time here.
        List<PageItem> result = new LinkedList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(new PageItem(cursor));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Empties its input list. Each pass takes the current head and removes it, folds in and
     * removes later items with the same host, then starts over from the new head. An item whose
     * URL cannot be parsed is skipped during comparison and dropped when it reaches the head.
     * Example: a.com/x with 3 visits, b.com with 2 and a.com/y with 4 give a.com/x with 7 and
     * b.com with 2.
     */
    private static List<PageItem> groupByHost(List<PageItem> items) {
        String firstHost;
        List<PageItem> result = new LinkedList<>();
        Iterator<PageItem> firstItr = items.iterator();
        while (firstItr.hasNext()) {
            PageItem firstItem = firstItr.next();
            try {
                firstHost = new URL(firstItem.url).getHost();
            } catch (MalformedURLException e) {
                firstItr.remove();
                continue;
            }
            firstItr.remove();
            // Merge the visits of every remaining item with the same host into the first one
            Iterator<PageItem> secondItr = firstItr;
            while (secondItr.hasNext()) {
                PageItem secondItem = secondItr.next();
                try {
                    String secondHost = new URL(secondItem.url).getHost();
                    if (firstHost.equals(secondHost)) {
                        firstItem.visits += secondItem.visits;
                        secondItr.remove();
                    }
                } catch (MalformedURLException e2) {
                }
            }
            result.add(firstItem);
            // A fresh iterator is needed because the inner loop has already run the shared one to
            // the end.
            firstItr = items.iterator();
        }
        return result;
    }

    /**
     * Summed visits no longer belong to a single page, so history is read again to return, for
     * each host in order, its own page with the most visits. With >= and the ascending order, the
     * last of several equally visited pages wins. Hosts with an unparseable URL or no matching row
     * are left out.
     */
    final List<PageItem> selectTopHosts(List<PageItem> hosts) {
        String secondHost;
        List<PageItem> results = new LinkedList<>();
        List<PageItem> items = queryHistory();
        for (PageItem host : hosts) {
            try {
                String currentHost = new URL(host.url).getHost();
                PageItem result = null;
                int visits = 0;
                for (PageItem item : items) {
                    try {
                        secondHost = new URL(item.url).getHost();
                        if (secondHost.equals(currentHost)) {
                            int newVisits = item.visits;
                            if (newVisits >= visits) {
                                visits = newVisits;
                                result = item;
                            }
                        }
                    } catch (MalformedURLException e) {
                    }
                }
                if (result != null) {
                    results.add(result);
                }
            } catch (MalformedURLException e2) {
            }
        }
        return results;
    }

    public final void load(final int count, final TopSitesLoadListener listener) {
        if (this.task != null && this.task.getStatus() != AsyncTask.Status.FINISHED) {
            this.task.cancel(true);
        }
        this.task = new AsyncTask<Void, Void, List<PageItem>>() {

            @Override // android.os.AsyncTask
            protected final List<PageItem> doInBackground(Void... voids) {
                List<PageItem> sites;
                List<PageItem> groups = TopSitesLoader.groupByHost(TopSitesLoader.this.queryHistory());
                Collections.sort(groups, new Comparator<PageItem>() {

                    @Override // java.util.Comparator
                    public final int compare(PageItem pageItem, PageItem pageItem2) {
                        // Sorts in descending order of visits, so the busiest hosts come first.
                        return pageItem2.visits - pageItem.visits;
                    }
                });
                int number;
                // Keeps the smaller of count and the number of hosts: with 12 hosts and a count of
                // 9 it takes the first 9, and with 4 hosts it takes all 4.
                if (groups.size() < count) {
                    number = groups.size();
                } else {
                    number = count;
                }
                List<PageItem> subList = groups.subList(0, number);
                sites = TopSitesLoader.this.selectTopHosts(subList);
                return sites;
            }

            @Override // android.os.AsyncTask
            protected final void onPostExecute(List<PageItem> list) {
                TopSitesLoadListener topSitesLoadListener = listener;
                if (topSitesLoadListener != null) {
                    topSitesLoadListener.onLoaded(list);
                }
            }
        }.execute(new Void[0]);
    }
}
