/*
 * Saves a recaptured screenshot's bitmap to the disk cache on a background thread. Back on the UI
 * thread, it stores the new file name and rewrites the screenshot's existing row by id, then
 * closes the database. If the screenshot belongs to the current tab and its position lies within
 * the swiper's list, that pager view is reloaded. Unlike the insert task, it leaves the list entry
 * itself in place.
 */
package ru.velralin.browser.ui.swiper;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import ru.common.android.db.TableSchema;
import com.quarevel.lib.util.Logger;

final class UpdateScreenshotTask extends AsyncTask<Screenshot, Void, String> {

    final ScreenshotManager manager;
    final Screenshot screenshot;

    UpdateScreenshotTask(ScreenshotManager manager, Screenshot screenshot) {
        this.manager = manager;
        this.screenshot = screenshot;
    }

    @Override
    protected String doInBackground(Screenshot... params) {
        return manager.fileStore.save(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null save result leaves the row and the view untouched.
        if (result != null) {
            screenshot.fileName = result;
            final ScreenshotManager m = manager;
            final Screenshot s = screenshot;
            final SQLiteDatabase db = m.database.getWritableDatabase();
            final TableSchema handler = s.getTable();
            String where = handler.getIdColumn() + " = ?";
            String[] whereArgs = new String[] { String.valueOf(s.getId()) };
            // Every column from toContentValues is written, so scroll, height, time, orientation
            // and error state are refreshed along with filename. nLines is 0 when no row has this
            // id.
            int nLines = db.update(handler.getTableName(), handler.toContentValues(s), where, whereArgs);
            db.close();
            Logger.log("Updated result:[%d] entity:[%s]", nLines, s);

            new StringBuilder("update into database, filename = ").append(s.fileName).append(" id = ").append(s.index).toString();

            ScreenshotSwiper swiper = m.swiper;
            // The tab id check keeps a late result from reloading a page of another tab's list.
            if (swiper.browser.getCurrentTab().id == s.tabId) {
                int position = s.position;
                if (position >=0 && position < swiper.screenshots.size()) {
                    swiper.adapter.reload(position);
                }
            }
        }
    }
}
