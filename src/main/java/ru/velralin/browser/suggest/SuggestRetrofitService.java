/*
 * A spice service whose requests go to the suggest server address built from SUGGEST_URL.
 */
package ru.velralin.browser.suggest;

import ru.velralin.browser.robospice.BrowserSpiceService;

public class SuggestRetrofitService extends BrowserSpiceService {

  @Override
  protected String getServerUrl() {
    return(serviceUrl(SUGGEST_URL));
  }
}
