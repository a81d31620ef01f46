/*
 * Adds an AboutFragment with a given logo and licence text. It checks the version line, the
 * feedback button's view intent and the logo resource, and that the licence panel opens from its
 * button and closes on back.
 */
package com.quarevel.lib.fragmentabout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	@Test
	public void showsTheGivenLogoLicenceAndConfiguredVersionAndOpensFeedback() throws Exception {
		FragmentActivity activity = (FragmentActivity) Host.launch(null).get();
		// The installed version matches the config's entry for this app (1.0 of 01.06.2015).
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0";
		AboutFragment about = new AboutFragment();
		about.logoResId = R.drawable.kmlib_icon_search;
		about.libraryLicenseText = new SpannableStringBuilder("Library licence text");
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, about).commitNow();

		TextView version = (TextView) about.getView().findViewById(R.id.ui_fr_about_textview_version);
		// The line joins the version label, the version, the "from" label and the configured date,
		// with no extra spaces.
		assertEquals(activity.getString(R.string.kmlib_ui_fr_about_version) + "1.0"
				+ activity.getString(R.string.kmlib_ui_fr_about_date_from) + "01.06.2015", version.getText().toString());
		about.getView().findViewById(R.id.ui_fr_about_button_feedback).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://info.example/feedback", opened.getDataString());

		ImageView logo = (ImageView) about.getView().findViewById(R.id.ui_fr_about_imageview_logo);
		// The drawable shadow records the resource id it was loaded from.
		assertEquals(R.drawable.kmlib_icon_search, shadowOf(logo.getDrawable()).getCreatedFromResId());
		about.getView().findViewById(R.id.ui_fr_about_button_library_license).performClick();
		View licence = about.getView().findViewById(R.id.ui_fr_about_library_license_scroll_view);
		assertEquals(View.VISIBLE, licence.getVisibility());
		assertEquals("Library licence text",
				((TextView) about.getView().findViewById(R.id.ui_fr_about_library_license)).getText().toString());
		// Back closes the licence first.
		assertTrue(about.isBackHandled());
		// isBackHandled both reports handling and hides the panel in the same call.
		assertEquals(View.GONE, licence.getVisibility());
	}
}
