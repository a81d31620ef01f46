/*
 * Forwards capture requests to a weakly held ScreenshotManager. A message with what 1 recaptures
 * the screenshot's own tab, and what 2 captures the current tab; other codes, and messages
 * arriving after the manager is collected, are dropped.
 */
package ru.velralin.browser.ui.swiper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ScreenshotHandler extends Handler {
    /**
     * A weak reference, so that delayed messages still queued do not keep the manager reachable.
     */
    private final WeakReference<ScreenshotManager> managerRef;

    public ScreenshotHandler(ScreenshotManager manager) {
        managerRef = new WeakReference<ScreenshotManager>(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        ScreenshotManager manager = managerRef.get();

        switch (msg.what) {
            case 1:
            	if (manager!= null)
            		manager.recaptureTabScreenshot((Screenshot) msg.obj);
                break;

            case 2:
            	if (manager!= null)
            		manager.captureScreenshot((Screenshot) msg.obj);
                break;
        }
    }
}
