/*
 * Writes screenshot bitmaps as JPEG files into the private swiper directory and keeps that
 * directory's size bounded. Each save names the file by the current time in milliseconds and
 * returns that name. It returns null when there is no bitmap or the write fails. After a save,
 * prune drops the oldest files once the total reaches 30 MB.
 */
package ru.velralin.browser.ui.swiper;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public final class BitmapDiskCache {

  File dir;

  public BitmapDiskCache(Context ctx) {
    dir = ctx.getDir("swiper", Context.MODE_PRIVATE);
  }

  public final String save(Screenshot screenshot) {
    String filename = null;
    final Bitmap bitmap = screenshot.bitmap;
    if (bitmap != null) {
      final String name = String.valueOf(System.currentTimeMillis());
      final File file = new File(dir, name);
      try {
        final long started = System.currentTimeMillis();
        final OutputStream out = new FileOutputStream(file);
        // The bitmap is recycled and cleared from the screenshot right after compression. From
        // then on the screenshot holds no bitmap and has to be reloaded from the file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        screenshot.bitmap = null;
        new StringBuilder("Time to compress Bitmap = ").append(System.currentTimeMillis() - started);
        out.flush();
        out.close();
        prune();
        new StringBuilder("Time to save Bitmap = ").append(System.currentTimeMillis() - started);
        filename = name;

      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }

    return filename;
  }

  private void prune() {
    long size = 0;

    for(File file : this.dir.listFiles()){
      size += file.length();
    }
    // Pruning starts at 31457280 bytes and deletes files from oldest to newest by modification
    // time. It stops once the total falls to 75% of that limit, 23592960 bytes, so one pass leaves
    // room for several further saves.
    if (size >= 1024*1024*30) {
      com.quarevel.lib.util.Logger.debug("Pruning old cache entries.");
      final File[] files = dir.listFiles();

      Arrays.sort(files, new Comparator() {

        @Override
        public final int compare(Object o1, Object o2) {
          long diff = ((File) o1).lastModified() - ((File) o2).lastModified();
          if (diff < 0) {
            return -1;
          }
          if (diff > 0) {
            return 1;
          }
          return 0;
        }

      });
      int n = 0;
      int m = 0;
      while (size > 1024 * 1024 * 30 * 0.75f) {

        File file = files[n++];
        ++m;
        long filesize = file.length();
        final String filename = file.getName();
        final boolean deleted = file.delete();
        // Only files that were actually deleted reduce the running size.
        if (deleted) {
          size -= filesize;
        }
        com.quarevel.lib.util.Logger.debug("delete file filesize = " + filesize + " deleted = " + deleted + " filename = " + filename);
      }
      com.quarevel.lib.util.Logger.debug("size of cache after deletion = " + size);
      com.quarevel.lib.util.Logger.debug("deleted total "+m+" files");
    }
  }
}
