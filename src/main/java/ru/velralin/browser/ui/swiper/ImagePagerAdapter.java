/*
 * Feeds screenshot pages to a ViewPager. Each page is an ImageView with a matrix scale type, and a
 * BitmapLoadTask loads its bitmap. Created pages are tracked by position in views, which reload,
 * updateMatrix, getViewAt and getItemPosition read; destroyItem and releaseScreenshot remove
 * entries. The page at the owner's current position starts invisible, and ViewPagerHacky checks
 * that visibility before letting touches page.
 */
package ru.velralin.browser.ui.swiper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

  protected Context context;
  ScreenshotSwiper owner;
  private List<Screenshot> screenshots;

  // pages currently instantiated, by position
  private SparseArray<View> views = new SparseArray<>();

  public ImagePagerAdapter(Context ctx, List<Screenshot> screenshots, ScreenshotSwiper swiper) {
    this.screenshots = screenshots;
    this.context = ctx;
    this.owner = swiper;
  }

  @Override
  public int getCount() {
    return screenshots.size();
  }

  @Override
  public Object instantiateItem(ViewGroup collection, int position) {
    final ImageView view = new ImageView(context);
    view.setScaleType(ImageView.ScaleType.MATRIX);
    view.setBackgroundColor(Color.WHITE);
    loadImage(view, position);
    views.put(position, view);
    collection.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // While this page stays invisible, ViewPagerHacky does not page on idle touches that start
    // away from the screen edges.
    if (position == owner.currentPosition) {
      view.setVisibility(View.INVISIBLE);
    }
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    views.remove(position);
  }

  private void loadImage(ImageView view, int position) {
    final Screenshot screenshot = screenshots.get(position);
    // Pages with no screenshot or no file name keep the plain white background.
    if (screenshot != null && !TextUtils.isEmpty(screenshot.fileName)) {
      new BitmapLoadTask(view, this, screenshot, context.getApplicationContext()).execute();
    }
  }

  public final void reload(int position) {
    final ImageView view = (ImageView) views.get(position);
    if (view != null) {
      loadImage(view, position);
    }
  }

  public final void releaseScreenshot(int position) {
    // Only drops the tracked view. The page stays in the pager until destroyItem removes it.
    views.remove(position);

  }

  protected final void updateMatrix(int position) {
    final ImageView v = (ImageView) views.get(position);

    if (v == null) {
      return;
    }

    // Pages tagged landscape keep the matrix that was set at load time.
    if (!"landscape".equals(v.getTag())) {
      Matrix m = new Matrix();
      final boolean errorViewShown;
      if ("portrait".equals(v.getTag())) {
        m.setScale(1.3f, 1.3f);
      }
      errorViewShown = this.screenshots.get(position).errorViewShown;
      // The header offset applies only while the main page is scrolled to the top and the
      // screenshot shows no error view.
      if (owner.browser.getMainPage().getView().getScrollY() == 0 && !errorViewShown) {
        m.setTranslate(0, owner.getHeaderHeight());
      } else {
        m.setTranslate(0, 0);
      }
      v.setImageMatrix(m);
    }
  }

  @Override
  public int getItemPosition(Object object) {
    // A view that is no longer tracked yields POSITION_NONE, so notifyDataSetChanged makes the
    // pager recreate that page. Tracked views keep their position.
    return views.indexOfValue((View) object) == -1 ? POSITION_NONE : super.getItemPosition(object);
  }

  public final View getViewAt(int position) {
    return views.get(position);
  }
}
