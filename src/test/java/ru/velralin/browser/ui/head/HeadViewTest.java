/*
 * Exercises the browser head's address bar and find-on-page bar. A submitted line is either loaded
 * as a URL in the current tab or turned into a search URL of the selected engine. The find bar's
 * buttons are checked by wrapping the WebView's provider in a proxy that records which find
 * methods reach it. The selected engine lives in a shared singleton, so it is reset after every
 * test.
 */
package ru.velralin.browser.ui.head;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.browser.app.MainActivity;
import ru.velralin.browser.settings.SearchEnginesHolder;
import ru.velralin.sibnet_browser.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadViewTest {

	@After
	public void resetEngine() {
		// SearchEnginesHolder keeps its choice across tests in one process, so index 0 is restored
		// or a changed engine would carry into later tests.
		SearchEnginesHolder.getInstance().setSelected(0);
	}

	/**
	 * Submission goes through the editor action as the keyboard's Go key would, and the main
	 * looper is run so the posted load has happened before the WebView is read.
	 */
	private static void submit(MainActivity activity, String text) {
		SearchInputView input = (SearchInputView) activity.findViewById(R.id.common_search_edit);
		input.requestFocus();
		input.setText(text);
		input.onEditorAction(EditorInfo.IME_ACTION_GO);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records the find calls that the WebView hands to its engine (Robolectric's WebView has none). */
	private static List<String> recordFindCalls(WebView view) throws Exception {
		final List<String> calls = new ArrayList<>();
		// The real provider is kept so every call, recorded or not, is forwarded to it and the
		// WebView keeps working.
		final Object engine = ReflectionHelpers.getField(view, "mProvider");
		Class<?> type = Class.forName("android.webkit.WebViewProvider");
		ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
				(proxy, method, args) -> {
					// Only methods named find… and clearMatches are logged; arguments are appended
					// in Arrays.toString form, so findNext(true) logs as "findNext[true]".
					if (method.getName().startsWith("find") || method.getName().equals("clearMatches")) {
						calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					}
					return method.invoke(engine, args);
				}));
		return calls;
	}

	@Test
	public void typedUrlLoadsInCurrentTabAndOtherTextSearchesWithSelectedEngine() throws Exception {
		MainActivity activity = (MainActivity) Host.launch(null).get();
		WebView webView = activity.engine.getCurrentTab().webView;
		assertEquals(activity.getString(R.string.search_hint),
				((SearchInputView) activity.findViewById(R.id.common_search_edit)).getHint().toString());

		submit(activity, "  example.org/path");
		assertEquals("http://example.org/path", shadowOf(webView).getLastLoadedUrl());
		assertFalse(activity.router.isMainPageShown());

		// With engine 3 selected the spaces of the query are encoded as %20, and the search reuses
		// the current tab instead of opening another.
		SearchEnginesHolder.getInstance().setSelected(3);
		submit(activity, "kittens and dogs");
		assertEquals("https://yandex.ru/search/?text=kittens%20and%20dogs", shadowOf(webView).getLastLoadedUrl());
		assertEquals(1, activity.engine.getTabs().size());
	}

	@Test
	public void findBarSearchesThePage() throws Exception {
		MainActivity activity = (MainActivity) Host.launch("https://example.org/").get();
		List<String> calls = recordFindCalls(activity.engine.getCurrentTab().webView);

		activity.engine.getUi().showFindOnPage();
		assertTrue(activity.findViewById(R.id.ui_main_head_find_on_page).isShown());
		((EditText) activity.findViewById(R.id.edit_find_on_page_search)).setText("cat");
		activity.findViewById(R.id.btn_find_on_page_next).performClick();
		activity.findViewById(R.id.btn_find_on_page_previous).performClick();
		activity.findViewById(R.id.btn_find_on_page_cancel).performClick();

		// The query reaches the engine once through findAllAsync; next and previous become
		// findNext with true and false, and cancel clears the highlights and hides the bar.
		assertEquals(Arrays.asList("findAllAsync[cat]", "findNext[true]", "findNext[false]", "clearMatches"), calls);
		assertFalse(activity.findViewById(R.id.ui_main_head_find_on_page).isShown());
	}
}
