/*
 * Builds the about screen with a logo, version text, feedback and license buttons, and a
 * library-license panel. onCreateView first fills versionText from the installed package version
 * and AppsInfoProvider's current app, then inflates the layout, wires the clicks and logs
 * analytics events. The link buttons pick a URL from the current AppInfo or fallbacks and open it
 * with a view intent while no callback is set. isBackHandled closes the library-license panel and
 * reads licenseScrollView, which only onCreateView assigns.
 */
package com.quarevel.lib.fragmentabout;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.analytics.AnalyticsLogger;
import com.quarevel.lib.appsinfo.AppInfo;
import com.quarevel.lib.appsinfo.AppsInfoProvider;
import com.quarevel.lib.ui.BaseFragment;

public class AboutFragment extends BaseFragment
{
	public static final String className = AboutFragment.class.getName();

	/**
	 * Drawable resource shown as the logo; 0 clears the image.
	 */
	public int logoResId;
	private final int defaultLogoResId = 0;

	AboutCallbacks callback;
	
    private String releaseDate;
	private String versionText;
	private String analyticsEvent;
	/**
	 * Used for the license button when the current app has no agreementUrl.
	 */
	String fallbackLicenseUrl;
    /**
     * Takes precedence over libraryLicenseSpan when both are set.
     */
    public SpannableStringBuilder libraryLicenseText;
    private SpannableString libraryLicenseSpan;

	/**
	 * Last-resort URLs when neither AppInfo nor fallbackLicenseUrl provides one.
	 */
	private final String feedbackUrl = "http://info.example/feedback";
	private final String legalUrl = "http://info.example/legal";

	private View rootView;
	private OnClickListener clickListener;

	private ImageView logoView;
	private TextView feedbackButton;
	private TextView licenseButton;
	private TextView libraryLicenseButton;
	private TextView libraryLicenseView;
	ScrollView licenseScrollView;
	private TextView versionView;

