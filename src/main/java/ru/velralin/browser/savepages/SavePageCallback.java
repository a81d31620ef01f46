/*
 * Wraps a save-completion callback: a non-null result records a SavedPage for the given url, title
 * and path at the top of the store's list and writes the list to disk. The result, null or not,
 * then goes on to the wrapped callback.
 */
package ru.velralin.browser.savepages;

import android.webkit.ValueCallback;

public final class SavePageCallback implements ValueCallback<String> {

    final SavedPagesStore store;

    final String title;

    final String url;

    final String path;

    final ValueCallback<String> callback;

    public SavePageCallback(SavedPagesStore store, String title, String url, String path,
                            ValueCallback<String> callback) {
        this.store = store;
        this.title = title;
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String s) {
        if (s != null) {
            SavedPage savedPage = new SavedPage(url, title, path);
            store.pages.add(0, savedPage);
            store.save();
        }
        if (callback != null) {
            callback.onReceiveValue(s);
        }
    }
}
