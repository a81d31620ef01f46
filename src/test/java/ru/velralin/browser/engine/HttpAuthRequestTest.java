/*
 * Tests the HTTP authentication dialog that the tab's WebView client opens. Accepting with an
 * empty user name still sends the typed password, clears the pending request and keeps the tab.
 * Cancelling answers the handler and closes the tab that asked.
 */
package ru.velralin.browser.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.HttpAuthHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpAuthRequestTest {

	/** Records what the dialog answered, as the WebView's handler would take it. */
	static final class Answer extends HttpAuthHandler {
		/**
		 * Stays null until proceed runs, so an empty string here proves the dialog sent an empty
		 * name of its own.
		 */
		String user;
		String password;
		boolean cancelled;

		@Override
		public void proceed(String username, String pass) {
			user = username;
			password = pass;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	/**
	 * Calls the client's auth hook directly with a host and realm, then idles the main looper so
	 * the dialog is showing before the latest one is taken.
	 */
	private static AlertDialog ask(MainActivity activity, Answer answer) {
		Tab tab = activity.engine.getCurrentTab();
		tab.webView.getWebViewClient().onReceivedHttpAuthRequest(tab.webView, answer, "intranet.example", "Staff");
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void emptyUserNameGoesToThePageAsGiven() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("http://intranet.example/").get();
		Answer answer = new Answer();
		AlertDialog dialog = ask(activity, answer);
		assertTrue(dialog.isShowing());
		HttpAuthRequest request = activity.engine.getDialogs().pendingHttpAuth;
		// Only the password is filled in; the user name field is left untouched and must arrive as
		// an empty string.
		request.passwordInput.setText("secret");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", answer.user);
		assertEquals("secret", answer.password);
		// The pending request is cleared once answered, and the single tab stays open.
		assertNull(activity.engine.getDialogs().pendingHttpAuth);
		assertEquals(1, activity.engine.getTabs().size());
	}

	@Test
	public void cancelClosesTheTab() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("http://intranet.example/").get();
		Tab asking = activity.engine.getCurrentTab();
		Answer answer = new Answer();
		// The negative button is the cancel path.
		ask(activity, answer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answer.cancelled);
		// The tab that raised the request is checked by identity against the tab list, so this tab
		// is the one that closed.
		assertFalse(activity.engine.getTabs().contains(asking));
		assertNull(activity.engine.getDialogs().pendingHttpAuth);
	}
}
