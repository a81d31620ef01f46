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
  
  public AdBlockLoader(AdBlockFilter paramAdBlockFilter)
  {
    this.filter = paramAdBlockFilter;
  }
  
  @Override
  public final void run()
  {
    long l1 = System.currentTimeMillis();
    AssetManager localAssetManager = this.filter.engine.getContext().getAssets();
    // Cleared first so a reload replaces the list rather than appending to it. After an
    // IOException, the rules read before the error stay in place.
    this.filter.patterns.clear();
    try
    {
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localAssetManager.open("adblock.list")));
      String str;
      for (;;)
      {
        str = localBufferedReader.readLine();
        if (str == null) {
          break;
        }
        // Comment lines and blank lines produce no pattern.
        if ((!AdBlockFilter.isComment(str)) && (str.length() != 0))
        {
          // Turn the filter rule into a regular expression
          String str2 = str.replace("?", "\\?").replace(".", "\\.").replace("*", ".*").replace("^", "([^a-z0-9_\\.\\-%]|$)").replace("||", "^https?://(www\\.)?");
          this.filter.patterns.add(Pattern.compile(str2));
        }
      }
    }
    catch (IOException localIOException)
    {
      Logger.error("Reading blocked domains list from file '%s' failed. %s", new Object[] { "adblock.list", localIOException });
    }
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = Integer.valueOf(this.filter.patterns.size());
    arrayOfObject[1] = Long.valueOf(System.currentTimeMillis() - l1);
  }
}
