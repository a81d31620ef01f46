package ru.telroro.animation;

import android.animation.Animator;

public final class MenuStateListener
  implements Animator.AnimatorListener
{
  final MenuAnimationHandler menu;
  
  public MenuStateListener(MenuAnimationHandler paramMenuAnimationHandler)
  {
    this.menu = paramMenuAnimationHandler;
  }
  
  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
    // Cancel clears the flag too, so an interrupted run does not leave the menu stuck as
    // animating.
    this.menu.setAnimating(false);
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.menu.setAnimating(false);
  }
  
  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
    this.menu.setAnimating(true);
  }
  
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    this.menu.setAnimating(true);
  }
}
