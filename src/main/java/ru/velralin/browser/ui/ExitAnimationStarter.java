/*
 * Builds the exit animator for two views from the first view's width at the moment it runs, stores
 * it on the controller and starts it.
 */
package ru.velralin.browser.ui;

import android.view.View;

final class ExitAnimationStarter implements Runnable {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   final BrowserUiController controller;
   final View view;
   final View otherView;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   ExitAnimationStarter(BrowserUiController owner, View view, View otherView) {
      controller = owner;
      this.view = view;
      this.otherView = otherView;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void run() {
      // The stored animator is the one the exit listener clears when the animation ends normally.
      controller.exitAnimator = BrowserUiController.createExitAnimator(controller, view, otherView, view.getWidth());
      controller.exitAnimator.start();
   }
   // </editor-fold>
}
