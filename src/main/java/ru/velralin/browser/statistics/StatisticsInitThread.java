/*
 * Sets up statistics reporting on a dedicated looper thread. run creates the manager's
 * StatsHandler and loads a stored uid, creating one when none is stored. It then loads a stored
 * device id or composes one from the OS build, screen size and device model. Finally it sets the
 * timestamp format, asks for a session id and starts the message loop.
 */
package ru.velralin.browser.statistics;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;

public final class StatisticsInitThread extends Thread {
   final Context context;
   final StatisticsManager manager;

   public StatisticsInitThread(StatisticsManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   public final void run() {
      // A Looper must be prepared on this thread before Looper.loop at the end can run.
      Looper.prepare();
      this.manager.client = new StatsHandler(this.context);
      StatsHandler handler = this.manager.client;
      handler.uid = handler.getPrefs().getString("ajnvoa", null);
      if(handler.uid == null) {
         handler.initUid();
      }

      handler.deviceId = handler.getPrefs().getString("cbnertx", null);
      if(handler.deviceId == null) {
         DisplayMetrics metrics = handler.context.getResources().getDisplayMetrics();
         // The result has the form "Android_<release>_<build
         // id>,<width>x<height>,<maker>_<model>", for example a 1080 by 1920 screen gives the
         // middle part "1080x1920".
         handler.deviceId = String.format("Android_%s_%s,%dx%d,%s_%s", new Object[]{Build.VERSION.RELEASE, Build.ID, Integer.valueOf(metrics.widthPixels), Integer.valueOf(metrics.heightPixels), Build.MANUFACTURER, Build.MODEL});
      }

      handler.dateFormat = new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss,ZZZZ");
      handler.requestSessionId();
      // Looper.loop blocks, so run does not return while the looper is running.
      Looper.loop();
   }
}
