/*
 * Receives tab-list indices, not adapter positions, for image and delete taps.
 */
package ru.velralin.browser.carousel;

public interface CarouselItemListener {
	void onItemClick (int position);

	void onDeleteClick (int position);
}
