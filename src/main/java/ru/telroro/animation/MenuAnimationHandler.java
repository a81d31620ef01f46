/*
 * Base for menu animators: it holds the menu being animated, checks that the menu is set before an
 * animation starts, and puts a button's view into its final layout once its animation is over.
 * Subclasses supply the running-state flag through isAnimating and setAnimating.
 */
package ru.telroro.animation;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.actionmenu.widget.ControlButton;
import ru.actionmenu.widget.ActionMenu;

public abstract class MenuAnimationHandler
{
  protected ActionMenu menu;
  
  public void collapse(Point center)
  {
    if (this.menu == null) {
      throw new NullPointerException("MenuAnimationHandler cannot animate without a valid FloatingActionMenu.");
    }
  }
  
  public void expand(Point center)
  {
    if (this.menu == null) {
      throw new NullPointerException("MenuAnimationHandler cannot animate without a valid FloatingActionMenu.");
    }
  }
  
  public abstract boolean isAnimating();
  
  public final void setMenu(ActionMenu menu)
  {
    this.menu = menu;
  }
  
  protected abstract void setAnimating(boolean animating);
  
  /**
   * Clears every transform the animators applied, so the layout margins alone place the view; the
   * view's layout params must be FrameLayout.LayoutParams or the cast fails. EXPAND places the
   * view at the button's own x and y, and COLLAPSE centers it on the menu center and then detaches
   * it from the menu.
   */
  protected final void resetItem(ControlButton item, int animationType)
  {
    ViewGroup.LayoutParams layoutParams = item.view.getLayoutParams();
    item.view.setTranslationX(0.0F);
    item.view.setTranslationY(0.0F);
    item.view.setRotation(0.0F);
    item.view.setScaleX(1.0F);
    item.view.setScaleY(1.0F);
    item.view.setAlpha(1.0F);
    Point center;
    if (animationType == AnimationType.EXPAND)
    {
      ((FrameLayout.LayoutParams)layoutParams).setMargins(item.x, item.y, 0, 0);
      item.view.setLayoutParams(layoutParams);
      return;
    }
    // Example: center (200,300) with a 40x40 button gives margins (180,280). Any value other than
    // EXPAND or COLLAPSE resets the transforms only.
    if (animationType == AnimationType.COLLAPSE)
    {
      center = this.menu.getCenter();
      ((FrameLayout.LayoutParams)layoutParams).setMargins(center.x - item.width / 2, center.y - item.height / 2, 0, 0);
      item.view.setLayoutParams(layoutParams);
      this.menu.detachView(item.view);
    }
  }
}
