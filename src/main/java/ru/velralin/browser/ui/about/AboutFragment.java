/*
 * Shows an about screen built in onCreateView: a version line, an optional logo, two link buttons,
 * a library license panel and a statistics checkbox. The version line is computed once and kept in
 * versionText. It comes from the installed package's version name plus either a set build date or
 * the date in the current app's record from AppsInfoProvider. Both link buttons share one listener
 * that picks a URL by view id through a chain of fallbacks and passes it to urlOpener or to a view
 * intent. isBackHandled lets the host close the license panel, then the statistics dialog, before
 * leaving the screen.
 */
package ru.velralin.browser.ui.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.ui.BaseFragment;

import ru.velralin.browser.settings.StatisticsConfirmDialog;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.statistics.StatsManager;
import ru.velralin.sibnet_browser.R;

public class AboutFragment extends BaseFragment {

    public static final String TAG = AboutFragment.class.getName();
    private View.OnClickListener linkClickListener;
    private View rootView;
    private ImageView logoView;
    private final int defaultLogoRes = 0;
    /**
     * Drawable shown as the logo; it must be set before the view is created, and zero leaves the
     * logo image empty.
     */
    public int logoResId;
    /**
     * When set, it receives the link URLs and replaces the system viewer intent.
     */
    public UrlOpener urlOpener;
    /**
     * Kept across view recreations: it is rebuilt only while null or empty, so a later change of
     * build date or app info does not show until it is cleared.
     */
    private String versionText;
    private TextView feedbackButton;
    private TextView licenseAgreementButton;
    private TextView versionView;
    private TextView showLicenseButton;
    private TextView libraryLicenseView;
    /**
     * The builder wins when both license sources are set; with neither set, the license button
     * keeps its layout visibility.
     */
    private SpannableStringBuilder libraryLicenseText;
    private SpannableString libraryLicenseString;
    ScrollView licenseScrollView;

    /**
     * Second choice for the agreement link, after the current app's agreementUrl and before
     * defaultLegalUrl.
     */
    String legalUrl;
    private final String defaultLegalUrl = "http://corp.velralin.ru/legal";

    private String buildDate;

    private static final String FRAGMENT_TAG = "about_fragment";

    public AboutFragment() {
    }

