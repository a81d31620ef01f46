/*
 * Copies an animator's lifecycle into the handler's running flag: start and repeat set it true,
 * and end and cancel set it false. FloatingMenuAnimator attaches it only to the first button's
 * animator.
 */
package ru.telroro.animation;

import android.animation.Animator;

public final class MenuStateListener
  implements Animator.AnimatorListener
{
  final MenuAnimationHandler menu;
  
  public MenuStateListener(MenuAnimationHandler menu)
  {
    this.menu = menu;
  }
  
  @Override
  public final void onAnimationCancel(Animator animation)
  {
    this.menu.setAnimating(false);
  }
  
  @Override
  public final void onAnimationEnd(Animator animation)
  {
    this.menu.setAnimating(false);
  }
  
  @Override
  public final void onAnimationRepeat(Animator animation)
  {
    this.menu.setAnimating(true);
  }
  
  @Override
  public final void onAnimationStart(Animator animation)
  {
    this.menu.setAnimating(true);
  }
}
