/*
 * Builds a DownloadManager request for a URL, sends the page's cookies and the given User-Agent
 * and Referer with it, and saves the file under the public Downloads folder. It then asks the
 * shared DownloadCache to reload, so the downloads list picks up the new entry. Everything happens
 * in the single static call, and the class cannot be instantiated.
 */
package ru.velralin.browser.engine;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import ru.velralin.browser.downloader.DownloadCache;

/**
 * Hands a file URL to the system DownloadManager (a tab's download link, or a download started
 * again from the downloads list) and refreshes the downloads list.
 */
public final class UrlTracker {

    private UrlTracker() {
    }

    /**
     * @param userAgent          sent as User-Agent, may be null
     * @param contentDisposition the server's Content-Disposition, used for the file name, may be null
     * @param mimeType           may be null
     * @param referer            sent as Referer, may be null
     */
    public static long trackUrl(Context context, String url, String userAgent, String contentDisposition,
            String mimeType, String referer) {
        // Headers and file details must all be set before enqueue, because the request is handed
        // off there.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // WebView's cookies for this URL are copied into the request so that a download behind a
        // login still works; when there are none, getCookie gives null and no header is added.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }
        if (userAgent != null) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        if (referer != null) {
            request.addRequestHeader("Referer", referer);
        }
        if (mimeType != null) {
            request.setMimeType(mimeType);
        }
        // The same guessed name serves as the notification title and as the file name in
        // Downloads; for example, url ".../report.pdf" with no Content-Disposition gives
        // "report.pdf".
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        request.setTitle(fileName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The refresh comes after enqueue so the reloaded list already holds the new download; the
        // id returned is the DownloadManager id.
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        DownloadCache.getInstance().refresh();
        return id;
    }
}