    public static AboutFragment findByTag(FragmentManager fragmentManager) {
        return (AboutFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    }

    public static AboutFragment newInstance() {
        AboutFragment fr = new AboutFragment();
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Skipped entirely when the provider is missing or not initialized, or when a version
            // line already exists, leaving versionText as it was, possibly null.
            if (AppsInfoProvider.getInstance() != null && AppsInfoProvider.getInstance().initialized &&
                    (versionText == null || versionText.length() == 0)) {
                String currentVersionName =
                        getActivity().
                                getPackageManager().
                                getPackageInfo(getActivity().getPackageName(), 0).versionName;
                AppInfo info = AppsInfoProvider.getInstance().getCurrentApp();
                // A set build date takes precedence over the app record; for installed 2.1 and
                // build date D the text is the version label, then 2.1, then the date label, then
                // D.
                if (buildDate != null && buildDate.length() != 0) {
                    versionText = new StringBuilder(getString(R.string.kmlib_ui_fr_about_version)).
                            append(currentVersionName).append(getString(R.string.kmlib_ui_fr_about_date_from)).
                            append(buildDate).
                            toString();
                } else if (info != null) {
                    // The record's date is used only if its version name matches the installed one
                    // ignoring case. Record 2.1 against installed 2.1 gives the dated text, and
                    // against installed 2.2 the text is just the label and 2.2. With no record and
                    // no build date, versionText stays null.
                    if (info.versionName.equalsIgnoreCase(currentVersionName)
                            && info.versionDate != null && info.versionDate.length() != 0) {
                        versionText = new StringBuilder(getString(R.string.kmlib_ui_fr_about_version)).
                                append(info.versionName).append(getString(R.string.kmlib_ui_fr_about_date_from)).
                                append(info.versionDate).
                                toString();
                    } else {
                        versionText = new StringBuilder(getString(R.string.kmlib_ui_fr_about_version)).
                                append(currentVersionName).
                                toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package cannot be found, the version line keeps the text from the layout.
            e.printStackTrace();
        }
        linkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;
                AppInfo info = AppsInfoProvider.getInstance().getCurrentApp();
                // Each chain ends in a fixed address, so both buttons always get a non-null URL.
                if (v.getId() == R.id.ui_fr_about_button_license_agreement) {
                    url = (info != null) ? info.agreementUrl : null;
                    if (url == null) url = legalUrl;
                    if (url == null) url = defaultLegalUrl;
                    StatsEvents.logOpenAboutProgram("legacy");
                } else if (v.getId() == R.id.ui_fr_about_button_feedback) {
                    url = (info != null) ? info.feedbackUrl : null;
                    if (url == null) {
                        url = "http://info.sibnet.ru/static_templates/mobbfeedback/";
                    }
                    StatsEvents.logOpenAboutProgram("feedback");
                } else {
                    // Only the two link buttons are given this listener, so any other id means it
                    // was attached to another view.
                    throw new IllegalArgumentException();
                }
                if (urlOpener != null) {
                    urlOpener.openUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        };

        rootView = inflater.inflate(R.layout.ui_about, null);
        logoView = (ImageView) rootView.findViewById(R.id.ui_fr_about_imageview_logo);
        if (logoResId != 0) {
            logoView.setImageResource(logoResId);
        } else {
            logoView.setImageBitmap(null);
        }
        feedbackButton = (TextView) rootView.findViewById(R.id.ui_fr_about_button_feedback);
        feedbackButton.setOnClickListener(linkClickListener);

        licenseAgreementButton = (TextView) rootView.findViewById(R.id.ui_fr_about_button_license_agreement);
        licenseAgreementButton.setOnClickListener(linkClickListener);
        versionView = (TextView) rootView.findViewById(R.id.ui_fr_about_textview_version);
        if (versionText != null) {
            versionView.setText(versionText);
        }
        showLicenseButton = (TextView) rootView.findViewById(R.id.ui_fr_about_button_library_license);
        showLicenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // licenseScrollView is assigned later in this method; the click reads it only
                // after the view has been built.
                licenseScrollView.setVisibility(View.VISIBLE);
                StatsEvents.logOpenAboutProgram("license");
            }
        });
        libraryLicenseView = (TextView) rootView.findViewById(R.id.ui_fr_about_library_license);

        // The license button is made visible only when some license text exists.
        if (libraryLicenseText != null || libraryLicenseString != null) {
            if (libraryLicenseView != null) {
                if (libraryLicenseText != null) {
                    libraryLicenseView.setText(libraryLicenseText);
                } else if (libraryLicenseString != null) {
                    libraryLicenseView.setText(libraryLicenseString);
                } else {
                    libraryLicenseView.setText("");
                }
            }
            showLicenseButton.setVisibility(View.VISIBLE);
        }
        // Lets links inside the license text respond to taps.
        libraryLicenseView.setMovementMethod(LinkMovementMethod.getInstance());
        licenseScrollView = (ScrollView) rootView.findViewById(R.id.ui_fr_about_library_license_scroll_view);

        CheckBox sendStats = (CheckBox) rootView.findViewById(R.id.ui_about_checkbox_send_stats);
        // Starts from StatsManager's current flag.
        sendStats.setChecked(StatsManager.getInstance().enabled);
        sendStats.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Undoes the user's change at once: the checkbox takes the new state only when the
                // confirm dialog's OK has applied it (and then this call finds it applied).
                if (isChecked == StatsManager.getInstance().enabled) {
                    // toggle() below fires this listener again with the old state, which equals
                    // the manager's flag, so that re-entry stops here.
                    return;
                }
                buttonView.toggle();
                // The dialog is given the requested state and this checkbox, so that confirming
                // can apply the change to both.
                StatisticsConfirmDialog.show(getActivity().getSupportFragmentManager(), isChecked).listener = StatisticsConfirmDialog.checking(buttonView, isChecked);
            }
        });

        return rootView;
    }

    @Override
    public final boolean isBackHandled() {
        boolean handled = false;
        final boolean showLicenseVisible = (licenseScrollView.getVisibility() == View.VISIBLE);
        if (showLicenseVisible) {
            licenseScrollView.setVisibility(View.GONE);
            handled = true;
        }
        if (!handled) {
            BaseFragment statsDialog = StatisticsConfirmDialog.find(getActivity().getSupportFragmentManager());
            if (statsDialog != null) {
                handled = true;
                statsDialog.removeThis();
            }
        }
        return handled;
    }

}
