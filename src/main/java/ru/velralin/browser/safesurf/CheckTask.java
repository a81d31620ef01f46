/*
 * Runs one safe-surf check through AsyncTask: doInBackground asks the checker for a verdict, and
 * onPostExecute, back on the main thread, caches its code under the URL's hash code and passes
 * target and verdict to the callback.
 */
package ru.velralin.browser.safesurf;

import android.os.AsyncTask;

public final class CheckTask extends AsyncTask<Void, Void, SafeSurfVerdict> {

    final SafeSurfChecker checker;

    final String url;

    final SafeSurfCallback callback;

    final String target;

    public CheckTask(SafeSurfChecker checker, String url, SafeSurfCallback callback, String target) {
        this.checker = checker;
        this.url = url;
        this.callback = callback;
        this.target = target;
    }

    @Override
    protected final SafeSurfVerdict doInBackground(Void... params) {
        return checker.check(url);
    }

    @Override
    protected final void onPostExecute(SafeSurfVerdict verdict) {
        // A task cancelled before it finished neither caches nor reports its verdict.
        if (!isCancelled()) {
            synchronized (checker.lock) {
                checker.cache.put(url.hashCode(), verdict.code);
            }
            callback.onResult(target, verdict);
        }
    }
}
