/*
 * Receives the position given to CarouselLayoutManager.scrollToPosition.
 */
package ru.velralin.browser.carousel;

public interface PageSelectedListener {
	void onPageSelected (int position);
}
