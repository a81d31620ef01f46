/*
 * Per-frame exit update: it slides the first view right by the animated value while shrinking it,
 * and brings the second view in from one width to the left while growing it.
 */
package ru.velralin.browser.ui;

import android.animation.ValueAnimator;
import android.view.View;

final class ExitAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   final BrowserUiController controller;
   final View view;
   final View otherView;
   final int width;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   ExitAnimationUpdater(BrowserUiController owner, int width, View view, View otherView) {
      controller = owner;
      this.width = width;
      this.view = view;
      this.otherView = otherView;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      int x = (Integer) animation.getAnimatedValue();
      // At x 0 the scale is 1 and at x equal to width it is 0.3; with width 1000 and x 500 it is 1
      // - 0.35 = 0.65.
      float scale = 1f - 0.7f * x / width;
      BrowserUiController.setViewTransform(view, x, scale, scale);
      // The two scales always sum to 1.3, so at x 500 the second view is also at 0.65 and shifted
      // by -500.
      scale = 1.3f - scale;
      BrowserUiController.setViewTransform(otherView, x - width, scale, scale);
   }
   // </editor-fold>
}
