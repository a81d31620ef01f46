package ru.velralin.browser.ui.swiper;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Only pages at or left of centre are changed; pages to the right keep the default slide.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View page, float pos) {
    // This method will be invoked when a new page becomes visible or invisible. pos is an
    // indicator of how much of the page is visible or invisible from -1 to 1. An invisible
    // view to the left has pos=-1, a partially visible one has, for example, pos=0.5, and a hidden
    // view to the right has pos=1.

    final int pageWidth = page.getWidth();

    // Pages beyond the left edge are shifted one full width left.
    if (pos < -1) { // [-Infinity,-1). This view is way off-screen to the left.
      page.setTranslationX(-pageWidth);
    } else if (pos <= 0) { // [-1,0]. This page is moving out to the left.
      // Counteract the default slide transition
      page.setTranslationX(pageWidth * -pos);

      // Keep the page at full scale.
      page.setScaleX(1);
      // Example: at pos -0.5 with width 400 the page is shifted 200 right, cancelling half of the
      // default slide.
      page.setScaleY(1);
    }
  }
}
