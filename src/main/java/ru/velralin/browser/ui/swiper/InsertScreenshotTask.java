/*
 * Saves a new screenshot's bitmap to the manager's disk cache on a background thread. Back on the
 * UI thread, it records the returned file name, inserts the screenshot row and keeps the new row
 * id in index. If the screenshot belongs to the current tab and its position is inside the
 * swiper's list, that list slot is replaced and its pager view reloaded.
 */
package ru.velralin.browser.ui.swiper;

import android.os.AsyncTask;

import ru.velralin.browser.db.DatabaseHelper;

final class InsertScreenshotTask extends AsyncTask<Screenshot, Void, String> {

    final ScreenshotManager manager;
    final Screenshot shot;

    InsertScreenshotTask(ScreenshotManager manager, Screenshot shot) {
        this.manager = manager;
        this.shot = shot;
    }

    @Override
    protected String doInBackground(Screenshot... params) {
        return manager.fileStore.save(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result from save skips the database insert and the swiper update.
        if (result != null) {
            shot.fileName = result;
            
            final ScreenshotManager m = manager;
            final Screenshot s = shot;
            final DatabaseHelper database = m.database;
            // The row id returned by insert is a long and is narrowed to int here.
            s.index = (int) database.insert(s);

            new StringBuilder("insert into database, filename = ")
                  .append(s.fileName)
                  .append(" id = ").append(s.index).toString();

            ScreenshotSwiper swiper = m.swiper;
            // Tab ids are compared so that a capture finishing after the user switched tabs does
            // not replace a slot of the other tab's list.
            if (swiper.browser.getCurrentTab().id == s.tabId) {
                int position = s.position;
                if (position >=0 && position < swiper.screenshots.size()) {
                    swiper.screenshots.set(position, s);
                    swiper.adapter.reload(position);
                }
            }
        }
    }
}
