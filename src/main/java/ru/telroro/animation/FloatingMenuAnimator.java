/*
 * Animates the menu's buttons between a shared center point and their own positions, and tracks
 * whether an animation is running. Both directions build one ObjectAnimator per button that moves,
 * spins, scales and fades it, each with a MenuItemAnimationListener that calls resetItem to settle
 * the final layout once that animator ends or is cancelled. The animating flag is set true at the
 * start of each call and cleared by a MenuStateListener on the first button's animator, which
 * finishes last because of the staggered start delays.
 */
package ru.telroro.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class FloatingMenuAnimator
  extends MenuAnimationHandler
{
  private boolean animating = false;
  
  @Override
  public final void collapse(Point center)
  {
    // The base check throws NullPointerException when no menu has been set, before any animator is
    // built.
    super.expand(center);
    this.animating = true;
    Animator firstAnimator = null;
    for (int i = 0; i < this.menu.buttons.size(); i++)
    {
      // Negated expand offset: from a left margin of x, the view ends with its left edge at
      // center.x - width/2, so it is centered on that point.
      PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { -(this.menu.buttons.get(i).x - center.x + this.menu.buttons.get(i).width / 2) });
      PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { -(this.menu.buttons.get(i).y - center.y + this.menu.buttons.get(i).height / 2) });
      PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] { -720.0F });
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 0.0F });
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 0.0F });
      PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 0.0F });
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.menu.buttons.get(i).view, new PropertyValuesHolder[] { translationX, translationY, rotation, scaleX, scaleY, alpha });
      animator.setDuration(500L);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.addListener(new MenuItemAnimationListener(this, this.menu.buttons.get(i), AnimationType.COLLAPSE));
      if (i == 0) {
        firstAnimator = animator;
      }
      // Delays shrink as the index grows: with three buttons, buttons 0, 1 and 2 start after 60,
      // 40 and 20 ms, so button 0 starts last and, since every duration is 500 ms, also ends last.
      animator.setStartDelay((this.menu.buttons.size() - i) * 20);
      animator.start();
    }
    // firstAnimator stays null only when the menu has no buttons, and then no state listener is
    // attached.
    if (firstAnimator != null) {
      firstAnimator.addListener(new MenuStateListener(this));
    }
  }
  
  @Override
  public final void expand(Point center)
  {
    super.expand(center);
    this.animating = true;
    Animator firstAnimator = null;
    for (int i = 0; i < this.menu.buttons.size(); i++)
    {
      // Single-value holders animate from the view's current values, so zeroing scale and alpha
      // first makes each button grow and fade in from nothing.
      this.menu.buttons.get(i).view.setScaleX(0.0F);
      this.menu.buttons.get(i).view.setScaleY(0.0F);
      this.menu.buttons.get(i).view.setAlpha(0.0F);
      // Example: center (200,300) and a 40-wide button at x 50 give a translation of 50 - 200 + 20
      // = -130, so from the collapsed left margin of 180 the left edge ends at 50.
      PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { this.menu.buttons.get(i).x - center.x + this.menu.buttons.get(i).width / 2 });
      PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { this.menu.buttons.get(i).y - center.y + this.menu.buttons.get(i).height / 2 });
      PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] { 720.0F * 1.0F });
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.0F });
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.0F });
      PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 1.0F });
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.menu.buttons.get(i).view, new PropertyValuesHolder[] { translationX, translationY, rotation, scaleX, scaleY, alpha });
      animator.setDuration(500L);
      animator.setInterpolator(new OvershootInterpolator(0.9F));
      animator.addListener(new MenuItemAnimationListener(this, this.menu.buttons.get(i), AnimationType.EXPAND));
      if (i == 0) {
        firstAnimator = animator;
      }
      animator.setStartDelay((this.menu.buttons.size() - i) * 20);
      animator.start();
    }
    if (firstAnimator != null) {
      firstAnimator.addListener(new MenuStateListener(this));
    }
  }
  
  @Override
  public final boolean isAnimating()
  {
    return this.animating;
  }
  
  @Override
  protected final void setAnimating(boolean animating)
  {
    this.animating = animating;
  }
}
