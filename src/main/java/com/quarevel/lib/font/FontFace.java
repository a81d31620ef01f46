/*
 * Lists the bundled font files with a family name and Typeface style; each constant's displayName
 * holds the FontManager lookup key from styleKey, such as "Calibri_b" for CALIBRI_BOLD, which
 * toString also returns.
 */
package com.quarevel.lib.font;

import android.graphics.Typeface;

public enum FontFace {
	CALIBRI_NORMAL("Calibri", "Calibri.ttf", Typeface.NORMAL),
	CALIBRI_BOLD("Calibri", "Calibrib.ttf", Typeface.BOLD),
	POST_CODE("PostIndex", "PostIndex.ttf", Typeface.NORMAL);
	
	String displayName;
	private String fileName;
	int style;
	
	FontFace(String displayName, String fileName, int style)
	{
		this.displayName = FontManager.styleKey(displayName,  style);
		this.fileName = fileName;
		this.style = style;
	}
	
	@Override
    public final String toString() {
        return this.displayName;
    }
	
	
}
