package com.quarevel.lib.font;

import android.graphics.Typeface;

import java.util.Map;

public final class FontManager {

	private static volatile FontManager instance;
	
	public Map<String, Typeface> fonts;
	
	public static FontManager getInstance() {
		// Created lazily without locking, so two threads racing here can each create an instance.
		if (FontManager.instance == null) {
			FontManager.instance = new FontManager();
		}
		return FontManager.instance;
	}

	public final Typeface getTypeface(final String name, final int style) {
		final String key = styleKey(name, style);
		Typeface tf;
			// fonts is never filled in this class; it must be assigned before the first
			// lookup, or this call throws.
			tf = fonts.get(key);
		return tf;
	}
	
	public final Typeface getTypeface(final FontFace fontFace) {
		// displayName already holds the styled key, as in "Calibri_n".
		return this.fonts.get(fontFace.displayName);
	}
	
	public static String styleKey(final String name, final int style) {
		String key = null;
		switch (style) {
		// Unknown style values share the normal suffix "_n".
		default:
		case Typeface.NORMAL:
			key = name + "_n";
			break;
		case Typeface.BOLD:
			key = name + "_b";
			break;
		case Typeface.ITALIC:
			key = name + "_i";
			break;
		case Typeface.BOLD_ITALIC:
			key = name + "_bi";
			break;
		}
		return key;
	}
	
}
