/*
 * Listens to the tab exit animator. On start it has the controller prepare the exit. On a normal
 * end it clears the controller's animator and, if a tab is pending, posts the end step to the
 * current thread's queue so it runs after this callback returns.
 */
package ru.velralin.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;

final class ExitAnimationListener extends AnimatorListenerAdapter {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   final BrowserUiController controller;
   final ValueAnimator animator;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   ExitAnimationListener(BrowserUiController owner, ValueAnimator animator) {
      this.controller = owner;
      this.animator = animator;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void onAnimationStart(Animator animation) {
      BrowserUiController.prepareExitAnimation(controller);
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // The end of the reversal started by the end step only consumes the flag, so it does not
      // trigger a second end step.
      if (controller.pendingRestore) {
         controller.pendingRestore = false;
      } else {
         if (controller.pendingTab != null) {
            new Handler().post(new ExitAnimationEndRunnable(this));
         }
         controller.exitAnimator = null;
      }
   }
   // </editor-fold>
}
