/*
 * Receives a finished check's verdict along with the caller's target string.
 */
package ru.velralin.browser.safesurf;

public interface SafeSurfCallback {
  
  public void onResult(String target, SafeSurfVerdict verdict);
  
}
