/*
 * Exercises the password bridge a page's script reaches as "JSInterface". Finishing a page injects
 * the form script; a submitted login is passed to saveFormData from another thread, the save
 * dialog is confirmed, and loadFormData then answers the same form with the stored username and
 * password. A second test turns password saving off before the page finishes and expects no script
 * to be evaluated.
 */
package ru.velralin.browser.tabs;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.engine.Tab;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptFormInterfaceTest {

	/**
	 * Action and origin URLs are percent-encoded here; the same form object is used to save and
	 * then to load, so both calls describe one form.
	 */
	private static final String FORM = "{\"actionURL\":\"https%3A%2F%2Flogin.example%2Fsession\",\"originURL\":\"https%3A%2F%2Flogin.example%2Fsignin\"}";

	/** Runs a call as the page's script does: on the WebView's bridge thread, the main looper going on. */
	private static <T> T fromPage(Callable<T> call) throws Exception {
		// The call runs on its own thread while this thread idles the main looper every 10 ms, so
		// work the call posts there can run; without the idling a call that waits on the main
		// thread would never finish.
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		while (!task.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever the call posted just before it finished.
		shadowOf(Looper.getMainLooper()).idle();
		return task.get();
	}

	@Test
	public void aSubmittedLoginIsSavedOnConsentAndFillsTheFormNextTime() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://login.example/signin").get();
		Tab tab = activity.engine.getCurrentTab();
		tab.webView.getWebViewClient().onPageFinished(tab.webView, "https://login.example/signin");
		// The injection is recognized by the window.atob call in the last script the WebView
		// evaluated.
		assertTrue(shadowOf(tab.webView).getLastEvaluatedJavascript().contains("window.atob('"));

		final JavaScriptFormInterface bridge = (JavaScriptFormInterface) shadowOf(tab.webView).getJavascriptInterface("JSInterface");
		// The submitted form is the stored form plus the typed username and password.
		final JSONObject submitted = new JSONObject(FORM).put("usernameValue", "ann").put("passwordValue", "pw1");
		fromPage(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				bridge.saveFormData(new JSONObject().put("payload", submitted).toString());
				return null;
			}
		});
		// The dialog is found by its tag; its OK button is the consent that saves the login.
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("save_password_dialog");
		assertTrue(dialog.isVisible());
		dialog.getView().findViewById(R.id.ui_dialog_shell_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String filled = fromPage(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// Loading sends the forms array wrapped in a payload; the answer is a JSON array
				// whose first entry carries the filled values.
				return bridge.loadFormData("{\"payload\":{\"forms\":[" + FORM + "]}}");
			}
		});
		JSONObject form = new JSONArray(filled).getJSONObject(0);
		assertEquals("ann", form.getString("usernameValue"));
		assertEquals("pw1", form.getString("passwordValue"));
	}

	@Test
	public void withPasswordSavingOffThePageGetsNoFormScript() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://login.example/signin").get();
		// The setting is changed before onPageFinished, which is where the script is injected.
		activity.getAppSettings().savePassword = false;
		Tab tab = activity.engine.getCurrentTab();
		tab.webView.getWebViewClient().onPageFinished(tab.webView, "https://login.example/signin");
		// Null means no script was evaluated at all, not an empty one.
		assertNull(shadowOf(tab.webView).getLastEvaluatedJavascript());
	}
}
