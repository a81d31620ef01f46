/*
 * Holds the screen-edge bands used to spot bezel swipes. leftEdge and rightEdge sit 12 dp inside
 * each side, and the pager sets inBezel for each touch.
 */
package ru.velralin.browser.ui.swiper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class BezelSwipeDetector {

  private Context context;

  boolean inBezel;
  float leftEdge;
  float rightEdge;

  public BezelSwipeDetector(Context context) {
    this.context = context;
    updateBounds();
  }

  /**
   * Recomputes the bezel bounds from the current display width.
   */
  final void updateBounds() {
    final Resources resources = context.getResources();
    final DisplayMetrics dm = resources.getDisplayMetrics();
    // On a 1080 px wide screen at density 3, px is 36, which gives edges of 36 and 1044.
    final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
    this.leftEdge = px;
    this.rightEdge = dm.widthPixels - px;
  }
}
