/*
 * On every global layout pass it asks the active tab, the head view and the tab swiper to update
 * their layout, in that order; the active tab must be non-null whenever a pass fires.
 */
package ru.velralin.browser.ui;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   final BrowserUiController controller;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   GlobalLayoutListener(BrowserUiController owner) {
      controller = owner;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void onGlobalLayout() {
      controller.activeTab.updateLayout();
      controller.headView.updateLayout();
      controller.tabSwiper.updateLayout();
   }
   // </editor-fold>
}
