/*
 * Asks the user to rate the app on a star bar whose maximum and starting value come from the rate
 * settings' thresholds. OK closes the dialog, stores the whole-star rating in the app settings and
 * under LAST_RATING, and marks the app as rated. A rating above 3 then opens the store page, and a
 * lower one loads a feedback page in the engine. Cancel and other taps only close the dialog.
 */
package ru.velralin.browser.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.cache.RateSettings;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.sibnet_browser.R;

public class RateAppDialog extends DialogShellFragment {

    /**
     * Set in createContentView and read in onOkClicked, so OK relies on the content view having
     * been built.
     */
    private RatingBar ratingBar;

    public static RateAppDialog showRateAppDialog(FragmentManager fm) {

        RateAppDialog dialog = (RateAppDialog) fm.findFragmentByTag("rate_app_dialog");

        if (dialog == null) {
            dialog = new RateAppDialog();
            fm.beginTransaction().replace(R.id.ui_main_top_container, dialog, "rate_app_dialog").commit();
        }

        return dialog;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.ui_dialog_rate_app, container, false);

        ratingBar = (RatingBar) v.findViewById(R.id.ui_dialog_rate_app_rating_bar);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Only the third layer of the bar's progress drawable gets the yellow tint.
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

        int maxRating = RateSettings.getInstance(getActivity()).thresholds.maxRating;

        ratingBar.setMax(maxRating);
        // The bar starts at the maximum, so confirming without changes submits the top rating.
        ratingBar.setRating(maxRating);

        return v;
    }

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.kmlib_rate_app_title);
    }

    @Override
    protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.kmlib_rate_app_cancel);
    }

    @Override
    protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.kmlib_rate_app_ok);
    }

    @Override
    protected final void onOkClicked() {

        getAppHost().getFragments().handleBackPress();

        // The cast drops fractions: 3.5 stars becomes 3 and goes to the feedback page, while 4.0
        // becomes 4 and goes to the store.
        int rating = (int) ratingBar.getRating();
        AppSettings settings = getAppSettings();
        settings.lastRating = rating;
        settings.host.getSettings().setInt("LAST_RATING", rating);
        RateSettings.getInstance(getActivity()).setRated();

        // high ratings go to the store page, lower ones to the feedback form
        if (rating > 3) {

            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            try {
                // The market scheme needs an installed store app; without one the exception is
                // swallowed and nothing opens, though the rating is already saved.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // no app on this device can open the store page
            }
        } else {
            getAppHost().getEngine().loadUrl("http://info.portal.example/static_templates/mobbfeedback/", false, true, TransitionType.ABOUT, null);
        }
    }

    @Override
    protected final void onOtherClicked() {
        getAppHost().getFragments().handleBackPress();
    }

    @Override
    protected final void onCancelClicked() {
        getAppHost().getFragments().handleBackPress();
    }
}
