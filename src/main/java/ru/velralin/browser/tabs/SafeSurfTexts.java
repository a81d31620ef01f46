/*
 * Decides which cover sits over a tab's web page (a safesurf warning, a site-rating panel, a
 * child-mode block, a blank cover or a connection error) from the tab's load state and safesurf
 * verdict, and handles the clicks on those covers. onPageStateChanged is the entry point: it
 * derives the page's domain into pageInfo, checks the skip-domain table, then switches on the
 * verdict to one of the private show methods. The int field state records which cover is up, so
 * most branches skip rebuilding views when their cover is already shown, and the click listener
 * reads state to decide what the primary button does. Every view field is dereferenced without
 * checks, so all must be assigned before onPageStateChanged runs or a click arrives.
 */
package ru.velralin.browser.tabs;

import android.content.Context;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.dock.AnimatedSlideItem;
import ru.velralin.browser.dock.SlideListener;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.EngineHost;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.statistics.StatisticsManager;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

/**
 * Controls the safesurf warning, site rating and error overlays shown over a tab.
 */
public final class SafeSurfTexts
{

    /**
     * @param verdict the safesurf verdict to look up
     * @return the string resource id for that verdict's warning text
     */
    public static int getWarningTextRes(SafeSurfVerdict verdict)
    {
        // RATING maps to the rating prompt rather than a warning; every verdict not listed, such
        // as NORMAL, ERROR or PASS, gives 0, which setTexts treats as no text.
        switch (verdict)
        {
            case UNKNOWN:
                return R.string.safe_warning_unknown;
            case UNWANTED:
                return R.string.safe_warning_unwanted;
            case DANGER:
                return R.string.safe_warning_danger;
            case ILLEGAL:
                return R.string.safe_warning_illegal;
            case RATING:
                return R.string.safe_rate_site_message;
            default:
                return 0;
        }
    }

    public SlideListener                     safetyViewState;

    public BrowserController                 engine;

    /**
     * Queried through SkipDomainTable to find domains the user already chose to continue to, and
     * written by saveHistory with pageInfo.
     */
    private   DatabaseHelper                historyDatabase;
    /**
     * onPageStateChanged writes the loaded page's domain here, or null for non-network or
     * unparsable URLs; saveHistory and hasDomain read it.
     */
    public    SkipDomainEntry                    pageInfo;

    /**
     * One of the TabType constants; compared before a cover is rebuilt and read by the primary
     * button handler to choose its action.
     */
    public int                               state;

    /**
     * Full-page cover holding the icon, texts and buttons; warningPanel is the separate rating
     * panel whose menu, info and close parts receive rating clicks.
     */
    public View                              overlayView;
    public View                              warningPanel;
    public View                              menuPanel;
    public View                              infoPanel;
    public View                              closePanel;

    public ImageView                         warningIcon;
    public TextView                          titleText;
    public TextView                          subtitleText;
    public TextView                          hintText;
    public View                              messageContainer;
    public Button                            primaryButton;
    public Button                            secondaryButton;

    /**
     * Shown only while the rating panel is up; every other cover hides it.
     */
    public AnimatedSlideItem                 loadingIndicator;

    public View.OnClickListener              clickListener;


    public SafeSurfTexts(final EngineHost host, Context context)
    {
        this.engine = (BrowserController) host;
        this.historyDatabase = engine.getDatabase();
        // One listener serves the cover's buttons and the rating panel's parts, dispatching on
        // view id.
        this.clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    //continue in warning mode
                    case R.id.safe_warning_primary_button:
                        // The same button means continue, reload, search or open network settings
                        // depending on which cover is shown.
                        switch (state)
                        {
                            case TabType.WARNING:
                                // Saving the domain first lets the next load of it skip the
                                // warning through the table check, as long as no child password is
                                // set.
                                saveHistory();
                                showNormalPage(engine.getCurrentTab());
                                break;
                            case TabType.NO_INTERNET:
                                engine.reloadPage();
                                break;
                            case TabType.PAGE_UNAVAILABLE:
                                engine.searchForPage();
                                break;
                            case TabType.AIRPLANE:
                                engine.openNetworkSettings();
                                break;
                            default:
                                break;
                        }
                        break;
                    // return to home screen
                    case R.id.safe_warning_secondary_button:
                        engine.getUi().getFragments().showHome();
                        break;

                    // The menu part counts as a positive rating and the info part as a negative
                    // one; close only dismisses the panel, with no rating sent and nothing saved.
                    case R.id.ui_web_menu_container:
                        finishRating(true);
                        break;
                    case R.id.ui_web_info_container:
                        finishRating(false);
                        break;
                    case R.id.ui_web_close_container:
                        loadingIndicator.hide();
                        warningPanel.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
        this.context = context;
    }

    Context context;

