/*
 * Copies text to the system clipboard through the Context given at construction, choosing the
 * clipboard API by platform level.
 */
package com.quarevel.lib.device;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;

public final class ClipboardHelper
{
	private Context context;
	
	public ClipboardHelper(Context context)
	{
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	public final void copyText(CharSequence source)
	{
		// Before Honeycomb only the older text-only clipboard manager exists; from Honeycomb on,
		// the text is wrapped in a plain-text ClipData labelled "text" and set as the primary
		// clip.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) context.getSystemService("clipboard")).setText(source);
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText("text", source);
            clipboardManager.setPrimaryClip(clip);
        }
	}
}
