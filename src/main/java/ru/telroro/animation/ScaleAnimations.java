/*
 * Animates a view's X and Y scale over 100 ms, to 1.25 when enlarged is true or back to 1.0
 * otherwise. The animation starts from the view's current scale, so a call made during a running
 * animation continues from the present size.
 */
package ru.telroro.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ScaleAnimations
{
  public static void animateScale(View view, boolean enlarged)
  {
    float scale = 1.0F;
    if (enlarged) {
      scale = 1.25F;
    }
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { scale }), PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { scale }) }).setDuration(100L);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.start();
  }
}
