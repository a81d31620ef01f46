/*
 * TextView that applies the Calibri typeface from FontManager and enlarges its text by 4 pixels.
 * The attribute constructors resolve bold or normal from the layout's textStyle, then from its
 * style resource, then from the current typeface; the plain constructor uses normal. In the layout
 * editor nothing is changed.
 */
package com.quarevel.lib.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontTextView extends TextView{
	private static final int[] textStyleAttrs = { android.R.attr.textStyle };

	public FontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			final int style = resolveTextStyle(attrs, context);
			
			setTypeface(FontManager.getInstance().getTypeface("Calibri", style), style);
			// getTextSize returns pixels, so with the px unit this adds exactly 4, e.g. 20px
			// becomes 24px.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize()+4);
		}
	}

	public FontTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			final int style = resolveTextStyle(attrs, context);
			setTypeface(FontManager.getInstance().getTypeface("Calibri", style), style);
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize()+4);
		}
	}

	public FontTextView(final Context context) {
		super(context);
		if (!isInEditMode()) {
			setTypeface(FontManager.getInstance().getTypeface("Calibri", 0), 0);
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize()+4);
		}
	}

	private int resolveTextStyle(final AttributeSet attrs, final Context c) {
		// Reads the literal android:textStyle attribute; -1 marks it absent.
		int ts = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "textStyle", -1);
		if (ts == -1) {
			// Falls back to the style resource set on the XML element.
			final int id = attrs.getStyleAttribute();
			if (0 != id) {
				final TypedArray ta = c.obtainStyledAttributes(id,
						textStyleAttrs);
				ts = ta.getInt(0, -1);
				ta.recycle();
			}
		}
		if (ts == -1) {
			ts = 0;
		}

		int tf = -100;
		final Typeface t = getTypeface();
		if (null != t) {
			tf = t.getStyle();
		}

		int style = 0;
		// Only the exact value 1 yields bold; italic 2 and bold-italic 3 resolve to 0, and tf
		// stays -100 when no typeface is set yet.
		if (ts == 1 || tf == 1) {
			style = 1;
		}
		return style;
	}
}
