package ru.velralin.browser.ui.swiper;

import android.graphics.Bitmap;

import ru.a.a.a.c_2;
import ru.a.a.a.d;

/**
 * Screenshot record; it reports ScreenshotTable from a() and its index from b().
 */
public final class Screenshot implements c_2 {

  public int index;
  public String key;
  Bitmap bitmap;
  int rotation;
  int scale;
  int hiddenIndex;
  long lastUsedAt;
  long capturedAt;
  int slot;
  String fileName;
  int orientation;
  boolean pinned;

  @Override
  public final d a() {
    return ScreenshotTable.getInstance();
  }

  @Override
  public final int b() {
    return index;
  }
}
