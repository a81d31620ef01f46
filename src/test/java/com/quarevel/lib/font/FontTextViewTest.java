/*
 * Puts two Roboto asset faces under the Calibri keys of FontManager's font map. It then checks
 * that FontTextView uses the regular face by default and the bold one for textStyle bold, and that
 * getTypeface maps the Calibri FontFace values to those same objects.
 */
package com.quarevel.lib.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewTest {

	@After
	public void dropFonts() {
		// FontManager is shared, so the injected faces are removed after each case.
		FontManager.getInstance().fonts.remove("Calibri_n");
		FontManager.getInstance().fonts.remove("Calibri_b");
	}

	private static String family(Typeface typeface) {
		// Robolectric's typeface shadow reports the asset path as family name, which is how the
		// two faces are told apart.
		return shadowOf(typeface).getFontDescription().getFamilyName();
	}

	@Test
	public void textViewsAndFontFacesGetTheLoadedCalibri() throws Exception {
		Activity activity = Host.launch(null).get();
		Typeface regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface bold = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
		FontManager.getInstance().fonts.put("Calibri_n", regular);
		FontManager.getInstance().fonts.put("Calibri_b", bold);

		FontTextView plain = new FontTextView(activity);
		assertEquals("fonts/Roboto-Regular.ttf", family(plain.getTypeface()));
		// FontTextView's text size is 4 more than a plain TextView's default.
		assertEquals(new TextView(activity).getTextSize() + 4, plain.getTextSize(), 0.001f);
		FontTextView strong = new FontTextView(activity,
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.textStyle, "bold").build());
		assertEquals("fonts/Roboto-Bold.ttf", family(strong.getTypeface()));
		// The same object, not a copy, comes back for each face.
		assertSame(regular, FontManager.getInstance().getTypeface(FontFace.CALIBRI_NORMAL));
		assertSame(bold, FontManager.getInstance().getTypeface(FontFace.CALIBRI_BOLD));
	}
}
