/*
 * Handles clicks on a tab's rating controls and on its safe-surfing warning buttons, all through
 * one listener that tells them apart by view id. It acts on the shared SafeSurfTexts object,
 * reading its warning type and views and calling its engine. What the primary warning button does
 * depends on the warning type; the secondary button always goes back.
 */
package ru.velralin.browser.tabs;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.sibnet_browser.R;

final class TabDialogClickListener implements View.OnClickListener {
    final SafeSurfTexts texts;

    TabDialogClickListener(SafeSurfTexts texts) {
        this.texts = texts;
    }

    @Override
    public final void onClick(View view) {

        switch(view.getId()) {
            case R.id.ui_web_close_container:
                // Only the close control also clears the rating flag in the engine settings; the
                // menu control ends rating with true, and the info control ends it with false.
                texts.engine.getSettings().setRatingSite(false);
                this.texts.finishRating(false);
                break;
            case R.id.ui_web_menu_container:
                this.texts.finishRating(true);
                break;
            case R.id.ui_web_info_container:
                this.texts.finishRating(false);
                break;
            case R.id.safe_warning_primary_button:
                // Warning type NORMAL means no warning is active, so Continue does nothing and logs
                // no event.
                if(this.texts.state != TabType.NORMAL) {
                    switch(this.texts.state) {
                        case TabType.PAGE_UNAVAILABLE:
                            Tab tab = texts.engine.getCurrentTab();
                            if(tab != null) {
                                String url = tab.getUrl();
                                // buildSearchUrl returns a format string; its placeholder receives
                                // the unavailable page's address, and that search then loads in
                                // the same tab.
                                String searchUrl = String.format(SearchEnginesHolder.getInstance().buildSearchUrl(), url);
                                this.texts.engine.loadUrl(tab, searchUrl, TransitionType.MANUAL, UrlSourceType.SEARCH);
                            }
                            break;
                        case TabType.WARNING:
                            // The site is allowed first, then the warning is hidden and loading
                            // resumes; after that the type is NORMAL so a second press has no
                            // effect.
                            this.texts.saveHistory();
                            // The views are hidden and loading resumes only while the overlay is
                            // shown; otherwise only saveHistory runs.
                            if(this.texts.overlayView.isShown()) {
                                this.texts.warningPanel.setVisibility(View.GONE);
                                this.texts.state = TabType.NORMAL;
                                this.texts.overlayView.setVisibility(View.GONE);
                                this.texts.titleText.setVisibility(View.GONE);
                                this.texts.messageContainer.setVisibility(View.GONE);
                                this.texts.engine.resumeLoading();
                            }
                            break;
                        case TabType.CHILD_MODE:
                            // For a child-mode warning, Continue lets the engine proceed past it.
                            this.texts.engine.proceed();
                            break;
                        case TabType.AIRPLANE:
                            // In airplane mode, Continue opens the system airplane-mode settings
                            // instead of loading anything.
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            this.texts.engine.getActivity().startActivity(intent);
                            break;
                    }

                    // Every non-NORMAL type logs the same continue event, including a type that
                    // none of the cases handle.
                    StatsEvents.logTapOnWarningButton("btn_warning_continue");
                }
                break;
            case R.id.safe_warning_secondary_button:
                // Back is logged for any warning type, NORMAL included.
                this.texts.engine.goBack();
                StatsEvents.logTapOnWarningButton("btn_warning_back");
                break;
        }

    }
}
