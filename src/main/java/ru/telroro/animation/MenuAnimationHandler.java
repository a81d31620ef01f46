package ru.telroro.animation;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.actionmenu.widget.ControlButton;
import ru.actionmenu.widget.ActionMenu;

public abstract class MenuAnimationHandler
{
  protected ActionMenu menu;
  
  /**
   * Subclasses call super first so a missing menu fails before any animator starts.
   */
  public void collapse(Point paramPoint)
  {
    if (this.menu == null) {
      throw new NullPointerException("MenuAnimationHandler cannot animate without a valid FloatingActionMenu.");
    }
  }
  
  public void expand(Point paramPoint)
  {
    if (this.menu == null) {
      throw new NullPointerException("MenuAnimationHandler cannot animate without a valid FloatingActionMenu.");
    }
  }
  
  public abstract boolean isAnimating();
  
  public final void setMenu(ActionMenu paramFloatingMenu)
  {
    this.menu = paramFloatingMenu;
  }
  
  protected abstract void setAnimating(boolean paramBoolean);
  
  /**
   * Clears every transient transform, then moves the final position into the margins. The cast
   * requires the button's layout params to be FrameLayout.LayoutParams.
   */
  protected final void resetItem(ControlButton paramControlButton, int paramInt)
  {
    ViewGroup.LayoutParams localLayoutParams = paramControlButton.view.getLayoutParams();
    paramControlButton.view.setTranslationX(0.0F);
    paramControlButton.view.setTranslationY(0.0F);
    paramControlButton.view.setRotation(0.0F);
    paramControlButton.view.setScaleX(1.0F);
    paramControlButton.view.setScaleY(1.0F);
    paramControlButton.view.setAlpha(1.0F);
    Point localPoint;
    if (paramInt == 1)
    {
      ((FrameLayout.LayoutParams)localLayoutParams).setMargins(paramControlButton.x, paramControlButton.y, 0, 0);
      paramControlButton.view.setLayoutParams(localLayoutParams);
      return;
    }
    // Example: center (200,300) with a 40x40 button gives margins (180,280). Any value other than
    // 1 or 2 resets the transforms only.
    if (paramInt == 2)
    {
      localPoint = this.menu.getCenter();
      ((FrameLayout.LayoutParams)localLayoutParams).setMargins(localPoint.x - paramControlButton.width / 2, localPoint.y - paramControlButton.height / 2, 0, 0);
      paramControlButton.view.setLayoutParams(localLayoutParams);
      this.menu.detachView(paramControlButton.view);
    }
  }
}
