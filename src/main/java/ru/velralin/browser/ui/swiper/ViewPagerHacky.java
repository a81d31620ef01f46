/*
 * A ViewPager that decides for each touch whether paging may happen. Each ACTION_DOWN records
 * whether the touch began in a bezel band. When locked, an event is consumed only if the current
 * page is visible. Otherwise paging runs only for bezel touches, while not idle, or when the
 * current page is visible. Both the detector and the swiper must be set before the first touch.
 */
package ru.velralin.browser.ui.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerHacky extends ViewPager {

  private boolean locked;
  private boolean inIdle = true;
  private BezelSwipeDetector bezelSwipeDetector;
  private ScreenshotSwiper screenshotSwiper;

  public ViewPagerHacky(Context context) {
    super(context);
  }

  public ViewPagerHacky(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setBezelSwipeDetector(BezelSwipeDetector swipeDetector) {
    this.bezelSwipeDetector = swipeDetector;
  }

  public void setScreenshotSwiper(ScreenshotSwiper swiper) {
    this.screenshotSwiper = swiper;
  }

  public void setLock(boolean lock) {
    this.locked = lock;
  }

  public void setInIdle(boolean idle) {
    this.inIdle = idle;
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {

    if (this.bezelSwipeDetector == null) {
      throw new RuntimeException("Bezel swipe detector is not set");
    }
    // a touch that starts near the left or right screen edge counts as a bezel swipe
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Reset on every down event so that a bezel flag never carries over from the previous
      // gesture.
      this.bezelSwipeDetector.inBezel = false;
      final float x = motionEvent.getX();
      if (x < this.bezelSwipeDetector.leftEdge || x > this.bezelSwipeDetector.rightEdge) {
        this.bezelSwipeDetector.inBezel = true;
      }
    }

    View v = this.screenshotSwiper.adapter.getViewAt(this.screenshotSwiper.currentPosition);
    boolean visible = v != null && v.getVisibility() == View.VISIBLE;
    if (this.locked) {
      return visible;
    }
    if (bezelSwipeDetector.inBezel || !this.inIdle || visible) {
      // An IllegalArgumentException thrown by ViewPager's touch handling is swallowed, and the
      // event is reported as unhandled.
      try {
        return super.onTouchEvent(motionEvent);
      } catch (IllegalArgumentException e) {
        return false;
      }
    } else {
      return false;
    }
  }
}
