/*
 * Closes a browser window on click by handing the stored web view to its own chrome client's
 * onCloseWindow, as if the page had asked to close itself.
 */
package ru.velralin.browser.ui;

import android.view.View;
import android.webkit.WebView;

import ru.velralin.browser.engine.BrowserWebView;

final class CloseWindowClickListener implements View.OnClickListener {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   private final BrowserUiController controller;
   /**
    * Must be a BrowserWebView when clicked, since onClick casts it to reach its chrome client.
    */
   private final WebView webView;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   CloseWindowClickListener(BrowserUiController owner, WebView webView) {
      this.controller = owner;
      this.webView = webView;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void onClick(View v) {
      ((BrowserWebView) webView).getWebChromeClient().onCloseWindow(webView);
   }
   // </editor-fold>
}
