package ru.velralin.browser.adblock;

import java.util.ArrayList;
import java.util.regex.Pattern;

import ru.velralin.browser.engine.BrowserController;

public final class AdBlockFilter
{
  /**
   * The single shared filter. AdBlockLoader fills its patterns.
   */
  public static final AdBlockFilter INSTANCE = new AdBlockFilter();
  public BrowserController engine;
  public long lastLoaded;
  public long lastUpdated;
  public ArrayList<Pattern> patterns = new ArrayList<>();
  
  // Lines starting with '!' are comments in the filter list
  static boolean isComment(String paramString)
  {
    return (paramString.length() > 0) && (paramString.indexOf("!") == 0);
  }
  
  /**
   * Has an empty body. Calling it only triggers class initialization, which creates INSTANCE.
   */
  public static void initialize() {}
  
  /**
   * The first rule that matches the URL, or null.
   */
  public final Pattern findMatch(String url)
  {
    for (Pattern pattern : this.patterns) {
      if (pattern.matcher(url).find()) {
        return pattern;
      }
    }
    return null;
  }
}
