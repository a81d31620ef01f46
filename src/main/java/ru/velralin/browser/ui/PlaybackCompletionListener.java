package ru.velralin.browser.ui;

import android.media.MediaPlayer;

/**
 * When media playback completes, the fullscreen custom view is left.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

   // ---- FIELDS <editor-fold defaultstate="collapsed">
   final BrowserUiController controller;
   // </editor-fold>
   // ---- INITIALIZATION  <editor-fold defaultstate="collapsed">

   PlaybackCompletionListener(BrowserUiController owner) {
      controller = owner;
   }
   // </editor-fold>
   // ---- PUBLIC <editor-fold defaultstate="collapsed">

   @Override
   public final void onCompletion(MediaPlayer mp) {
      controller.hideCustomView();
   }
   // </editor-fold>
}
