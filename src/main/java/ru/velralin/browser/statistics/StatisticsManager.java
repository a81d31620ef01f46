/*
 * A lazily created singleton holding the StatsHandler client that StatisticsInitThread assigns.
 * Bookmark events reach the client only while enabled is true. User feedback ratings are logged as
 * a warning and forwarded without checking enabled.
 */
package ru.velralin.browser.statistics;

import com.quarevel.lib.util.Logger;

import ru.velralin.browser.safesurf.SafeSurfVerdict;

public final class StatisticsManager {
   public static volatile StatisticsManager instance;
   /**
    * Gates what the StatsHandler sends, all event kinds alike.
    */
   public static boolean enabled;
   /**
    * Assigned from StatisticsInitThread.run on that thread; it stays null until run has started.
    */
   public StatsHandler client;

   public static StatisticsManager getInstance() {
      if(instance == null) {
         instance = new StatisticsManager();
      }

      return instance;
   }

   public final void sendEvent(String name, String url, BookmarkKind kind) {
      if(enabled) {
         this.client.logAddBookmark(name, url, kind);
      }

   }

   public final void sendUserFeedback(String source, String url, SafeSurfVerdict verdict, boolean isGood) {
      Logger.logWarn("sendUserFeedback url:%s safeBrowsingType:%s isGood:%b", new Object[]{url, verdict, Boolean.valueOf(isGood)});
      this.client.logRate(source, url, verdict, isGood);
   }
}
