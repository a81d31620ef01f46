/*
 * Rebuilds the filter's pattern list from the adblock.list asset, turning each rule line into a
 * compiled regular expression that findMatch tests against URLs. The filter's engine must already
 * be set, because its context supplies the assets.
 */
package ru.velralin.browser.adblock;

import android.content.res.AssetManager;

import com.quarevel.lib.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public final class AdBlockLoader
  implements Runnable
{
  final AdBlockFilter filter;
  
  public AdBlockLoader(AdBlockFilter filter)
  {
    this.filter = filter;
  }
  
  @Override
  public final void run()
  {
    AssetManager assets = this.filter.engine.getContext().getAssets();
    // The list is cleared first so that a reload replaces the old rules instead of adding to them.
    // If reading fails partway, the rules read so far stay.
    this.filter.patterns.clear();
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("adblock.list")));
      String line;
      for (;;)
      {
        line = reader.readLine();
        if (line == null) {
          break;
        }
        if ((!AdBlockFilter.isComment(line)) && (line.length() != 0))
        {
          // Turn the filter rule into a regular expression
          String regex = line.replace("?", "\\?").replace(".", "\\.").replace("*", ".*").replace("^", "([^a-z0-9_\\.\\-%]|$)").replace("||", "^https?://(www\\.)?");
          // The replacements run in a fixed order. '?' and '.' are escaped first, so the dot in
          // '.*' and the '?' marks added for '||' stay regex syntax. For example, '||a.b^' becomes
          // '^https?://(www\.)?a\.b([^a-z0-9_\.\-%]|$)'.
          this.filter.patterns.add(Pattern.compile(regex));
        }
      }
    }
    catch (IOException e)
    {
      Logger.error("Reading blocked domains list from file '%s' failed. %s", new Object[] { "adblock.list", e });
    }
  }
}
