package ru.telroro.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Runs the expand and collapse fan animations. animating turns true when a run starts and turns
 * false only through the MenuStateListener attached to button 0's animator.
 */
public final class FloatingMenuAnimator
  extends MenuAnimationHandler
{
  private boolean animating = false;
  
  @Override
  public final void collapse(Point paramPoint)
  {
    super.expand(paramPoint);
    // Set directly because the state listener is added after start() and may miss
    // onAnimationStart.
    this.animating = true;
    Animator localAnimator = null;
    for (int i = 0; i < this.menu.buttons.size(); i++)
    {
      // Negated expand offset: from a left margin of x, the view ends with its left edge at
      // point.x - width/2, so it is centered on point.
      PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { -(this.menu.buttons.get(i).x - paramPoint.x + this.menu.buttons.get(i).width / 2) });
      PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { -(this.menu.buttons.get(i).y - paramPoint.y + this.menu.buttons.get(i).height / 2) });
      // Two full turns backwards, undoing the expand spin.
      PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] { -720.0F });
      PropertyValuesHolder localPropertyValuesHolder4 = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 0.0F });
      PropertyValuesHolder localPropertyValuesHolder5 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 0.0F });
      PropertyValuesHolder localPropertyValuesHolder6 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 0.0F });
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.menu.buttons.get(i).view, new PropertyValuesHolder[] { localPropertyValuesHolder1, localPropertyValuesHolder2, localPropertyValuesHolder3, localPropertyValuesHolder4, localPropertyValuesHolder5, localPropertyValuesHolder6 });
      localObjectAnimator.setDuration(500L);
      localObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      localObjectAnimator.addListener(new MenuItemAnimationListener(this, this.menu.buttons.get(i), AnimationType.COLLAPSE));
      if (i == 0) {
        localAnimator = localObjectAnimator;
      }
      // Delays run in reverse index order. With 3 buttons they are 60, 40 and 20 ms, so button 0
      // starts last and, with equal durations, ends last.
      localObjectAnimator.setStartDelay((this.menu.buttons.size() - i) * 20);
      localObjectAnimator.start();
    }
    if (localAnimator != null) {
      // Button 0 finishes last, so animating is cleared only after every button is done.
      localAnimator.addListener(new MenuStateListener(this));
    }
  }
  
  @Override
  public final void expand(Point paramPoint)
  {
    super.expand(paramPoint);
    this.animating = true;
    Object localObject = null;
    for (int i = 0; i < this.menu.buttons.size(); i++)
    {
      // Buttons start invisible and zero-sized, then grow in as they fly out.
      this.menu.buttons.get(i).view.setScaleX(0.0F);
      this.menu.buttons.get(i).view.setScaleY(0.0F);
      this.menu.buttons.get(i).view.setAlpha(0.0F);
      // Example: center.x=200, width=40, x=300 gives translation 120. From a margin of 180, the
      // left edge ends at 300, the same spot resetItem later writes as the margin, so there is no
      // jump.
      PropertyValuesHolder localPropertyValuesHolder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { this.menu.buttons.get(i).x - paramPoint.x + this.menu.buttons.get(i).width / 2 });
      PropertyValuesHolder localPropertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { this.menu.buttons.get(i).y - paramPoint.y + this.menu.buttons.get(i).height / 2 });
      PropertyValuesHolder localPropertyValuesHolder3 = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] { 720.0F * 1.0F });
      PropertyValuesHolder localPropertyValuesHolder4 = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.0F });
      PropertyValuesHolder localPropertyValuesHolder5 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.0F });
      PropertyValuesHolder localPropertyValuesHolder6 = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 1.0F });
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this.menu.buttons.get(i).view, new PropertyValuesHolder[] { localPropertyValuesHolder1, localPropertyValuesHolder2, localPropertyValuesHolder3, localPropertyValuesHolder4, localPropertyValuesHolder5, localPropertyValuesHolder6 });
      localObjectAnimator.setDuration(500L);
      // Tension 0.9 lets the buttons pass their target slightly before settling.
      localObjectAnimator.setInterpolator(new OvershootInterpolator(0.9F));
      localObjectAnimator.addListener(new MenuItemAnimationListener(this, this.menu.buttons.get(i), AnimationType.EXPAND));
      if (i == 0) {
        localObject = localObjectAnimator;
      }
      localObjectAnimator.setStartDelay((this.menu.buttons.size() - i) * 20);
      localObjectAnimator.start();
    }
    if (localObject != null) {
      ((Animator)localObject).addListener(new MenuStateListener(this));
    }
  }
  
  @Override
  public final boolean isAnimating()
  {
    return this.animating;
  }
  
  @Override
  protected final void setAnimating(boolean paramBoolean)
  {
    this.animating = paramBoolean;
  }
}