	private final String aboutEvent = "open_about";
	private final String feedbackEvent = "open_feedback";
	private final String legacyEvent = "open_legacy";
	private final String authorsEvent = "open_authors_page";

	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	    
	    try {
	        if (AppsInfoProvider.getInstance() == null)
	        {
	        } else
            {
                // versionText is built only once the provider is initialized and no text exists
                // yet, so a value already set is kept across view recreation.
                if (AppsInfoProvider.getInstance().initialized && (versionText == null || versionText.length() == 0))
                {
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    String version = pInfo.versionName;
                    AppInfo info = AppsInfoProvider.getInstance().getCurrentApp();
                    // A releaseDate set on the fragment wins: version string, installed
                    // versionName, date-from string, then releaseDate.
                    if (this.releaseDate != null && this.releaseDate.length() != 0)
                    {
                        this.versionText = new StringBuilder(getString(R.string.kmlib_ui_fr_about_version)).append(version).append(getString(R.string.kmlib_ui_fr_about_date_from)).append(this.releaseDate).toString();
                    } else
                    {
                        if (info != null)
                        {
                            // The provider's date is used only when its versionName equals the
                            // installed one ignoring case, e.g. installed "1.2" and provider "1.2"
                            // with a date; otherwise only the installed version is shown. With no
                            // AppInfo and no releaseDate, versionText stays unset.
                            if (info.versionName.equalsIgnoreCase(version) && (info.versionDate != null && info.versionDate.length() != 0))
                            {
                                this.versionText = new StringBuilder(getString(R.string.kmlib_ui_fr_about_version)).append(info.versionName).append(getString(R.string.kmlib_ui_fr_about_date_from)).append(info.versionDate).toString();
                            } else
                            {
                                this.versionText = new StringBuilder(getString(R.string.kmlib_ui_fr_about_version)).append(version).toString();
                            }
                        }
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A missing package leaves versionText unset; the view is still built.
            e.printStackTrace();
        }
        
		
		this.clickListener = new OnClickListener()
		{

			@Override
			public final void onClick(View v)
			{
				String url = null;
				// Looked up at click time so it reflects the provider's current app.
				AppInfo info = AppsInfoProvider.getInstance().getCurrentApp();
				if (v.getId() == R.id.ui_fr_about_button_license_agreement)
				{
					url = info != null ? info.agreementUrl : null;
					
					// Agreement URL order: AppInfo.agreementUrl, then fallbackLicenseUrl, then
					// legalUrl.
					if (url == null && fallbackLicenseUrl != null)
					{
						url = fallbackLicenseUrl;
					}
					if (url == null)
					{
						url = legalUrl;
					}
					
					AnalyticsLogger.logEvent(legacyEvent);
				}
				else if (v.getId() == R.id.ui_fr_about_button_feedback)
				{
					url = info != null ? info.feedbackUrl : null;
					if (url == null)
					{
						url = feedbackUrl;
					}
					AnalyticsLogger.logEvent(feedbackEvent);
				}
				else
				{
					// This listener is attached only to the two link buttons, so any other view id
					// is rejected.
					throw new IllegalArgumentException();
				}

				// The link opens here only while callback is null; with a callback set, no
				// activity is started.
				if (this == null || callback == null)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		};

		rootView = inflater.inflate(R.layout.kmlib_fragment_about, null);

		logoView = (ImageView) rootView.findViewById(R.id.ui_fr_about_imageview_logo);

		// Without a resource id the logo is cleared rather than left at the layout's image.
		if (logoResId != 0)
		{
			logoView.setImageResource(logoResId);
		} else
		{
				logoView.setImageBitmap(null);
		}

		feedbackButton = (TextView) rootView.findViewById(R.id.ui_fr_about_button_feedback);
		feedbackButton.setOnClickListener(this.clickListener);

		licenseButton = (TextView) rootView.findViewById(R.id.ui_fr_about_button_license_agreement);
		licenseButton.setOnClickListener(this.clickListener);

		versionView = (TextView) rootView.findViewById(R.id.ui_fr_about_textview_version);

		// With no versionText, the layout's own text stays.
		if (this.versionText != null)
		{
			versionView.setText(this.versionText);
		}

		libraryLicenseButton = (TextView) rootView.findViewById(R.id.ui_fr_about_button_library_license);

		libraryLicenseButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public final void onClick(View v)
			{
				AnalyticsLogger.logEvent(authorsEvent);

				// Opens the library-license panel; isBackHandled hides it again.
				licenseScrollView.setVisibility(View.VISIBLE);
			}
		});

		libraryLicenseView = (TextView) rootView.findViewById(R.id.ui_fr_about_library_license);

		// The library-license button is made visible only when some license text exists; otherwise
		// it keeps its layout visibility.
		if (libraryLicenseText != null || libraryLicenseSpan != null)
		{
			if (libraryLicenseView != null)
			{
				if (libraryLicenseText != null)
				{
					libraryLicenseView.setText(libraryLicenseText);
				}
				else if (libraryLicenseSpan != null)
				{
					libraryLicenseView.setText(libraryLicenseSpan);
				}
				else
				{
					libraryLicenseView.setText("");
				}
			}

			libraryLicenseButton.setVisibility(View.VISIBLE);
		}
		
		// Makes links inside the license text clickable.
		libraryLicenseView.setMovementMethod(LinkMovementMethod.getInstance());

		// Assigned after the library button's listener is set; that listener reads the field only
		// when clicked, so the order holds.
		licenseScrollView = (ScrollView) rootView.findViewById(R.id.ui_fr_about_library_license_scroll_view);

		// A caller-supplied event is logged before the fixed open_about event.
		if (this.analyticsEvent != null && this.analyticsEvent.length() != 0)
		{
			AnalyticsLogger.logEvent(this.analyticsEvent);
		}
		
		AnalyticsLogger.logEvent(aboutEvent);
		
		return rootView;
	}

	@Override
	public final boolean isBackHandled()
	{
		boolean handled = false;
		// Back first closes an open license panel; returning false lets the host handle back
		// otherwise.
		if (licenseScrollView.getVisibility() == View.VISIBLE)
		{
			licenseScrollView.setVisibility(View.GONE);
			handled = true;
		}
		return handled;
	}

}
