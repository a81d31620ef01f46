/*
 * Rates the current site as good or bad. The OK and Cancel buttons become colored labels with
 * icons, and either one sends feedback for the engine's current tab before closing the dialog
 * through the host. Taps elsewhere on the shell close it without sending anything.
 */
package ru.velralin.browser.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.statistics.StatisticsManager;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.sibnet_browser.R;

public class RateSiteDialog extends DialogShellFragment {

    /**
     * Reuses the dialog found under its tag, or else replaces the top container's content with a
     * new one.
     */
    public static RateSiteDialog showRateSiteDialog(FragmentManager fm) {
        RateSiteDialog dialog = (RateSiteDialog) fm.findFragmentByTag("rate_site_dialog");
        if (dialog == null) {
            dialog = new RateSiteDialog();
            fm.beginTransaction().replace(R.id.ui_main_top_container, dialog, "rate_site_dialog").commit();
        }
        return dialog;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.ui_dialog_rate_site, container, false);
        return v;
    }

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.rate_site_title);
    }

    @Override
    protected final CharSequence getCancelText() {
        Spannable text = new SpannableString(LocaleStrings.getInstance().getString(R.string.rate_site_bad));
        // The color span covers the whole label, from 0 to its length.
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_button_bad_site)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    protected final CharSequence getOkText() {
        Spannable text = new SpannableString(LocaleStrings.getInstance().getString(R.string.rate_site_good));
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_button_good_site)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    protected final Drawable getOkIcon() {
        // The icons appear only because the shell draws them next to a non-null label.
        return getResources().getDrawable(R.drawable.img_good_site);
    }

    @Override
    protected final Drawable getCancelIcon() {
        return getResources().getDrawable(R.drawable.img_bad_site);
    }

    @Override
    protected final void onOkClicked() {
        sendRating(true);
        // Feedback is sent before the dialog closes.
        getAppHost().getFragments().handleBackPress();
    }

    @Override
    protected final void onOtherClicked() {
        getAppHost().getFragments().handleBackPress();
    }

    @Override
    protected final void onCancelClicked() {
        // Cancel here means a bad rating, not a dismissal; only other taps dismiss without rating.
        sendRating(false);
        getAppHost().getFragments().handleBackPress();
    }

    private void sendRating(boolean good) {
        Tab tab = getAppHost().getEngine().getCurrentTab();
        // The report carries the tab id as text, its URL, its safe-surf verdict and the good flag;
        // the current tab must be non-null here.
        StatisticsManager.getInstance().sendUserFeedback(String.valueOf(tab.id), tab.url, tab.safeSurfVerdict, good);
        StatsEvents.logTabletRateMenu();
    }
}
