/*
 * Test helpers that drive Robolectric's paused main looper for the start page tests and read what
 * the view tree shows. The waits alternate moving the looper clock with short real sleeps, so
 * delayed posts run and background threads get time to answer. Each wait ends with one more idle.
 * The readers walk the hierarchy depth-first and skip hidden views and empty texts. The grid
 * readers scroll each adapter position into view before reading it.
 */
package ru.velralin.browser.ui.mainpage;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start page and suggest tests do as the device would: run the main looper with its
 * clock moving (the page posts its work delayed) while the network and database threads answer,
 * and read the texts on screen.
 */
public final class StartPage {

	private StartPage() {
	}

	/** Runs the main looper, moving its clock, until the condition holds (fails after 40 s). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round moves the looper clock 100 ms and sleeps 50 ms of real time, so 800 rounds
		// are 40 s of wall time and 80 s of looper time. A condition that is already true costs no
		// wait.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 800) {
				throw new AssertionError("waited 40 s in vain");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// Runs the posts queued at the final clock position, so the work that follows the awaited
		// result is done too.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the value is the expected one (at most 20 s), and gives the last value. */
	public static <T> T waitFor(Supplier<T> value, T expected) throws InterruptedException {
		// Gives up without failing after 400 rounds (20 s real) and returns the last value read,
		// so the caller's assertion reports the mismatch.
		for (int i = 0; i < 400 && !expected.equals(value.get()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return value.get();
	}

	/** Runs the main looper for a while, for checks that nothing happens. */
	public static void settle() throws InterruptedException {
		// The 20 rounds move the looper clock 2 s in all, with 0.4 s of real sleep; nothing ends
		// it early.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The texts shown under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	/** The texts of a list row as its adapter makes it (not yet on screen), in layout order. */
	public static List<String> rowTexts(View row) {
		List<String> texts = new ArrayList<>();
		// A row fresh from the adapter has no parent, so isShown would be false for it; only the
		// row's own visibility counts, and a non-visible view drops its whole subtree.
		if (row.getVisibility() == View.VISIBLE) {
			if (row instanceof TextView && ((TextView) row).getText().length() > 0) {
				texts.add(((TextView) row).getText().toString());
			}
			for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
				texts.addAll(rowTexts(((ViewGroup) row).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown also checks the ancestors, so everything under a hidden parent is left out.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The shown view with the text under the root, or null. */
	public static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		// The whole text must match exactly; the first match in depth-first layout order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the grid's items, scrolling through it as the user does, one list per item. */
	public static List<List<String>> items(RecyclerView grid) {
		List<List<String>> items = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
			items.add(texts(show(grid, i)));
		}
		return items;
	}

	/** The grid item that shows the text, scrolled into view, or null. */
	public static View item(RecyclerView grid, String text) {
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
			View item = show(grid, i);
			if (item != null && find(item, text) != null) {
				return item;
			}
		}
		return null;
	}

	/** Scrolls the item into view, giving a busy page (loads landing) a few frames to lay it out. */
	private static View show(RecyclerView grid, int position) {
		RecyclerView.ViewHolder holder = null;
		// Up to five tries, with looper steps of 0, 20, 40, 60 and 80 ms (200 ms in all); a holder
		// still missing after that gives null.
		for (int i = 0; i < 5 && holder == null; i++) {
			grid.scrollToPosition(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i * 20));
			holder = grid.findViewHolderForAdapterPosition(position);
		}
		return holder == null ? null : holder.itemView;
	}
}
