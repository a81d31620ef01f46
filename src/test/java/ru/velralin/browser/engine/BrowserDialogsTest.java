/*
 * Tests how the tab's WebView client handles an untrusted certificate and the address-bar lock.
 * The first test walks the SSL prompt: its neutral button shows the certificate with one warning
 * row, and the certificate dialog's positive button leads to a second warning. Confirming that
 * warning makes the handler proceed, and the lock shows the bad-certificate image once the page
 * finishes. The second test taps the lock and checks that the page info dialog shows the address
 * and the title.
 */
package ru.velralin.browser.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserDialogsTest {

	/**
	 * Records which answer the dialogs gave instead of acting on a connection, so the test can
	 * assert that proceed ran and cancel did not.
	 */
	static final class Answer extends SslErrorHandler {
		boolean proceeded;
		boolean cancelled;

		@Override
		public void proceed() {
			proceeded = true;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}

	@Rule
	public final Host.StubServerRule stub = new Host.StubServerRule();

	/**
	 * Idling the main looper first lets posted work show its dialog; read before that, this would
	 * return the previous dialog.
	 */
	private static AlertDialog latest() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idles after the click so that a dialog opened from the button's handler already exists when
	 * latest is called.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sslErrorShowsTheCertificateThenGoesOnAndTheLockTellsOfIt() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://bank.example/").get();
		Tab tab = activity.engine.getCurrentTab();
		ImageView lock = (ImageView) activity.findViewById(R.id.common_search_lock);
		// Starting an https page is what makes the lock visible, before any error arrives.
		tab.webView.getWebViewClient().onPageStarted(tab.webView, "https://bank.example/", null);
		assertEquals(View.VISIBLE, lock.getVisibility());

		// Subject and issuer differ, and the certificate is valid from the epoch until now; the
		// SSL_UNTRUSTED error is the single warning the certificate view must list.
		SslCertificate cert = new SslCertificate("CN=bank.example, O=Bank", "CN=Self Signed", new Date(0), new Date());
		Answer answer = new Answer();
		tab.webView.getWebViewClient().onReceivedSslError(tab.webView, answer, new SslError(SslError.SSL_UNTRUSTED, cert, "https://bank.example/"));
		click(latest(), DialogInterface.BUTTON_NEUTRAL);

		AlertDialog certificate = latest();
		View view = shadowOf(certificate).getView();
		assertEquals("bank.example", ((TextView) view.findViewById(R.id.to_common)).getText().toString());
		LinearLayout warnings = (LinearLayout) view.findViewById(R.id.placeholder);
		assertEquals(1, warnings.getChildCount());
		assertEquals(activity.getString(R.string.ssl_untrusted), ((TextView) warnings.getChildAt(0)).getText().toString());

		click(certificate, DialogInterface.BUTTON_POSITIVE);
		AlertDialog warning = latest();
		// Accepting the certificate opens a separate warning dialog instead of reusing the
		// certificate one.
		assertNotSame(certificate, warning);
		click(warning, DialogInterface.BUTTON_POSITIVE);
		assertTrue(answer.proceeded);
		assertFalse(answer.cancelled);

		// The lock image is chosen when the page finishes, after the error was accepted.
		tab.webView.getWebViewClient().onPageFinished(tab.webView, "https://bank.example/");
		assertEquals(R.drawable.img_security_bad_certificate, shadowOf(lock.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theLockOpensPageInfo() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://bank.example/").get();
		Tab tab = activity.engine.getCurrentTab();
		tab.webView.getWebViewClient().onPageStarted(tab.webView, "https://bank.example/", null);
		tab.webView.getWebChromeClient().onReceivedTitle(tab.webView, "Bank");
		activity.findViewById(R.id.common_search_lock).performClick();

		View info = shadowOf(latest()).getView();
		assertEquals("https://bank.example/", ((TextView) info.findViewById(R.id.address)).getText().toString());
		assertEquals("Bank", ((TextView) info.findViewById(R.id.title)).getText().toString());
	}
}
