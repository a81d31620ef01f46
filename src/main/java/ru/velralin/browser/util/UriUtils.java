/*
 * Maps a URI to a FileType by searching every type's extension list, in declaration order, for the
 * extension of the file name.
 */
package ru.velralin.browser.util;

import android.net.Uri;

import java.util.Locale;

import ru.velralin.browser.downloader.FileType;

/**
 * Helpers for file URIs.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Picks the file type by the extension of the URI's last path segment; OTHER when unknown.
     */
    public static FileType fileTypeOf(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name != null) {
            // Uses the last dot, so "a.tar.gz" yields "gz". A name ending in a dot yields an empty
            // extension.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                // A fixed locale makes "PDF" match "pdf" whatever the device language. Listed
                // extensions therefore match only if they are lower case and without the dot.
                String ext = name.substring(dot + 1).toLowerCase(Locale.US);
                for (FileType type : FileType.values()) {
                    for (String e : type.getExtensions()) {
                        if (e.equals(ext)) {
                            // If two types share an extension, the first declared wins.
                            return type;
                        }
                    }
                }
            }
        }
        return FileType.OTHER;
    }
}
