/*
 * Calls the tab WebView's chrome client the way WebView would for geolocation and for a permission
 * request. The prompt it shows is then answered through its buttons or the back key. Anonymous
 * callbacks record what the prompt answered into final arrays, which the assertions then read.
 */
package ru.velralin.browser.ui;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeolocationPromptDialogTest {

	@Test
	public void geolocationIsAllowedAndRememberedAndTheBackKeyAnswersNo() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://maps.example/").get();
		Tab tab = activity.engine.getCurrentTab();
		// The anonymous callback can only write to a final holder, so origin, allow and retain go
		// into its three slots.
		final Object[] answer = new Object[3];
		tab.webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example/", new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				answer[0] = origin;
				answer[1] = allow;
				answer[2] = retain;
			}
		});
		// The prompt is posted to the main looper, so it is only on screen after idling.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup top = (ViewGroup) activity.findViewById(R.id.ui_main_top_container);
		// The top container's child count while the prompt is shown lets the later checks see the
		// prompt removed as exactly one fewer child.
		int shown = top.getChildCount();
		// The message ends with the origin as passed, after a space.
		assertTrue(((TextView) activity.findViewById(R.id.ui_dialog_geolocation_message)).getText().toString().endsWith(" https://maps.example/"));
		((CheckBox) activity.findViewById(R.id.ui_dialog_geolocation_remember_checkbox)).performClick();
		activity.findViewById(R.id.ui_dialog_shell_ok).performClick();
		// The ticked checkbox makes the answer retained as well as allowed.
		assertArrayEquals(new Object[] {"https://maps.example/", true, true}, answer);
		assertEquals(shown - 1, top.getChildCount());

		// the back key answers a prompt no and leaves the page where it is
		tab.webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example/", new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				answer[1] = allow;
			}
		});
		// Both key down and key up are sent, as a real back press delivers them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// The back key answers false, which overwrites the earlier true.
		assertEquals(false, answer[1]);
		assertEquals(shown - 1, top.getChildCount());
		// The back key went to the prompt, not to the activity, which keeps running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDeniedPermissionRequestGrantsNothing() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://call.example/").get();
		Tab tab = activity.engine.getCurrentTab();
		// A one-slot array holds the granted resources, so null afterwards means grant was never
		// called.
		final String[][] granted = new String[1][];
		final boolean[] denied = new boolean[1];
		tab.webView.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
			@Override
			public Uri getOrigin() {
				return Uri.parse("https://call.example/");
			}

			@Override
			public String[] getResources() {
				return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
			}

			@Override
			public void grant(String[] resources) {
				granted[0] = resources;
			}

			@Override
			public void deny() {
				denied[0] = true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike the geolocation message, this message ends with the origin's host alone, with no
		// scheme or trailing slash.
		assertTrue(((TextView) activity.findViewById(R.id.ui_dialog_permission_message)).getText().toString().endsWith(" call.example"));
		activity.findViewById(R.id.ui_dialog_shell_cancel).performClick();
		assertTrue(denied[0]);
		assertNull(granted[0]);
		// Cancel both denies the request and removes the dialog from the window.
		assertNull(activity.findViewById(R.id.ui_dialog_permission_message));
	}
}
