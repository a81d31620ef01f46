/*
 * Deletes the bitmap files of the screenshots in the first list passed to execute, on the
 * AsyncTask background thread, resolving each file name against the manager's disk cache
 * directory.
 */
package ru.velralin.browser.ui.swiper;

import android.os.AsyncTask;

import java.io.File;
import java.util.List;

final class DeleteScreenshotFilesTask extends AsyncTask<List<Screenshot>, Void, Void> {
    final ScreenshotManager manager;

    DeleteScreenshotFilesTask(ScreenshotManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(List<Screenshot>... params) {
        String filename;

        List<Screenshot> shots = params[0];
        for (final Screenshot shot : shots) {
            filename = shot.fileName;
            // A screenshot without a file name ends the whole loop, so files of any later
            // screenshots in the list are left in place.
            if (filename == null) {
                break;
            }

            File file = new File(manager.fileStore.dir, filename);
            boolean deleted = file.delete();

            String.format("File %s, deleted = %s", filename, deleted);
        }

        return null;
    }
}
