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

/**
 * Handles the buttons of the rating prompt and the error/warning panel of a tab.
 */
final class TabDialogClickListener implements View.OnClickListener {
    final SafeSurfTexts texts;

    TabDialogClickListener(SafeSurfTexts texts) {
        this.texts = texts;
    }

    @Override
    public final void onClick(View view) {

        switch(view.getId()) {
            case R.id.tab_dialog_rate_site_hide:
                // Hide turns off rating prompts for good, then closes this prompt the same way
                // Cancel does.
                texts.controller.getRatingSettings().setEnabled(false);
                SafeSurfTexts.applyRating(this.texts, false);
                break;
            case R.id.tab_dialog_rate_site_ok:
                SafeSurfTexts.applyRating(this.texts, true);
                break;
            case R.id.tab_dialog_rate_site_cancel:
                SafeSurfTexts.applyRating(this.texts, false);
                break;
            case R.id.tab_error_btn_continue:
                // Warning type 0 means no warning is active, so Continue does nothing and logs no
                // event.
                if(this.texts.warningType != 0) {
                    switch(this.texts.warningType) {
                        case TabType.NOT_FOUND:
                            Tab tab = texts.controller.getCurrentTab();
                            if(tab != null) {
                                String url = tab.getUrl();
                                // Search-engine format with the failed URL put in as the query.
                                String searchUrl = String.format(SearchEnginesHolder.getInstance().getSearchUrlFormat(), url);
                                this.texts.controller.loadUrl(tab, searchUrl, TransitionType.MANUAL, UrlSourceType.SEARCH);
                            }
                            break;
                        case TabType.WARNING:
                            // The site is allowed first, then the warning is hidden and loading
                            // resumes; after that the type is ACCEPTED so a second press has no
                            // effect.
                            this.texts.siteFilter.allowCurrentSite();
                            if(this.texts.isWarningVisible()) {
                                this.texts.hideWarning();
                                this.texts.warningType = TabType.ACCEPTED;
                                this.texts.warningLayout.setVisibility(View.GONE);
                                this.texts.warningTitle.setVisibility(View.GONE);
                                this.texts.warningButtons.setVisibility(View.GONE);
                                this.texts.controller.resumeLoading();
                            }
                            break;
                        case TabType.BLOCKED:
                            this.texts.controller.proceed();
                            break;
                        case TabType.OFFLINE:
                            // Offline sends the user to the system airplane-mode settings.
                            Intent mAirplaneModeSettingsIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            this.texts.activity.startActivity(mAirplaneModeSettingsIntent);
                            break;
                    }

                    StatsEvents.logTapOnWarningButton("btn_warning_continue");
                }
                break;
            case R.id.tab_error_btn_back:
                this.texts.controller.goBack();
                StatsEvents.logTapOnWarningButton("btn_warning_back");
                break;
        }

    }
}
