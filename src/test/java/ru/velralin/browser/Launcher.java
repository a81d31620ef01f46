/*
 * Runs as a plain Java program that hands one JUnit test method to Robolectric, so the app starts
 * as it would on a device and its screen is reported on stdout. main picks phone or tablet, and
 * both go to start. start launches through Host, pumps the main looper for about three seconds,
 * walks the decor view for visible texts and may render the window to a PNG. The exit code is 0
 * only when the chosen test passed.
 */
package ru.velralin.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the host. It builds the activity that the manifest's launcher
 * intent names (a VIEW intent when -Durl is given), runs the main looper, prints the screen's
 * visible texts and, where native graphics load, writes a PNG of the window (-Dpng.out).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// An empty services.url is removed rather than passed on, so the app is not handed an
		// empty base URL.
		if ("".equals(System.getProperty("services.url"))) {
			System.clearProperty("services.url");
		}
		// Boolean.getBoolean is true only when the property reads "true", ignoring case. Anything
		// else runs the phone method.
		String method = Boolean.getBoolean("tablet") ? "tablet" : "phone";
		// Request.method runs just that one method under the class's runner, so the tablet
		// method's @Config qualifiers still apply.
		Result result = new JUnitCore().run(Request.method(Launcher.class, method));
		// Traces go to stderr, which keeps stdout for the screen report.
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void phone() throws Exception {
		start();
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void tablet() throws Exception {
		start();
	}

	private void start() throws Exception {
		// The empty default reaches Host.launch, which then uses the plain launcher intent.
		String url = System.getProperty("url", "");
		Activity activity = Host.launch(url).get();
		// lets the app's background work (start page widgets, page checks) post its results
		for (int i = 0; i < 30; i++) {
			// A real sleep gives background threads time to finish. idleFor then advances the
			// looper clock by the same 100 ms and runs what they posted. Thirty rounds give about
			// 3 s of each.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getName() + (url.isEmpty() ? "" : " with " + url));
		printTexts(root);
		String png = System.getProperty("png.out", "");
		// Only Robolectric's native graphics mode draws real pixels. In any other mode, or without
		// png.out, the PNG step is skipped.
		if (!png.isEmpty() && "NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			// Bitmap.createBitmap rejects a zero width or height, so a decor view that was never
			// laid out still yields a 1x1 bitmap.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to " + png);
		}
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// Text wins over hint. An empty field that has a hint prints the hint in brackets, and one
		// with neither prints nothing.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			} else if (hint != null && hint.length() > 0) {
				System.out.println("  [" + hint + "]");
			}
		}
		// Depth-first in child order, so the printed lines follow the view tree's order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
