package ru.telroro.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ScaleAnimations
{
  /**
   * Animates to an absolute scale, 1.25 when true and 1.0 when false. A one-value ofFloat starts
   * from the current scale, so an interrupted animation continues without a jump.
   */
  public static void animateScale(View paramView, boolean paramBoolean)
  {
    float f = 1.0F;
    if (paramBoolean) {
      f = 1.25F;
    }
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(paramView, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { f }), PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { f }) }).setDuration(100L);
    localObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    localObjectAnimator.start();
  }
}
