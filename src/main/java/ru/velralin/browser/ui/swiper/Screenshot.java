/*
 * Describes one saved tab screenshot: its file name, orientation, scroll and content size, owning
 * tab and last use time. It also holds an in-memory bitmap until the disk cache writes it out.
 */
package ru.velralin.browser.ui.swiper;

import android.graphics.Bitmap;

import ru.common.android.db.DbEntity;
import ru.common.android.db.TableSchema;

/**
 * Screenshot record; it reports ScreenshotTable from getTable() and its index from getId().
 */
public final class Screenshot implements DbEntity {

  public int index;
  public String key;
  Bitmap bitmap;
  int position;
  int contentHeight;
  int scrollY;
  long lastUsedAt;
  long tabId;
  int scrollX;
  String fileName;
  int orientation;
  boolean errorViewShown;

  @Override
  public final TableSchema getTable() {
    return ScreenshotTable.getInstance();
  }

  @Override
  public final int getId() {
    return index;
  }
}
