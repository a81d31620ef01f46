/*
 * Checks that a caching load task fetches a URL once over HTTP, serves later loads from the cache
 * until the cache's maximum age has passed, and still serves the expired copy once the server is
 * gone. A local HttpServer counts its requests in hits. The test puts its own CacheRecord into the
 * DataCache singleton and builds a StreamParser that reads the body as text. load() starts each
 * request through the shared TaskExecutor and runs the Robolectric main looper until the listener
 * has a result.
 */
package com.quarevel.lib.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quarevel.lib.cache.DataCache;
import com.quarevel.lib.cache.TaskExecutor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import ru.velralin.browser.Host;

@RunWith(RobolectricTestRunner.class)
public class CachingLoadTaskTest {

	/**
	 * Created and started before each test and stopped after it, so every test gets a fresh server
	 * and a fresh request count.
	 */
	private HttpServer server;
	/**
	 * Written on the server's handler thread and read on the test thread, hence the atomic
	 * counter.
	 */
	private final AtomicInteger hits = new AtomicInteger();

	/**
	 * Carries the decoded body, so load() can return it as a plain string.
	 */
	static final class TextResult extends ContentResult {
		String text;
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; the test reads it back through
		// getAddress().getPort() to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each request gets the body "v<number of the request>", so a cached copy shows an old number.
		server.createContext("/data", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("v" + hits.incrementAndGet()).getBytes("UTF-8");
				// The length is known up front, so the response goes out with a fixed
				// Content-Length rather than chunked.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void secondLoadComesFromTheCacheUntilItExpires() throws Exception {
		final Activity activity = Host.launch(null).get();
		CacheRecord settings = new CacheRecord();
		settings.parentDirPath = activity.getCacheDir().getPath();
		// 1 << 20 is 1,048,576 bytes, and 60000 ms is one minute, far longer than the gap between
		// the first two loads.
		settings.maxSizeBytes = 1 << 20;
		settings.maxAgeMillis = 60000;
		// The singleton now holds this same object, so the later change to maxAgeMillis acts
		// through it without assigning it again.
		DataCache.getInstance().settings = settings;
		StreamParser parser = new StreamParser() {
			public boolean isNetworkAvailable() {
				return NetworkUtils.isOnline(activity);
			}

			public ContentResult parse(InputStream is) {
				TextResult result = new TextResult();
				try {
					result.text = IOUtils.toString(is, "UTF-8");
				} catch (IOException e) {
					// A read failure gives a null result, which leaves loaded[0] empty, so load()
					// keeps polling until its limit.
					return null;
				}
				return result;
			}
		};
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data";

		assertEquals("v1", load(url, parser));
		// Still "v1" and still one hit, which shows the second load never reached the server.
		assertEquals("v1", load(url, parser));
		assertEquals(1, hits.get());

		// With a limit of 1 ms and a 5 ms sleep, the stored copy is older than allowed, so the
		// next load goes to the server and gets "v2" from its second request.
		settings.maxAgeMillis = 1;
		Thread.sleep(5);
		assertEquals("v2", load(url, parser));
		// With the server gone, the expired copy is still served.
		server.stop(0);
		assertEquals("v2", load(url, parser));
	}

	/**
	 * The one-element array lets the anonymous listener hand its result back, since a captured
	 * local must be effectively final.
	 */
	private static String load(String url, StreamParser parser) throws InterruptedException {
		final TextResult[] loaded = new TextResult[1];
		// The shared executor is created only once and is then reused by every later load.
		if (TaskExecutor.instance == null) {
			TaskExecutor.instance = new TaskExecutor();
		}
		CachingLoadTask task = TaskExecutor.instance.startRequest(url, new ResultListener() {
			public void onLoaded(ContentResult result) {
				loaded[0] = (TextResult) result;
			}
		}, parser);
		// Polls for at most 500 × 10 ms, about 5 s, running the main looper on each pass so that a
		// result posted to the main thread reaches the listener.
		for (int i = 0; i < 500 && loaded[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Each load must end with status OK, including the one served from the expired copy after
		// the server stopped.
		assertEquals(LoadStatus.OK, task.loadStatus);
		return loaded[0].text;
	}
}
