/*
 * Checks that KMNetworkImageView shows a bitmap fetched through a Volley ImageLoader from a local
 * HTTP server, using a single request. The server always returns one 4x3 PNG made with ImageIO and
 * counts its hits. The test builds a RequestQueue and an ImageLoader backed by an LruCache. It
 * adds the view to the activity's content at 100x100, then polls until the drawable is a
 * BitmapDrawable and stops the queue.
 */
package com.quarevel.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import ru.velralin.browser.Host;

@RunWith(RobolectricTestRunner.class)
public class KMNetworkImageViewTest {

	private HttpServer server;
	private final AtomicInteger hits = new AtomicInteger();

	@Before
	public void startServer() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Encoded once before the server starts; the width of 4 is what identifies this image
		// later.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				hits.incrementAndGet();
				// Sets the PNG content type on every response.
				exchange.getResponseHeaders().set("Content-Type", "image/png");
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
	public void showsTheImageLoadedThroughVolley() throws Exception {
		Activity activity = Host.launch(null).get();
		RequestQueue queue = Volley.newRequestQueue(activity);
		// With LruCache's default size of one per entry, at most 8 bitmaps are kept.
		final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(8);
		ImageLoader loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			public Bitmap getBitmap(String url) {
				return bitmaps.get(url);
			}

			public void putBitmap(String url, Bitmap bitmap) {
				bitmaps.put(url, bitmap);
			}
		});
		// No attribute set and no default style, so only the view's own defaults apply.
		KMNetworkImageView view = new KMNetworkImageView(activity, null, 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(100, 100));

		// The URL uses the server's chosen port; the loader first checks the LruCache and then
		// queues a network request.
		view.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png", loader);
		// Volley fetches on its own threads and delivers on the main looper. Each pass sleeps 20
		// ms and runs 50 ms of looper time, for at most 100 passes.
		for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Stops the queue's dispatcher threads once the image has arrived or the polling has given
		// up.
		queue.stop();

		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		// Exactly one hit shows the bitmap came from a single request.
		assertEquals(1, hits.get());
	}
}
