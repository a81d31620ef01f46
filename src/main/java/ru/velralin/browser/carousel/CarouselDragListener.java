package ru.velralin.browser.carousel;

/**
 * Lifting the finger triggers a snap attempt; a new touch re-arms it.
 */
public interface CarouselDragListener {
	void onTouchReleased();

	void onTouchStarted();
}
