/*
 * Drives SuggestFragment against a local HTTP server that answers queries from a fixed word list,
 * once through an XML handler and once through a JSON reader. open() sets up the DataCache, points
 * the fragment's suggestUrl at the server and attaches the fragment to a launched activity.
 * awaitAnswer() runs the main looper until the adapter holds the expected number of rows and the
 * load task has finished. row() reads the text of a rendered row. queries records every query the
 * server receives, which lets the XML test show that a query replaced at once is never sent.
 */
package com.quarevel.lib.suggests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarevel.lib.cache.DataCache;
import com.quarevel.lib.loader.CacheRecord;
import com.quarevel.lib.xml.NestedXmlHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.velralin.browser.Host;
import ru.velralin.sibnet_browser.R;

@RunWith(RobolectricTestRunner.class)
public class SuggestFragmentTest {

	/**
	 * The prefix "a" or "ap" matches apple and apricot, "b" matches only banana, and "z" matches
	 * nothing.
	 */
	private static final String[] WORDS = { "apple", "apricot", "banana" };

	private HttpServer server;
	/**
	 * Filled on the server's thread and read on the test thread, hence the synchronized list.
	 */
	private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Wraps each added string in an anonymous Suggestion whose text is that string.
	 */
	static final class Items extends SuggestResult {
		final ArrayList<Suggestion> list = new ArrayList<Suggestion>();

		void add(final String text) {
			list.add(new Suggestion() {
				public CharSequence getText() {
					return text;
				}
			});
		}

		@Override
		public ArrayList<? extends Suggestion> getSuggestions() {
			return list;
		}
	}

	/** Reads {@code <s><item>text</item>...</s>}, each item through a child handler. */
	static final class XmlItems extends XmlSuggestHandler {
		Items items = new Items();

		XmlItems() {
			// When an item element closes, the text the child handler has gathered becomes one
			// suggestion, before the parent's end handling runs.
			addChildHandler("item", new NestedXmlHandler() {
				@Override
				public void endElement(String uri, String localName, String name) {
					items.add(text.toString());
					super.endElement(uri, localName, name);
				}
			});
		}

		/**
		 * Hands over the collected items and starts an empty set, so a later parse does not add to
		 * this result.
		 */
		@Override
		public SuggestResult getResult() {
			Items result = items;
			items = new Items();
			return result;
		}
	}

	static final class JsonItems extends SuggestReader {
		@Override
		protected SuggestResult buildSuggestions(String jsonData) {
			Items items = new Items();
			try {
				JSONArray array = new JSONArray(jsonData);
				for (int i = 0; i < array.length(); i++) {
					items.add(array.getString(i));
				}
			} catch (JSONException e) {
				return null;
			}
			return items;
		}
	}

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers the words that start with the query, as XML or as a JSON array.
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The raw query is "q=<encoded text>". substring(2) drops "q=" and the decode
				// restores the text, so "q=ap" becomes "ap".
				String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(2), "UTF-8");
				queries.add(query);
				// The path "/json" selects a JSON array; any other path gets XML.
				boolean json = exchange.getRequestURI().getPath().equals("/json");
				StringBuilder body = new StringBuilder(json ? "[" : "<s>");
				for (String word : WORDS) {
					if (word.startsWith(query)) {
						// In JSON mode, a length over 1 means a word already follows "[", so every
						// word but the first gets a comma. For "a" that gives ["apple","apricot"];
						// in XML mode each word is wrapped in item tags.
						body.append(json ? (body.length() > 1 ? ",\"" : "\"") + word + "\"" : "<item>" + word + "</item>");
					}
				}
				byte[] bytes = body.append(json ? "]" : "</s>").toString().getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void open(SuggestFragment fragment, String path) throws Exception {
		FragmentActivity activity = (FragmentActivity) Host.launch(null).get();
		CacheRecord settings = new CacheRecord();
		settings.parentDirPath = activity.getCacheDir().getPath();
		settings.maxSizeBytes = 1 << 20;
		settings.maxAgeMillis = 60000;
		DataCache.getInstance().settings = settings;
		// The URL ends in "?q=" because the handler strips exactly that prefix before reading the
		// query.
		fragment.suggestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path + "?q=";
		// commitNow attaches the fragment at once, so getView() and its list exist when the test
		// goes on.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
	}

	private static void awaitAnswer(SuggestFragment fragment, int count) throws InterruptedException {
		// Moves the main looper's clock on by 500 ms, so work the fragment posted with a delay up
		// to that long runs first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Polls for at most 500 × 10 ms until a task exists, the adapter holds count rows, and
		// that task has finished.
		for (int i = 0; i < 500 && (fragment.loadTask == null || fragment.adapter.getCount() != count
				|| fragment.loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String row(SuggestFragment fragment, int position) {
		ListView list = (ListView) fragment.getView().findViewById(R.id.kmlib_suggest_fragment_list);
		// A null convertView makes the adapter build a fresh row for the position.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(R.id.kmlib_item_suggest_textview)).getText().toString();
	}

	@Test
	public void typedTextShowsXmlSuggestionsAndAClickHandsOneBack() throws Exception {
		SuggestFragment fragment = new SuggestFragment();
		fragment.xmlHandler = new XmlItems();
		final List<Object> clicked = new ArrayList<Object>();
		fragment.itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(parent.getItemAtPosition(position));
			}
		};
		open(fragment, "/xml");

		fragment.suggest("a");
		fragment.suggest("ap");
		awaitAnswer(fragment, 2);

		// "a" and "ap" were sent at once, and the server saw only "ap", so the first query never
		// left the fragment.
		assertEquals(Collections.singletonList("ap"), queries);
		assertEquals("apple", row(fragment, 0));
		assertEquals("apricot", row(fragment, 1));
		ListView list = (ListView) fragment.getView().findViewById(R.id.kmlib_suggest_fragment_list);
		// The click's item comes from parent.getItemAtPosition, which is the Suggestion object at
		// row 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("apricot", ((Suggestion) clicked.get(0)).getText());
	}

	@Test
	public void jsonSuggestionsShowAndAnEmptyAnswerHidesTheList() throws Exception {
		SuggestFragment fragment = new SuggestFragment();
		// JSON mode reads responses through jsonReader rather than xmlHandler.
		fragment.useJson = true;
		fragment.jsonReader = new JsonItems();
		open(fragment, "/json");

		fragment.suggest("b");
		awaitAnswer(fragment, 1);
		assertEquals("banana", row(fragment, 0));
		assertFalse(fragment.isHidden());

		// "z" matches no word, so the server answers "[]" and the fragment ends up hidden.
		fragment.suggest("z");
		awaitAnswer(fragment, 1);
		assertTrue(fragment.isHidden());
	}
}
