/*
 * Provides a lazily created singleton with an enabled flag, and a helper that writes a string to a
 * Parse installation only when the value differs.
 */
package ru.velralin.installation;

import com.parse.ParseInstallation;

public final class InstallationHelper
{
  private static volatile InstallationHelper instance;
  public boolean enabled;
  
  public static InstallationHelper getInstance()
  {
    if (instance == null) {
      instance = new InstallationHelper();
    }
    return instance;
  }
  
  private InstallationHelper() {}
  
  /**
   * A null value, or one equal to the stored string, writes nothing and returns false. A true
   * result tells the caller the installation now has an unsaved change.
   */
  public static boolean setStringIfChanged(ParseInstallation installation, String key, String value)
  {
    if ((value != null) && (!value.equals(installation.getString(key))))
    {
      installation.put(key, value);
      return true;
    }
    return false;
  }
}
