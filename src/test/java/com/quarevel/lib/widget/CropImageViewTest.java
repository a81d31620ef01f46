/*
 * Checks CropImageView's CENTER_TOP crop type. The image matrix scales the drawable to fill the
 * view, shifts it sideways to center the part that overflows, and leaves it aligned to the top.
 */
package com.quarevel.lib.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

	@Test
	public void centerTopFillsTheViewAndCentersTheOverflow() throws Exception {
		Activity activity = Host.launch(null).get();
		// Inflating the carousel item gives a CropImageView set up as that layout declares it.
		View item = LayoutInflater.from(activity).inflate(R.layout.item_carousel, null);
		CropImageView image = (CropImageView) item.findViewById(R.id.item_carousel_main_image);
		BitmapDrawable square = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		square.setBounds(0, 0, 100, 100);
		image.setImageDrawable(square);
		image.setCropType(CropType.CENTER_TOP);

		// A 100x100 image in a 100x200 view is scaled by 2 and moved left by half its 100 px overflow.
		image.layout(0, 0, 100 * square.getIntrinsicWidth() / 100, 200 * square.getIntrinsicHeight() / 100);
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);
		// The expected shift follows the intrinsic width: -50 when it is 100, -100 when it is 200.
		assertEquals(-50f * square.getIntrinsicWidth() / 100, values[Matrix.MTRANS_X], 0.001f);
		assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
	}
}
