/*
 * Answers WebView resource requests from a parsed MhtmlArchive while the static rendering flag is
 * on, building the response from the matching entry's mimeType, textEncoding and data; it returns
 * null when the flag is off or the URL is not in the archive.
 */
package ru.velralin.browser.savepages;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.w3c.dom.Element;

final class MhtmlResourceHandler implements ResourceInterceptor {

    final MhtmlArchive archive;

    MhtmlResourceHandler(MhtmlArchive archive) {
        this.archive = archive;
    }

    @Override
    public final WebResourceResponse intercept(String url) {

        WebResourceResponse result = null;
        if (MhtmlArchive.rendering) {
            // Exact string match against the decoded addresses; the same index selects the element
            // in entries.
            int index = archive.urls.indexOf(url);
            if (index >= 0) {
                Element refNode = archive.entries.get(index);
                byte[] decoded = MhtmlArchive.decodeChild(refNode, "mimeType");
                // Missing mimeType or textEncoding children fall back to text/html and UTF-8.
                final String mimeType = (decoded == null) ? "text/html" : new String(decoded);
                decoded = MhtmlArchive.decodeChild(refNode, "textEncoding");
                final String encoding = (decoded == null) ? "UTF-8" : new String(decoded);

                decoded = MhtmlArchive.decodeChild(refNode, "data");
                InputStream inputStream = new ByteArrayInputStream(decoded);
                result = new WebResourceResponse(mimeType, encoding, inputStream);

            }
        }
        return result;
    }

    @Override
    public final void reset() {
        // Clears the flag shared by every archive, not just this handler's.
        MhtmlArchive.rendering = false;
    }
}
