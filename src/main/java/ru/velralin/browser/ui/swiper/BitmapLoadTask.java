/*
 * Decodes a saved screenshot file on a background thread and puts it into an ImageView on the main
 * thread. The view and adapter are held weakly, so once either has been collected the result is
 * dropped. When decoding yields no bitmap, the view gets a white background instead. The image
 * matrix is chosen by comparing the screenshot's orientation with the swiper's current one.
 */
package ru.velralin.browser.ui.swiper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {

  private final WeakReference<ImageView> imageRef;
  private final WeakReference<ImagePagerAdapter> adapterRef;
  private Context context;
  private Screenshot screenshot;

  public BitmapLoadTask(ImageView view, ImagePagerAdapter adapter, Screenshot screenshot,
    Context ctx) {
    this.imageRef = new WeakReference<>(view);
    this.adapterRef = new WeakReference<>(adapter);
    this.screenshot = screenshot;
    this.context = ctx;
  }

  @Override
  protected final Bitmap doInBackground(Void... params) {
    // The file is looked up in the same private swiper directory that BitmapDiskCache writes to.
    final File dir = context.getDir("swiper", Context.MODE_PRIVATE);
    final String pathName = new File(dir, this.screenshot.fileName).getAbsolutePath();
    return BitmapFactory.decodeFile(pathName);
  }

  @Override
  protected final void onPostExecute(Bitmap result) {
    final ImageView view = this.imageRef.get();
    final ImagePagerAdapter adapter = this.adapterRef.get();
    if (view != null && adapter != null) {
      if (result != null) {
        final Matrix m = view.getImageMatrix();

        final int screenshotOrientation = screenshot.orientation;

        if (screenshotOrientation != adapter.owner.orientation) {
          if (screenshotOrientation == Configuration.ORIENTATION_PORTRAIT) {
            m.setScale(1.3f, 1.3f);
            m.setTranslate(0, 0);
            // The tag records which case was taken, so ImagePagerAdapter.updateMatrix can later
            // tell rotated screenshots apart.
            view.setTag("portrait");
          } else {
            m.setScale(0.8f, 0.8f);
            m.setTranslate(0, adapter.owner.browser.getActivity().getWindow().getDecorView().getHeight() - result.getHeight());
            view.setTag("landscape");
          }
        } else {
          m.setScale(1.0f, 1.0f);
          // When the orientations match, the image is shifted down by the header height.
          m.setTranslate(0, adapter.owner.getHeaderHeight());
        }

        view.setImageMatrix(m);
        view.setImageBitmap(result);
      } else {
        view.setBackgroundColor(Color.WHITE);
      }
    }
  }
}
