/*
 * Lets a tab answer resource requests itself; a null from intercept gives no answer.
 */
package ru.velralin.browser.savepages;

import android.webkit.WebResourceResponse;

public interface ResourceInterceptor {

    public WebResourceResponse intercept(String url);

    public void reset();
}
