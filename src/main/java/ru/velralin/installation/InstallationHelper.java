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
   * Writes only a non-null value that differs from the stored one. Returns true only when put was
   * called.
   */
  public static boolean setStringIfChanged(ParseInstallation paramParseInstallation, String paramString1, String paramString2)
  {
    if ((paramString2 != null) && (!paramString2.equals(paramParseInstallation.getString(paramString1))))
    {
      paramParseInstallation.put(paramString1, paramString2);
      return true;
    }
    return false;
  }
}
