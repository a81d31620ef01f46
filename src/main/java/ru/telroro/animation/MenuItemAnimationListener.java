/*
 * Listens to one button's animator and, when it ends or is cancelled, hands that button and its
 * animation type to resetItem, so the view settles in its final layout in either case.
 */
package ru.telroro.animation;

import android.animation.Animator;

import ru.actionmenu.widget.ControlButton;

public final class MenuItemAnimationListener
  implements Animator.AnimatorListener
{
  private ControlButton item;
  final FloatingMenuAnimator menu;
  /**
   * The AnimationType value passed through to resetItem.
   */
  private int state;
  
  public MenuItemAnimationListener(FloatingMenuAnimator menu, ControlButton item, int state)
  {
    this.menu = menu;
    this.item = item;
    this.state = state;
  }
  
  @Override
  public final void onAnimationCancel(Animator animation)
  {
    this.menu.resetItem(this.item, this.state);
  }
  
  @Override
  public final void onAnimationEnd(Animator animation)
  {
    this.menu.resetItem(this.item, this.state);
  }
  
  @Override
  public final void onAnimationRepeat(Animator animation) {}
  
  @Override
  public final void onAnimationStart(Animator animation) {}
}
