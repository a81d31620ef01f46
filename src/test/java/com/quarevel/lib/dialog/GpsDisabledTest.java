/*
 * Shows a GpsDisabled dialog with the open-GPS-settings layout and a parcelable click listener. It
 * checks the title text and that the settings button starts the location-settings screen. It then
 * saves the fragment's state, removes it, and builds a fresh instance from that state alone to
 * check the button still works.
 */
package com.quarevel.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class GpsDisabledTest {

	/** The caller's settings button: opens the system's location settings. */
	public static final class OpenLocationSettings implements ListenerDialogs {
		/**
		 * The listener has no fields, so writeToParcel writes nothing and CREATOR rebuilds it with
		 * a plain new instance. That is what lets it survive the saved-state round trip below.
		 */
		public static final Creator<OpenLocationSettings> CREATOR = new Creator<OpenLocationSettings>() {
			public OpenLocationSettings createFromParcel(Parcel in) { return new OpenLocationSettings(); }
			public OpenLocationSettings[] newArray(int size) { return new OpenLocationSettings[size]; }
		};

		public void onClick(View v) {
			// Started from the button's context, the activity, so the activity shadow records the
			// intent.
			v.getContext().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}

		public int describeContents() { return 0; }

		public void writeToParcel(Parcel dest, int flags) { }
	}

	@Test
	public void settingsButtonOpensLocationSettingsAlsoAfterRestore() throws Exception {
		FragmentActivity activity = (FragmentActivity) Host.launch(null).get();
		FragmentManager fm = activity.getSupportFragmentManager();
		GpsDisabled dialog = new GpsDisabled();
		// Layout and button are configured before the fragment is added, since they shape the view
		// it creates.
		dialog.setRootLayout(R.layout.kmlib_dialog_open_gps_settings);
		dialog.setPositiveButton(R.id.kmlib_dialog_open_gps_settings_button_settings, new OpenLocationSettings());
		fm.beginTransaction().add(android.R.id.content, dialog).commitNow();

		TextView title = (TextView) dialog.getView().findViewById(R.id.kmlib_dialog_open_gps_settings_textview_title);
		assertEquals(activity.getString(R.string.kmlib_ui_dialog_open_gps_settings_textview_title_value), title.getText().toString());
		dialog.getView().findViewById(R.id.kmlib_dialog_open_gps_settings_button_settings).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Recreated from its saved state alone, the dialog keeps its layout, button and listener.
		Fragment.SavedState state = fm.saveFragmentInstanceState(dialog);
		// The original is removed before the restored one goes into the same container.
		fm.beginTransaction().remove(dialog).commitNow();
		GpsDisabled restored = new GpsDisabled();
		// setInitialSavedState only takes effect on a fragment not yet added.
		restored.setInitialSavedState(state);
		fm.beginTransaction().add(android.R.id.content, restored).commitNow();
		// Runs pending main-looper work, so the restored view and its listener are in place before
		// the click.
		shadowOf(Looper.getMainLooper()).idle();
		restored.getView().findViewById(R.id.kmlib_dialog_open_gps_settings_button_settings).performClick();
		// getNextStartedActivity consumed the first intent, so this one comes from the restored
		// dialog's click.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