    /**
     * Hides the rating panel, remembers the domain and reports the rating.
     *
     * @param positive the rating given to the site
     */
    void finishRating(boolean positive)
    {
        // The panel is hidden even when the domain is unknown; saving and feedback happen only
        // when hasDomain is true.
        loadingIndicator.hide();
        warningPanel.setVisibility(View.GONE);
        if (hasDomain())
        {
            saveHistory();
            Tab tab = engine.getCurrentTab();
            // Feedback carries the tab id as a string, its URL, its verdict and the rating.
            StatisticsManager.getInstance().sendUserFeedback(String.valueOf(tab.id), tab.getUrl(), tab.safeSurfVerdict, positive);
        }
    }

    final boolean hasDomain()
    {
        // The domain is null for non-network URLs and for URLs whose domain could not be parsed.
        final boolean rc = pageInfo.domain != null;
        if (!rc)
        {
            Logger.warn("checkDomain domain == null");
        }
        return rc;
    }

    /**
     * Stores the current domain in the database.
     */
    final void saveHistory()
    {
        if (hasDomain())
        {
            try
            {
                // Any exception from the insert is printed and swallowed, so a failed write only
                // means the domain is not remembered; the cover flow goes on.
                historyDatabase.insert(pageInfo);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the overlay for the tab's load state and safesurf verdict.
     *
     * @param tab the tab that triggered the state change
     */
    public final void onPageStateChanged(final Tab tab) {
        final int loadState = tab.loadState;

        SafeSurfVerdict verdict = tab.safeSurfVerdict;
        AppSettings appSettings = engine.getSettings();
        boolean childPasswordSet = appSettings.hasChildPassword();

        // Only a loaded page is judged by its verdict; any other load state leads to one of the
        // connection error covers in the else branch.
        if (loadState == Tab.LOADED)
        {
            // Internal and other non-network URLs get a null domain, which skips all verdict
            // handling below.
            if (URLUtil.isNetworkUrl(tab.getUrl()))
            {
                try
                {
                    pageInfo.domain = ChildModeChecker.getDomain(tab.getUrl());
                } catch (MalformedURLException e)
                {
                    e.printStackTrace();
                    pageInfo.domain = null;
                }
            }
            else
            {
                pageInfo.domain = null;
            }

            // With no domain nothing changes here and the current cover stays as it is.
            if (hasDomain())
            {
                boolean canOpenForever = false;

                // With a child password set, the table is not consulted, so a remembered domain
                // cannot get past child mode.
                if (!childPasswordSet) {
                    Map<String, String> where = new HashMap<>();
                    String domain = pageInfo.domain;
                    SkipDomainTable.getInstance();
                    where.put(SkipDomainTable.getDomainColumn(), domain);

                    // A row for this domain means the user continued before, so the page is shown
                    // directly; the early return also skips the needsRefresh check.
                    canOpenForever = historyDatabase.queryOne(SkipDomainTable.getInstance(), where) != null;

                    if (canOpenForever) {
                        showNormalPage(tab);
                        return;
                    }
                }

                switch (verdict)
                {
                    case DANGER:
                    case ILLEGAL:
                    case UNWANTED:
                    case UNKNOWN:
                    {
                        // Child mode blocks all four risky verdicts, and its cover has no button
                        // to continue.
                        if (childPasswordSet) {
                             showChildModeWarning();
                        } else {
                            // With popupWarning off, a risky page is simply shown as normal.
                            if (appSettings.popupWarning && (verdict != SafeSurfVerdict.ERROR)) {
                                if (state != TabType.WARNING) {
                                    state = TabType.WARNING;
                                    warningPanel.setVisibility(View.GONE);
                                    loadingIndicator.hide();
                                    warningIcon.setImageResource(R.drawable.img_tab_warning);
                                    setTexts(R.string.safe_warning_title, getWarningTextRes(verdict));
                                    messageContainer.setVisibility(View.VISIBLE);
                                    primaryButton.setVisibility(View.VISIBLE);
                                    primaryButton.setText(R.string.safe_warning_continue);
                                    // The secondary button, which returns home, is offered only on
                                    // non-tablet devices.
                                    if (!KMApplication.isTablet()) {
                                        secondaryButton.setVisibility(View.VISIBLE);
                                    }
                                    overlayView.setOnClickListener(clickListener);
                                    overlayView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showNormalPage(tab);
                            }
                        }

                    } break;
                    case RATING:
                    {
                        if (childPasswordSet) {
                            showChildModeWarning();
                        } else {
                            // The panel opens only when the rating setting is on, the tab's
                            // handler has no pending message with what code 41, and the panel is
                            // not already up.
                            if (appSettings.ratingSite && !tab.handler.hasMessages(41) && state != TabType.RATING) {
                                state = TabType.RATING;
                                overlayView.setVisibility(View.GONE);
                                loadingIndicator.show();
                                warningPanel.setTop(172);
                                warningPanel.setVisibility(View.VISIBLE);
                                menuPanel.setOnClickListener(clickListener);
                                infoPanel.setOnClickListener(clickListener);
                                closePanel.setOnClickListener(clickListener);
                            }
                        }
                    } break;
                    case NORMAL:
                    case ERROR:
                    {
                        showNormalPage(tab);
                    } break;
                    // PASS shows the page, except in child mode, where a blank cover keeps it
                    // hidden.
                    case PASS:
                    {
                        if (childPasswordSet) {
                            showBlankState();
                        } else {
                            showNormalPage(tab);
                        }
                    } break;
                    default:
                        break;
                }

                // Runs after every verdict branch except the skip-table shortcut above.
                if (tab.needsRefresh)
                {
                    engine.refreshCurrentTab();
                }
            }
        }  else {
            // Every load state other than NO_CONNECTION means the page is unavailable; that one
            // means no connection, split further by airplane mode.
            if (loadState != Tab.NO_CONNECTION) {
                if (state != TabType.PAGE_UNAVAILABLE) {
                    state = TabType.PAGE_UNAVAILABLE;
                    warningPanel.setVisibility(View.GONE);
                    loadingIndicator.hide();
                    warningIcon.setImageResource(R.drawable.noserver);
                    // A 0 title makes setTexts move the message into the title slot and leave the
                    // subtitle empty.
                    setTexts(0, R.string.error_page_unavailable);
                    messageContainer.setVisibility(View.VISIBLE);
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.safe_warning_search);
                    secondaryButton.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                }
            } else if (ChildModeChecker.isAirplaneModeOn(context)) {
                if (state != TabType.AIRPLANE) {
                    state = TabType.AIRPLANE;
                    warningPanel.setVisibility(View.GONE);
                    loadingIndicator.hide();
                    warningIcon.setImageResource(R.drawable.airplane);
                    setTexts(R.string.safe_warning_airplane_title, R.string.safe_warning_airplane);
                    messageContainer.setVisibility(View.VISIBLE);
                    primaryButton.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.safe_warning_airplane_button);
                    secondaryButton.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                }
            }
            else if (state != TabType.NO_INTERNET) {
                state = TabType.NO_INTERNET;
                warningPanel.setVisibility(View.GONE);
                loadingIndicator.hide();
                warningIcon.setImageResource(R.drawable.nointernet);
                setTexts(0, R.string.error_no_internet);
                messageContainer.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.safe_warning_reload_page);
                secondaryButton.setVisibility(View.GONE);
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always sets NORMAL first. If the cover is visible and the tab's progress is below 70, it
     * turns into a blank cover instead of vanishing; for example progress 45 gives a blank cover,
     * while 85 removes the cover. If the cover is not shown, nothing else changes.
     */
    private void showNormalPage(Tab tab) {
        state = TabType.NORMAL;
        warningPanel.setVisibility(View.GONE);
        loadingIndicator.hide();
        if (overlayView.isShown()) {
            if (tab.progress < 70) {
                showBlankState();
            } else {
                overlayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the warning cover, both buttons are hidden, so the user has no way past this cover
     * from here.
     */
    private void showChildModeWarning() {
        if (state != TabType.CHILD_MODE) {
            state = TabType.CHILD_MODE;
            warningPanel.setVisibility(View.GONE);
            loadingIndicator.hide();
            warningIcon.setImageResource(R.drawable.img_duck);
            setTexts(R.string.safe_warning_child_mode_short, R.string.safe_warning_child_mode);
            messageContainer.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            overlayView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clears the icon and both texts and hides the message container, leaving an empty cover over
     * the page.
     */
    private void showBlankState() {
        if (state != TabType.BLANK) {
            state = TabType.BLANK;
            warningPanel.setVisibility(View.GONE);
            loadingIndicator.hide();
            warningIcon.setImageDrawable(null);
            setTexts(0, 0);
            messageContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When titleRes is 0 the subtitle is moved up: setTexts(0, error_no_internet) shows that
     * message as the title with an empty subtitle, and setTexts(0, 0) clears both.
     */
    private void setTexts(int titleRes, int subtitleRes) {
        if (titleRes == 0) {
            titleRes = subtitleRes;
            subtitleRes = 0;
        }

        setTextOrEmpty(titleText, titleRes);
        setTextOrEmpty(subtitleText, subtitleRes);
    }

    /**
     * 0 yields empty text; any other id is looked up through LocaleStrings rather than the view's
     * own resources.
     */
    private static void setTextOrEmpty(TextView view, int textRes) {
        if (textRes == 0) {
            view.setText("");
        } else {
            view.setText(LocaleStrings.getInstance().getString(textRes));
        }
    }

}
