/*
 * Runs once the tab exit animation has ended. If a tab is pending and no refresh is needed, it
 * finishes exiting that tab and resets its content view to no offset and full scale.
 */
package ru.velralin.browser.ui;

final class ExitAnimationEndRunnable implements Runnable {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   final ExitAnimationListener listener;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   ExitAnimationEndRunnable(ExitAnimationListener listener) {
      this.listener = listener;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void run() {
      if (listener.controller.pendingTab != null) {
         if (!listener.controller.needsRefresh) {
            BrowserUiController.finishExitTab(listener.controller, listener.controller.pendingTab);
            BrowserUiController.setViewTransform(listener.controller.pendingTab.contentView, 0f, 1f, 1f);
            listener.controller.pendingTab = null;
         } else {
            // When a refresh is needed the animation plays backwards instead; this flag makes the
            // listener's next end callback only clear it.
            listener.controller.pendingRestore = true;
            listener.animator.reverse();
         }
      }
   }
   // </editor-fold>
}
