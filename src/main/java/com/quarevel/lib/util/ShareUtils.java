/*
 * Sends a text and a subject as a text/plain ACTION_SEND intent, always through the system
 * chooser, whose title comes from a string resource.
 */
package com.quarevel.lib.util;

import android.content.Context;
import android.content.Intent;

import ru.velralin.sibnet_browser.R;

/**
 * Shares a text through the system chooser.
 */
public final class ShareUtils {

    public static void share(Context context, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser lets the user pick the app each time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.choosertitle_sharevia)));
    }
}
